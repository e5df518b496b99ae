/*
 * Connects billing calls in the com.cs.bd.subscribe package with local preference flags and
 * analytics reports. init applies client settings and checks existing subscriptions at once, then
 * queries two subscription prices half a second later on a worker thread. Subscription results
 * reach saveSubscribeState, which writes flags in sp_face_user and maps sku strings to feature
 * types through SkuManager. onPaySuccess saves one purchased sku the same way, then shows a toast,
 * posts a StringPair on EventBus and sends several reports. isPaidUser, isPastPremiumUser and
 * isFreeUser read those flags back.
 */
package com.dorridex.me.engine.billing;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.cs.bd.subscribe.c.d_2;
import com.cs.bd.subscribe.c.f;
import com.cs.bd.subscribe.e_2;
import com.cs.bd.subscribe.f_2;
import com.cs.bd.subscribe.g.c;
import com.dorridex.me.FutureApp;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.analytics2.AnalyticsManager;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.engine.billing.sku.SkuPriceManager;
import com.dorridex.me.engine.buysdk.BuyChannelSdk;
import com.dorridex.me.engine.config.ClientConfig;
import com.dorridex.me.engine.face.FaceUserPrefs;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.engine.analytics.EventBuilder;
import com.dorridex.me.entity.misc.pair.StringPair;
import com.dorridex.me.entity.model.report.StatsReport;
import com.dorridex.me.utils.AppUtils;
import com.dorridex.me.utils.ThreadUtils;
import com.dorridex.me.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.List;

/**
 * gp计费入口
 */
public class PayManager {
    /**
     * The private constructor leaves InstanceHolder as the only place an instance is created.
     */
    private PayManager() {
    }

