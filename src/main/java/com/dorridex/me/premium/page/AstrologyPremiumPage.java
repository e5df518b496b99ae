/*
 * The paywall for the astrology feature. It lists a banner, a title, the yearly subscription
 * product, the terms, and the other four features. It also swaps the base class's "_light" layouts
 * for the regular ones, and it turns off exposure tracking.
 */
package com.dorridex.me.premium.page;

import android.support.v7.app.AppCompatActivity;

import com.dorridex.me.engine.billing.a.ProductInfo;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.billing.sku.SkuPriceManager;
import com.dorridex.me.home.model.BannerItem;
import com.dorridex.me.home.model.ExtraItem;
import com.dorridex.me.home.model.Item;
import com.dorridex.me.home.model.ProductItem;
import com.dorridex.me.home.model.TermsItem;
import com.dorridex.me.home.model.TitleItem;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 星座付费界面
 */

public class AstrologyPremiumPage extends PremiumPage {

    /**
     * Page type 4 matches the factory case that builds this page. The source "2" is what the base
     * class reports in tracking and purchase calls.
     */
    protected AstrologyPremiumPage(AppCompatActivity activity) {
        super(activity, 4, "2");
    }

    @Override
    public List<Item> createItems() {
        List<Item> items = new ArrayList<>();

        // This page opens with a banner, where the other feature pages start with a spacer.
        items.add(new BannerItem(this, R.drawable.future_banner));

        items.add(new TitleItem(this, R.string.future_astrology_title, R.string.future_astrology_detail));

        ProductInfo productYear = SkuPriceManager.getInstance().getPrice("sub_all_year_9599_vc13");
        // The label is the currency and the price joined by one space. For example, a currency
        // "EUR" and a price "9.99" give "EUR 9.99".
        String price = productYear.getCurrency() + " " + productYear.getPrice();
        // Users who held premium before get the alternative tip text.
        int contTextId = PayManager.getInstance().isPastPremiumUser() ? R.string.premium_year_tips_text_overtime : R.string.premium_year_tips_text;
        items.add(new ProductItem(this, price, R.string.premium_astrology_action, contTextId, productYear));


        items.add(new TermsItem(this));

        // The extras list the four other features and leave out astrology itself.
        List<ExtraItem.Extra> extras = new ArrayList<>();
        extras.add(new ExtraItem.Extra(R.drawable.ic_old, R.string.future_old_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_palm, R.string.future_palm_scan_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_exotic, R.string.future_exotic_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_baby, R.string.future_baby_detail));
        items.add(new ExtraItem(this, extras));
        return items;
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Types 1–5 and 8 get the non-light layouts. Types 6, 7, 9 and 10 get the same layouts as
        // the base class. Any other type goes to super, which returns 0.
        int res = 0;
        switch (viewType) {
            case 1:
                res = R.layout.view_holder_premium_video;
                break;
            case 2:
                res = R.layout.view_holder_premium_detail;
                break;
            case 3:
                res = R.layout.view_holder_premium_action_result;
                break;
            case 4:
                res = R.layout.view_holder_premium_policy;
                break;
            case 5:
                res = R.layout.view_holder_premium_extra;
                break;
            case 6:
                res = R.layout.view_holder_premium_banner;
                break;
            case 7:
                res = R.layout.view_holder_premium_action_continue;
                break;
            case 8:
                res = R.layout.view_holder_premium_top_close;
                break;
            case 9:
                res = R.layout.view_holder_banner_video;
                break;
            case 10:
                res = R.layout.view_holder_premium_action_radio_group;
                break;
            default:
                res = super.getLayoutRes(viewType);
                break;
        }
        return res;
    }

    /**
     * This override replaces the base reporting, so no exposure statistics are sent for this page.
     */
    @Override
    public void trackExposure() {
    }

    @Override
    public void onPageShown() {

    }
}
