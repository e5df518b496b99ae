/*
 * The base class for paywall pages. Each page is built with an activity, a numeric page type and a
 * source string, and subclasses supply the list items. The base class reports exposure, starts a
 * purchase through PayManager, and reports the subscribe click to several analytics sinks. When
 * the user is already subscribed, it shows a loading overlay while it checks the subscription
 * state. pageType and pageSource are included in each purchase call and statistics upload made
 * here. getLayoutRes maps view types to the "light" layouts unless a subclass overrides it.
 */
package com.dorridex.me.premium.page;

import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorridex.me.FutureApp;
import com.dorridex.me.engine.analytics.EventBuilder;
import com.dorridex.me.engine.analytics2.AnalyticsManager;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.billing.ResultCallback;
import com.dorridex.me.engine.billing.a.ProductInfo;
import com.dorridex.me.engine.face.AbTestConfig;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.entity.FaceUserPrefs;
import com.dorridex.me.entity.model.report.StatsReport;
import com.dorridex.me.home.model.Item;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.widget.LoadingView;

import future.me.old.baby.astrology.R;

import java.util.List;

/**
 * 付费页面 base 页面
 */

public abstract class PremiumPage {

    /**
     * This matches the factory's type number for the page. It also picks which statistics get the
     * guide time in startSubscribe.
     */
    int pageType;

    AppCompatActivity activity;

    /**
     * A source string that is passed unchanged into the exposure reports, the purchase call and
     * the subscription check.
     */
    String pageSource;

    protected PremiumPage(AppCompatActivity activity, int pageType, String pageSource) {
        this.activity = activity;
        this.pageType = pageType;
        this.pageSource = pageSource;
    }

    public int getPageType() {
        return pageType;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public abstract List<Item> createItems();

    /**
     * Sends two exposure events, both with the same fixed SKU and this page's source.
     */
    public void trackExposure() {
        StatisticsReporter.uploadDataPacket(new StatsReport("f000").setSku("sub_all_year_9599_vc13").setAction(pageSource).setAppVersion("0"));

        EventReporter.reportSubscribeImpression59("sub_all_year_9599_vc13", pageSource, "0");
    }

    /**
     * Sends the click to EventBuilder and then AnalyticsManager, and only after that starts the
     * purchase. The statistics builder is uploaded last, after startPurchase has returned.
     */
    public void startSubscribe(String sku, ProductInfo info) {
        EventBuilder builder = EventBuilder.create("subscribe_click")
                .setRevenue(info.getPrice())
                .setContentType("sub").setCurrency(info.getCurrency());
        builder.send();

        AnalyticsManager.getInstance().getPaymentTracker().trackSubscribeClick(info.getPrice(), "sub", info.getCurrency());

        PayManager.getInstance().startPurchase(activity, sku, pageSource, pageType, info.getPrice(), info.getCurrency());

        StatisticsReporter.StatisticsBuilder statisticsBuilder = StatisticsReporter.getInstance().createBuilder("c000_subscribe_click")
                .setExtra1(String.valueOf(pageType))
                .setExtra4(AbTestConfig.getInstance().getConfigValue())
                .setExtra2(PayManager.getInstance().isPastPremiumUser() ? "2" : "1");
        // Guide time is added only for page types 2, 3, 5 and 6. Type 4 (astrology) and type 1 are
        // uploaded without it.
        if (pageType == 2
                || pageType == 3
                || pageType == 5
                || pageType == 6) {
            statisticsBuilder.setExtra3(String.valueOf(FaceUserPrefs.getInstance().getGuideTime(pageType)));
        }
        statisticsBuilder.upload();

    }

    /**
     * Records the already-subscribed event with the page type, then checks the subscription state
     * again with this page's source.
     */
    public void onAlreadySubscribed(String sku) {
        StatisticsReporter.getInstance().createBuilder("c000_subscribe_already").setExtra1(String.valueOf(pageType)).upload();

        queryNewSubscription(sku, pageSource);
    }

    /**
     * 查询是否有新增的订阅
     */
    public void queryNewSubscription(final String skuList, String source) {
        // The container stays null when there is no activity or window, and it is then passed to
        // attachTo as null.
        FrameLayout container = null;
        if (this.activity != null && this.activity.getWindow() != null) {
            container = (FrameLayout) this.activity.getWindow().getDecorView();

        }
        // The overlay is dismissed in the onFailure callback below.
        final LoadingView loadingView = new LoadingView(this.activity);
        loadingView.attachTo(container);
        PayManager.getInstance().checkSubscriptionState(pageType, skuList, source, new ResultCallback() {
            @Override
            public void onFailure(int result) {
                Logger.logInfo("PaySdkManager", skuList + " 是否是新增加的sku:" + result);
                // Result 1 shows "subscription has updates" and result 3 shows "query failed".
                // Every other code shows "no new subscription". The toast uses the application
                // instance as its context.
                int strId = R.string.no_new_subscription;
                switch (result) {
                    case 1:
                        strId = R.string.subscription_has_updates;
                        break;
                    case 3:
                        strId = R.string.subscription_query_failed;
                        break;
                    default:
                        break;
                }
                Toast.makeText(FutureApp.getInstance(), strId, Toast.LENGTH_SHORT).show();
                loadingView.dismiss();
            }
        });
    }

    /**
     * These are the default "light" layouts for view types 1–10. Any type outside that range
     * returns 0.
     */
    public int getLayoutRes(int viewType) {
        int res = 0;
        switch (viewType) {
            case 1:
                res = R.layout.view_holder_premium_video_light;
                break;
            case 2:
                res = R.layout.view_holder_premium_detail_light;
                break;
            case 3:
                res = R.layout.view_holder_premium_action_result_light;
                break;
            case 4:
                res = R.layout.view_holder_premium_policy_light;
                break;
            case 5:
                res = R.layout.view_holder_premium_extra_light;
                break;
            case 6:
                res = R.layout.view_holder_premium_banner;
                break;
            case 7:
                res = R.layout.view_holder_premium_action_continue;
                break;
            case 8:
                res = R.layout.view_holder_premium_top_close_light;
                break;
            case 9:
                res = R.layout.view_holder_banner_video;
                break;
            case 10:
                res = R.layout.view_holder_premium_action_radio_group;
                break;
        }
        return res;
    }

    /**
     * Each subclass must supply this. The four feature pages shown here leave it empty.
     */
    public abstract void onPageShown();

    public void onPageHidden() {

    }
}
