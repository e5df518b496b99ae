package com.cs.bd.subscribe.c;

// Stand-in for the subscribe SDK's store queries (obfuscated name a_2), answered on the main thread:
// owned purchases are those made through the billing stand-in (none unless a test paid), and a SKU's
// price is the US price its id carries in cents (sub_all_year_9599_vc13 -> USD 95.99).

import android.os.Handler;
import android.os.Looper;

import com.cs.bd.subscribe.billing.BillingClient;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {

    /** Answer to the owned-purchases query. */
    public interface b {
        void b(d_2 result);
    }

    /** Answer to the SKU details query. */
    public interface c {
        void a(com.cs.bd.subscribe.d_2 result, List<f> details);
    }

    public void a(final b listener) {
        final List<com.cs.bd.subscribe.c.c> owned = new ArrayList<>(BillingClient.ownedPurchases());
        new Handler(Looper.getMainLooper()).post(() -> listener.b(new d_2(true, owned)));
    }

    /** itemType: "subs" or "inapp". */
    public void a(String itemType, List<String> skus, final c listener) {
        final List<f> details = new ArrayList<>();
        for (String sku : skus) {
            for (String part : sku.split("_")) {
                if (part.matches("\\d+")) {
                    details.add(new f(sku, Long.parseLong(part) * 10_000L, "USD"));
                    break;
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.a(com.cs.bd.subscribe.d_2.OK, details));
    }
}
