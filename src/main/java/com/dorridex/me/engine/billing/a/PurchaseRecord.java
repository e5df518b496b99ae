/*
 * Holds one purchase's sku, order id, purchase and expiry times, a type and a payload. There are
 * no setters, and getters exist only for the expiry time, type and payload.
 */
package com.dorridex.me.engine.billing.a;

public class PurchaseRecord {
    private String sku;
    private String orderId;
    private long purchaseTime;
    private long expireTime;
    private int type;
    private String payload;

    /**
     * 带有类型的构造器
     */
    public PurchaseRecord(String sku, String orderId, long purchaseTime, long expireTime, int type, String payload) {
        // The caller chooses the type, unlike the shorter constructor.
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.expireTime = expireTime;
        this.type = type;
        this.payload = payload;
    }

    /**
     * This constructor matches the other one but always sets type to 1.
     */
    public PurchaseRecord(String sku, String orderId, long purchaseTime, long expireTime, String payload) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.expireTime = expireTime;
        this.type = 1;
        this.payload = payload;
    }

    public long getExpireTime() {
        return expireTime;
    }


    /**
     * Returns whichever value the constructor set, which is 1 when the five-argument form was
     * used.
     */
    public int getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }
}
