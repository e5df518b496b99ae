package com.cs.bd.subscribe;

// Stand-in for the subscribe SDK's entry point: creates the billing client (see BillingClient).

import android.app.Activity;

import com.cs.bd.subscribe.billing.BillingClient;

public final class SubscribeSdk {

    private SubscribeSdk() {
    }

    public static BillingClient createBillingClient(Activity activity, BillingClient.Listener listener) {
        return new BillingClient(activity, listener);
    }
}