    public static PayManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        // The builder collects the client key and code, the buy channel, the user type and a key
        // string, then builder.a() produces the settings passed to e_2.a.
        com.cs.bd.subscribe.client.a_2.a_3 builder = com.cs.bd.subscribe.client.a_2.a();
        builder.a(new com.cs.bd.subscribe.client.b(ClientConfig.getClientKey(), ClientConfig.getClientCode()))
                .a(BuyChannelSdk.getBuyChannel())
                .a(BuyChannelSdk.getUserType())
                .a("YOUR_GOOGLE_PLAY_LICENSE_KEY");
        e_2.a(context, builder.a());
        c.a(Logger.isEnabled());
        // The subscription check starts on the calling thread right after the settings are
        // applied.
        checkSubscriptions();//启动时检测订阅
        // The price query is posted 500 ms later to a worker thread, so init returns without
        // waiting for it.
        ThreadUtils.postOnWorkThreadDelayed(new Runnable() {
            @Override
            public void run() {
                queryLocalPrices();//获取本地价格
            }
        }, 500);
    }

    /**
     * 启动购买
     *
     * @param activity 用于启动支付界面的Activity
     * @param sku      商品id
     * @param scene    购买入口
     * @param type     类型
     * @param price    商品价格
     * @param currency 价格单位
     */
    public void startPurchase(AppCompatActivity activity, String sku, String scene, int type, float price, String currency) {
        // A repeated tap inside AppUtils' rapid-click window returns here without opening
        // PayActivity.
        if (AppUtils.isRapidClick()) {
            return;
        }
        Logger.logInfo("PaySdkManager", "准备付费sku：" + sku);
        PayActivity.start(activity, sku, scene, type, price, currency);
    }

    /** 检查订阅 */
    public void checkSubscriptions() {
        f_2.a(FutureApp.getInstance()).h()
                .a(new com.cs.bd.subscribe.c.a_2.b() {
                    @Override
                    public void b(d_2 result) {
                        // When the result is null or c() is false, nothing is saved, so flags from
                        // earlier runs stay as they were.
                        if (result == null || !result.c()) {
                            return;
                        }
                        handleSubscribed(result.b());
                    }
                });
    }

    /**
     * Requests details for two hardcoded subs skus and saves each returned item through
     * SkuPriceManager with 0 as the second argument. A failed query is only logged and leaves any
     * saved prices in place.
     */
    public void queryLocalPrices() {
        Logger.logInfo("PaySdkManager", " 开始读取本地价格");
        // 获取订阅商品
        List<String> skus = new ArrayList<>();
        skus.add("sub_all_month_2899_vc1");
        skus.add("sub_all_year_9599_vc13");
        f_2.a(FutureApp.getInstance()).h().a("subs", skus, new com.cs.bd.subscribe.c.a_2.c() {

            @Override
            public void a(com.cs.bd.subscribe.d_2 result, List<f> detail) {
                // detail is sized only after result equals OK; for any other result the code logs
                // result.v instead.
                if (result == com.cs.bd.subscribe.d_2.OK && detail.size() > 0) {
                    Logger.logInfo("PaySdkManager", String.valueOf(skus) + " GP价格查询成功");
                    // 保存到本地
                    for (f product : detail) {
                        SkuPriceManager.getInstance().savePurchasePrice(product, 0);
                    }
                } else {
                    Logger.logInfo("PaySdkManager", String.valueOf(skus) + " GP价格查询失败：" + result.v);
                }
            }
        });

    }

    /**
     * 检查订阅状态
     * @param type     功能类型
     * @param sku      商品id
     * @param source   购买入口
     * @param callback 回调
     */
    public void checkSubscriptionState(final int type, final String sku, final String source, final ResultCallback callback) {
        // When callback is non-null it always gets onFailure with a code, and the same code goes
        // to t000_premium_already_subscribed as extra1. The code is 3 when the result is null or
        // c() is false, 1 when sku matches an owned item, and 2 when nothing matches.
        f_2.a(FutureApp.getInstance()).h().a(new com.cs.bd.subscribe.c.a_2.b() {
            @Override
            public void b(d_2 result) {
                if (result == null || !result.c()) {
                    StatisticsReporter.getInstance().createBuilder("t000_premium_already_subscribed")
                            .setExtra1(String.valueOf(3))
                            .setExtra2(source)
                            .upload();
                    if (callback != null) {
                        callback.onFailure(3);
                    }
                    return;
                }
                boolean isContain = false;
                com.cs.bd.subscribe.c.c temp = null;
                List<com.cs.bd.subscribe.c.c> purchase = result.b();
                for (com.cs.bd.subscribe.c.c item : purchase) {
                    // sku is compared with item.c() of each owned item, and the loop stops at the
                    // first match.
                    if (sku.equals(item.c())) {
                        isContain = true;
                        temp = item;
                        break;
                    }
                }
                // already subscribed
                if (isContain) {//恢复订阅
                    // Restoring passes type on, so onPaySuccess records that single feature unless
                    // type is -1.
                    onPaySuccess(temp, source, type);
                    StatisticsReporter.getInstance().createBuilder("t000_subscribe_restore")
                            .setExtra1(String.valueOf(type))
                            .upload();
                }
                StatisticsReporter.getInstance().createBuilder("t000_premium_already_subscribed")
                        .setExtra1(isContain ? String.valueOf(1) : String.valueOf(2))
                        .setExtra2(source)
                        .upload();
                if (callback != null) {
                    callback.onFailure(isContain ? 1 : 2);
                }
            }
        });
    }

    /**
     * Passing false and -1 sends applySkus down the filtering branch over the full list. An empty
     * list sets key_is_subscribe_user to false.
     */
    private void handleSubscribed(List<com.cs.bd.subscribe.c.c> params) {
        // 保存订阅状态到本地
        List<String> subscribedSkus = new ArrayList<>();
        for (com.cs.bd.subscribe.c.c item : params) {
            subscribedSkus.add(item.c());
        }
        Logger.logInfo("PaySdkManager", "已经订阅的sku: " + subscribedSkus);
        saveSubscribeState(subscribedSkus, false, -1);
        reportSubscriptions(params);
    }

    /** 统计订阅 */
    private void reportSubscriptions(List<com.cs.bd.subscribe.c.c> params) {
        // Each owned item gets its own p001 report and its own check for the three-day report.
        for (com.cs.bd.subscribe.c.c item : params) {
            StatsReport first = new StatsReport("p001")
                    .setSku(item.c())
                    .setAppVersion("1")
                    .setSource(item.a());
            StatisticsReporter.uploadDataPacket(first);
            uploadPaySuccess3Day(item);
        }
    }

    /**
     * 订阅三天后才上传扣费成功AF打点，只上传一次
     * @param info sdk订阅回调信息
     */
    private synchronized void uploadPaySuccess3Day(final com.cs.bd.subscribe.c.c info) {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_track_ctrl");
        // Once this flag is true the method returns early, and nothing in this class ever sets it
        // back to false.
        if (sp.getBooleanOrDefault("key_once_upload_sub_pay_success_3day", false)) {
            Logger.logInfo("PaySdkManager", "扣费成功AF打点已经上传过了，不再上传");
            return;
        }
        long currentTime = System.currentTimeMillis();
        long purchaseTime = info.d();
        // 259200000 ms is 3 × 24 × 3600 × 1000. A purchase made two days ago gives 172800000,
        // which is below the limit, so the item is only logged and a later check can try again.
        if ((currentTime - purchaseTime) > 259200000L) {// 3天
            List<String> skus = new ArrayList<>();
            skus.add(info.c());
            f_2.a(FutureApp.getInstance()).h().a("subs", skus, new com.cs.bd.subscribe.c.a_2.c() {

                @Override
                public void a(com.cs.bd.subscribe.d_2 result, List<f> detail) {
                    // The outer method returns before this callback runs, and one
                    // reportSubscriptions loop can start a query for each item. Checking the flag
                    // again under the same monitor lets only the first callback send the event.
                    synchronized (PayManager.this) {
                        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_track_ctrl");
                        if (sp.getBooleanOrDefault("key_once_upload_sub_pay_success_3day", false)) {
                            return;
                        }
                        String currency = "USD";
                        // If the query fails, USD and 0 stay as defaults, so the event is still
                        // sent with zero revenue.
                        float price = 0;
                        if (result == com.cs.bd.subscribe.d_2.OK && detail.size() > 0) {
                            f product = detail.get(0);
                            currency = product.c();
                            // The long from product.b() is divided by 1,000,000; for example
                            // 28990000 becomes 28.99.
                            price = (float) product.b() / 1000000;
                            Logger.logInfo("PaySdkManager", "扣费sku，gp价格信息查询成功：" + currency + " " + price);
                        } else {
                            Logger.logInfo("PaySdkManager", "扣费sku，gp价格信息查询失败：" + currency + " " + price);
                        }
                        Logger.logInfo("PaySdkManager", "上传扣费成功AF打点");
                        // af打点接口
                        boolean isSub = SkuPriceManager.getInstance().isSubSku(info.c());
                        EventBuilder.create("payment_success_3day")
                                .setRevenue(price)
                                .setCurrency(currency)
                                .setContentId(info.a())
                                .setContentType(isSub ? "sub" : "buy")
                                .send();
                        // 上报付费收入
                        AnalyticsManager.getInstance().getPaymentTracker().trackPaymentSuccess3Day(price, isSub ? "sub" : "buy", currency, info.a());
                        // The flag is written only after both sends, which closes the early return
                        // for every later call.
                        SharedPrefsHelper.of("sp_track_ctrl").putBoolean2("key_once_upload_sub_pay_success_3day", true);
                    }
                }
            });

        } else {
            Logger.logInfo("PaySdkManager", "订阅免费试用期限还没到，不上传扣费成功AF打点");
        }
    }

    public void saveSubscribeState(List<String> skus, boolean showToast, int featureType) {
        // A null or empty list counts as not subscribed.
        boolean isSubscribed = skus != null && skus.size() > 0;
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_face_user");
        sp.putBoolean2("key_is_subscribe_user", isSubscribed);
        if (isSubscribed) {
            // The past-premium flag is only ever written as true, so it keeps recording that the
            // user subscribed at some point.
            sp.putBoolean2("key_is_premium_user_past", true);
        }
        // 保存到本地
        applySkus(skus, showToast, featureType);
    }

    /** 按sku更新本地功能状态 */
    private void applySkus(List<String> skus, boolean showToast, int featureType) {
        // Only onPaySuccess passes true; with a real feature type that one type is appended with
        // true, and the sku list is not parsed.
        if (showToast && featureType != -1) { // 单个购买
            SkuManager.appendSubscribeFeatures(new int[]{featureType}, true);
        } else {
            // sdk返回的商品中也有其它的gp商品，需要过滤
            List<String> temp = new ArrayList<>();
            for (String item : skus) {
                // For example, "sub_all_year_9599_vc13" splits to "sub" and is kept; skus whose
                // first segment is neither sub nor buy are dropped.
                String[] ss = item.split("_");
                if (ss.length > 0) {
                    String type = ss[0];
                    if (type.equals("sub") || type.equals("buy")) {
                        temp.add(item);
                    }
                }
            }
            updateSkuState(temp);
        }
    }

    private void updateSkuState(List<String> skus) {
        // Each sku maps to a feature type at the same index, and the whole array is then appended
        // with false.
        int[] featureTypes = new int[skus.size()];
        for (int i = 0; i < skus.size(); i++) {
            String sku = skus.get(i);
            featureTypes[i] = SkuManager.parseFeatureType(sku);
        }
        SkuManager.appendSubscribeFeatures(featureTypes, false);
    }

    /**
     * 是否是付费用户：订阅或者购买用户
     */
    public synchronized boolean isPaidUser() {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_face_user");
        // Either flag is enough to count as paid.
        return sp.getBoolean("key_is_subscribe_user") || sp.getBoolean("key_is_purchase_user");
    }

    /**
     * 是否已经过期的用户 (曾经是会员，但是当前不是)
     */
    public boolean isPastPremiumUser() {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_face_user");
        boolean once = sp.getBooleanOrDefault("key_is_premium_user_past", false);
        boolean present = isPaidUser();
        // A user counts as past premium after subscribing at least once while no current paid flag
        // is set.
        return once && !present;
    }

    public boolean isFreeUser() {
        // Free means neither currently paid nor past premium.
        return !isPaidUser() && !isPastPremiumUser();
    }

    /**
     * 商品购买成功的后续处理
     *
     * @param info   订阅信息
     * @param source 购买入口
     * @param type   功能类型
     */
    public void onPaySuccess(com.cs.bd.subscribe.c.c info, String source, int type) {
        // A null info returns silently, with no state change, toast or report.
        if (info == null) {
            return;
        }
        Logger.logInfo("PaySdkManager", "onPaySuccess info:" + info.c());
        List<String> skus = new ArrayList<>();
        skus.add(info.c());
        // true together with type selects the single-feature branch in applySkus, unless type is
        // -1.
        saveSubscribeState(skus, true, type);
        SkuManager.savePurchaseRecord(info.c());
        // 成功信息
        showToast(R.string.premium_pay_success);
        EventBus.getDefault().post(new StringPair(info.c(), source));
        FaceUserPrefs.init();
        StatisticsReporter.getInstance().createBuilder("f000_premium_success")
                .upload();
        StatsReport second = new StatsReport("j005")
                .setSku(info.c())
                .setAction(source)
                .setAppVersion("1")
                .setSource(info.a());
        StatisticsReporter.uploadDataPacket(second);

        EventReporter.reportSubscribeClick59(info.c(), source, "1", info.a());

        // The same p001 report that reportSubscriptions sends for startup subscriptions is sent
        // here too.
        StatsReport third = new StatsReport("p001")
                .setSku(info.c())
                .setAppVersion("1")
                .setSource(info.a());
        StatisticsReporter.uploadDataPacket(third);
    }

    private void showToast(final int res) {
        // Toast needs a Looper thread, so the toast is posted to the main thread and callers on
        // any thread can use it.
        ThreadUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FutureApp.getInstance(), res, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the single instance exactly once, even across threads.
     */
    private static final class InstanceHolder {
        private static final PayManager instance = new PayManager();
    }
}
