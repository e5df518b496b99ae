/*
 * Builds and tracks the main subscription page, which offers a monthly and a yearly plan.
 * createItems reads both prices from SkuPriceManager and puts them into the plan texts.
 * trackExposure adds a statistics packet and an impression event tied to the monthly product, and
 * onPageShown sends a one-time conversion event. onPageHidden posts an IntValue carrying the page
 * type on the default EventBus, which a registered PremiumDialog receives in onClose and acts on
 * only when the value is -1.
 */
package com.dorridex.me.premium.page;

import android.support.v7.app.AppCompatActivity;

import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.billing.a.ProductInfo;
import com.dorridex.me.engine.billing.sku.SkuPriceManager;
import com.dorridex.me.engine.buysdk.BuyChannelSdk;
import com.dorridex.me.engine.statistic.StatisticPrefs;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.entity.misc.IntValue;
import com.dorridex.me.entity.model.report.StatsReport;
import com.dorridex.me.home.model.ExtraItem;
import com.dorridex.me.home.model.Item;
import com.dorridex.me.home.model.SpacerItem;
import com.dorridex.me.home.model.SubscriptionItem;
import com.dorridex.me.home.model.TermsItem;
import com.dorridex.me.home.model.TitleItem;

import future.me.old.baby.astrology.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PremiumScene extends PremiumPage {

    protected PremiumScene(AppCompatActivity activity) {
        super(activity, 1, "1");
    }

    @Override
    public List<Item> createItems() {
        List<Item> items = new ArrayList<>();
        items.add(new SpacerItem(this));
        items.add(new TitleItem(this, R.string.prepare_meet_future, 0));

        final ProductInfo yearProductInfo = SkuPriceManager.getInstance().getPrice("sub_all_year_9599_vc13");
        // Prices are formatted as currency, a space, then the amount, for example "USD 9.99".
        final String yearPrice = yearProductInfo.getCurrency() + " " + yearProductInfo.getPrice();

        final ProductInfo monthProductInfo = SkuPriceManager.getInstance().getPrice("sub_all_month_2899_vc1");
        final String monthPrice = monthProductInfo.getCurrency() + " " + monthProductInfo.getPrice();

        List<SubscriptionItem.Plan> plans = new ArrayList<>();
        // The month plan comes first and the year plan second. The month price fills both month
        // texts, while the year big text takes no price.
        plans.add(new SubscriptionItem.Plan(
                activity.getString(R.string.premium_radio_month_big_text, monthPrice),
                activity.getString(R.string.premium_radio_month_small_text, monthPrice),
                "sub_all_month_2899_vc1",
                monthProductInfo
        ));
        plans.add(new SubscriptionItem.Plan(
                activity.getString(R.string.premium_radio_year_big_text),
                activity.getString(R.string.premium_radio_year_small_text, yearPrice),
                "sub_all_year_9599_vc13",
                yearProductInfo
        ));
        items.add(new SubscriptionItem(this, plans, R.string.premium_action_continue, R.string.premium_action_continue_detail));
        items.add(new TermsItem(this));

        List<ExtraItem.Extra> extras = new ArrayList<>();
        extras.add(new ExtraItem.Extra(R.drawable.ic_old, R.string.future_old_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_palm, R.string.future_palm_scan_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_exotic, R.string.future_exotic_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_baby, R.string.future_baby_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_astrology, R.string.future_astrology_detail));
        items.add(new ExtraItem(this, extras));

        return items;
    }

    @Override
    public void trackExposure() {
        // The base exposure tracking runs first, then the two reports specific to this page. Both
        // name the monthly SKU and the page source.
        super.trackExposure();
        StatsReport report = new StatsReport("f000")
                .setSku("sub_all_month_2899_vc1")
                .setAction(pageSource)
                .setAppVersion("0");
        StatisticsReporter.uploadDataPacket(report);
        EventReporter.reportSubscribeImpression59("sub_all_month_2899_vc1", pageSource, "0");
    }

    @Override
    public void onPageShown() {
        reportConversionIfNeeded();
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        EventBus.getDefault().post(new IntValue(pageType));
    }

    /**
     * The conversion event is sent only once the channel update has finished and while the upload
     * flag is unset; the flag is set after the upload, so the event goes out once.
     */
    private void reportConversionIfNeeded() {
        // 检查渠道数据是否已经上报
        if (!StatisticPrefs.getBoolean("sp_key_have_upload_conver_success")
                && SharedPrefsHelper.of("sp_face_user").getBoolean("key_buy_channel_update_finish")) {
            // Both conditions must hold: the conversion flag is still unset and the buy-channel
            // update has finished. The value sent is the channel user type from BuyChannelSdk, as
            // a string.
            StatisticsReporter.getInstance().createBuilder("t000_conversion_success")
                    .setValue(String.valueOf(BuyChannelSdk.getUserType()))
                    .upload();
            // The flag is set only after upload is called, so an exception thrown before this line
            // leaves the event eligible on the next show.
            SharedPrefsHelper.of("sp_track_ctrl").putBoolean2("sp_key_have_upload_conver_success", true);
        }
    }
}
