/*
 * Runs one purchase in its own activity. start() packs the SKU, entry, scene, price and currency
 * into the intent; onCreate reads them back, creates a billing client and logs the start. The
 * client's onReady launches the purchase as "subs" or "inapp". onPurchaseResult then records
 * success with PayManager and sends revenue and statistics events, or shows a failure toast, and
 * finishes. The destroyed flag, set in onDestroy after the client is released, makes late results
 * return early and suppresses toasts.
 */
package com.dorridex.me.engine.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.cs.bd.subscribe.SubscribeSdk;
import com.cs.bd.subscribe.billing.BillingResult;
import com.cs.bd.subscribe.billing.Purchase;
import com.dorridex.me.FutureApp;
import com.dorridex.me.engine.analytics.EventBuilder;
import com.dorridex.me.engine.analytics2.AnalyticsManager;
import com.dorridex.me.engine.billing.sku.SkuPriceManager;
import com.dorridex.me.engine.face.AbTestConfig;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.entity.FaceUserPrefs;
import com.dorridex.me.entity.model.report.StatsReport;
import com.dorridex.me.utils.ThreadUtils;

import future.me.old.baby.astrology.R;

public class PayActivity extends AppCompatActivity {

    private String sku;
    private String entry;
    private float price;
    private String currency;
    private int scene;
    private com.cs.bd.subscribe.billing.BillingClient billing;
    private boolean destroyed;

    public static void start(Context context, String skuId, String entry, int scene, float price, String currency) {
        Intent intent = new Intent(context, PayActivity.class);
        // A context that is not an activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // needed for startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_sku", skuId);
        intent.putExtra("intent_key_59_entry", entry);
        intent.putExtra("intent_key_scene", scene);
        intent.putExtra("intent_key_price", price);
        intent.putExtra("intent_key_currency", currency);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_key_sku");
        entry = intent.getStringExtra("intent_key_59_entry");
        // -1 marks a missing scene or price; scene -1 matches none of the guide-time scenes below.
        scene = intent.getIntExtra("intent_key_scene", -1);
        price = intent.getFloatExtra("intent_key_price", -1);
        currency = intent.getStringExtra("intent_key_currency");

        // Nothing is bought until the listener's onReady runs, so setup must finish first.
        billing = SubscribeSdk.createBillingClient(this, billingListener);
        logPurchaseStart();
    }

    private void logPurchaseStart() {
        // Logged before any result, with the entry as action, so a start is counted even when the
        // purchase later fails.
        StatsReport statsReport = new StatsReport("j005");
        statsReport.setSku(sku);
        statsReport.setAction(entry);
        statsReport.setAppVersion("0");
        StatisticsReporter.uploadDataPacket(statsReport);
        EventReporter.reportSubscribeClick59(
                sku,
                entry,
                "0",
                null);
    }

    private com.cs.bd.subscribe.billing.BillingClient.Listener billingListener
            = new com.cs.bd.subscribe.billing.BillingClient.Listener() {
        @Override
        public void onSetupResult(BillingResult result) {
            // finish() does not destroy the activity at once, so destroyed is still false and
            // notifyFailure still shows the toast.
            if (!result.isSuccess()) {
                finish();
                notifyFailure();
            }
        }

        @Override
        public void onPurchaseResult(BillingResult result) {
            // Results that arrive after onDestroy are dropped: no toast, no reporting and no
            // finish.
            if (destroyed) {
                return;
            }

            if (result == null || !result.isSuccess()) {
                // The failure toast is shown unless the service was unavailable; a null result
                // always shows it.
                if (result == null || result.getResponseCode() != com.cs.bd.subscribe.ResponseCode.SERVICE_UNAVAILABLE) {
                    notifyFailure();
                }
                // Cancellations and null results are not uploaded; other failure codes go up with
                // their numeric value.
                if (result != null && result.getResponseCode() != com.cs.bd.subscribe.ResponseCode.USER_CANCELED) {
                    StatisticsReporter.getInstance().createBuilder("t000_premium_subscribe")
                            .setExtra1("2")
                            .setExtra2(entry)
                            .setExtra6(result.getResponseCode().value)
                            .upload();
                }
                finish();
                return;
            }
            // Read before onPaySuccess, so it reflects the status before this purchase. "2"
            // means a past premium user (subscribed once, not now).
            boolean isPastPremium = PayManager.getInstance().isPastPremiumUser();
            boolean isSubing = false;
            Purchase target = null;
            // Only a purchase whose SKU equals the requested one counts; if several match, the
            // last one wins, and target is non-null exactly when isSubing is true.
            for (Purchase purchase : result.getPurchases()) {
                if (purchase.getSku().equals(sku)) {
                    isSubing = true;
                    target = purchase;
                }
            }

            if (isSubing) {
                PayManager.getInstance().onPaySuccess(target, entry, scene);
                // The same sub or buy label goes to both revenue trackers, with the order id as
                // content id.
                String type = SkuPriceManager.getInstance().isSubSku(sku) ? "sub" : "buy";
                EventBuilder.create("payment_success")
                        .setRevenue(price)
                        .setContentType(type)
                        .setCurrency(currency)
                        .setContentId(target.getOrderId())
                        .send();
                AnalyticsManager.getInstance().getPaymentTracker()
                        .trackPaymentSuccess(price, type, currency, target.getOrderId());
            } else {
                notifyFailure();
            }

            // Checked on the success path as well, so a result carrying USER_CANCELED skips both
            // statistics events.
            if (result.getResponseCode() != com.cs.bd.subscribe.ResponseCode.USER_CANCELED) {
                if (isSubing) {
                    StatisticsReporter.StatisticsBuilder builder = StatisticsReporter.getInstance().createBuilder("t000_subscribe_sucess")
                            .setExtra1(String.valueOf(scene))
                            .setExtra4(AbTestConfig.getInstance().getConfigValue())
                            .setExtra2(isPastPremium ? "2" : "1");
                    // Only scenes 2, 3, 5 and 6 attach the guide time from FaceUserPrefs as
                    // extra3.
                    if (scene == 2
                            || scene == 3
                            || scene == 5
                            || scene == 6
                            ) {
                        builder.setExtra3(String.valueOf(FaceUserPrefs.getInstance().getGuideTime(scene)));
                    }
                    builder.upload();
                } else {
                    StatisticsReporter.getInstance().createBuilder("t000_subscribe_fail")
                            .setExtra1(String.valueOf(scene))
                            .setExtra2(isPastPremium ? "2" : "1")
                            .upload();
                }
            }

            finish();
        }

        @Override
        public void onReady() {
            if (SkuPriceManager.getInstance().isSubSku(sku)) {
                billing.launchPurchase(sku, "subs");
            } else {
                billing.launchPurchase(sku, "inapp");
            }
        }
    };

    private void notifyFailure() {
        if (!destroyed) {
            showToast(R.string.failed_to_purchase);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is released before destroyed is set; every listener path checks destroyed, so
        // results after this point are ignored.
        billing.release();
        destroyed = true;
    }

    private void showToast(int strId) {
        // Posted to the main thread with the application context, so it can be called from any
        // thread and the toast outlives the finished activity.
        ThreadUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FutureApp.getInstance(), strId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
