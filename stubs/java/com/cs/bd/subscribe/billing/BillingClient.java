package com.cs.bd.subscribe.billing;

// Stand-in for the subscribe SDK's billing client. No store or payment exists here: it answers unpaid
// (a launched purchase ends with ERROR and nothing is bought) unless test code has called the
// package-private payNextPurchase(), which makes the next purchase go through.

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.subscribe.ResponseCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public interface Listener {
        void onSetupResult(BillingResult result);

        void onPurchaseResult(BillingResult result);

        /** Setup is done; purchases may be launched. */
        void onReady();
    }

    private static boolean payNext;
    private static final List<Purchase> owned = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Listener listener;

    public BillingClient(Activity activity, Listener listener) {
        this.listener = listener;
        handler.post(() -> {
            if (this.listener != null) {
                this.listener.onSetupResult(new BillingResult(ResponseCode.OK, Collections.<Purchase>emptyList()));
            }
            if (this.listener != null) {
                this.listener.onReady();
            }
        });
    }

    /** type: "subs" or "inapp". */
    public void launchPurchase(String sku, String type) {
        final BillingResult result;
        synchronized (BillingClient.class) {
            if (payNext) {
                payNext = false;
                Purchase purchase = new Purchase(sku, "GPA.standin-" + UUID.randomUUID(), System.currentTimeMillis());
                owned.add(purchase);
                result = new BillingResult(ResponseCode.OK, Collections.singletonList(purchase));
            } else {
                result = new BillingResult(ResponseCode.ERROR, Collections.<Purchase>emptyList());
            }
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onPurchaseResult(result);
            }
        });
    }

    public void release() {
        listener = null;
    }

    /** Test-only hook: the next launched purchase goes through. Package-private, so only test code in this package reaches it. */
    static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** The purchases made here (only ever after payNextPurchase), for the store queries. */
    public static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned);
    }
}
