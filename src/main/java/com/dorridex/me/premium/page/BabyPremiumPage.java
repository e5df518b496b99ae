/*
 * The paywall for the baby feature. It is a spacer, a title, the yearly subscription product with
 * a "get the result" action, the terms, and an extras row listing the four other features. It uses
 * the base class's light layouts.
 */
package com.dorridex.me.premium.page;

import android.support.v7.app.AppCompatActivity;

import com.dorridex.me.engine.billing.a.ProductInfo;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.billing.sku.SkuPriceManager;
import com.dorridex.me.home.model.ExtraItem;
import com.dorridex.me.home.model.Item;
import com.dorridex.me.home.model.ProductItem;
import com.dorridex.me.home.model.SpacerItem;
import com.dorridex.me.home.model.TermsItem;
import com.dorridex.me.home.model.TitleItem;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝相面付费界面
 */

public class BabyPremiumPage extends PremiumPage {

    /**
     * Page type 3 matches the factory's case for this page. Its tracking source is "4".
     */
    protected BabyPremiumPage(AppCompatActivity activity) {
        super(activity, 3, "4");
    }

    @Override
    public List<Item> createItems() {
        List<Item> items = new ArrayList<>();

        items.add(new SpacerItem(this));

        items.add(new TitleItem(this, R.string.future_our_baby, R.string.future_baby_detail));

        // The price is read from SkuPriceManager and formatted as currency, a space, then the
        // amount.
        ProductInfo productYear = SkuPriceManager.getInstance().getPrice("sub_all_year_9599_vc13");
        String price = productYear.getCurrency() + " " + productYear.getPrice();
        // The tip text depends on whether the user held premium before.
        int contTextId = PayManager.getInstance().isPastPremiumUser() ? R.string.premium_year_tips_text_overtime : R.string.premium_year_tips_text;
        items.add(new ProductItem(this, price, R.string.get_the_result, contTextId, productYear));

        items.add(new TermsItem(this));

        // The extras cover every feature except baby.
        List<ExtraItem.Extra> extras = new ArrayList<>();
        extras.add(new ExtraItem.Extra(R.drawable.ic_old, R.string.future_old_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_palm, R.string.future_palm_scan_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_exotic, R.string.future_exotic_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_astrology, R.string.future_astrology_detail));
        items.add(new ExtraItem(this, extras));
        return items;
    }

    @Override
    public void onPageShown() {

    }
}
