package com.cs.bd.subscribe.billing;

// Stand-in for the subscribe SDK's purchase; the same thing as the obfuscated
// com.cs.bd.subscribe.c.c, which it extends. Only BillingClient makes one.

public final class Purchase extends com.cs.bd.subscribe.c.c {

    Purchase(String sku, String orderId, long purchaseTime) {
        super(sku, orderId, purchaseTime);
    }

    public String getSku() {
        return c();
    }

    public String getOrderId() {
        return a();
    }
}
