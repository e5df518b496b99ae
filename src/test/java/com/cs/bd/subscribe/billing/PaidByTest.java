package com.cs.bd.subscribe.billing;

/** Test-side only: makes the billing stand-in's next purchase go through (the one way a test sets paid). */
public final class PaidByTest {

    private PaidByTest() {
    }

    public static void payNextPurchase() {
        BillingClient.payNextPurchase();
    }
}
