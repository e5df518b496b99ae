package com.cs.bd.subscribe.c;

// Stand-in for the subscribe SDK's purchase record (obfuscated name c; billing.Purchase extends it).

public class c {

    private final String sku;
    private final String orderId;
    private final long purchaseTime;

    protected c(String sku, String orderId, long purchaseTime) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
    }

    /** The order id. */
    public String a() {
        return orderId;
    }

    /** The sku. */
    public String c() {
        return sku;
    }

    /** The purchase time in ms. */
    public long d() {
        return purchaseTime;
    }
}
