/*
 * The paywall for the exotic blend feature. It builds the same sequence as the other feature
 * pages: a spacer, a title, the yearly product with a "get the result" action, the terms, and the
 * extras. Its extras name the four features other than exotic. Layouts come from the base class.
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
 * 异域混血付费界面
 */

public class ExoticPremiumPage extends PremiumPage {

    /**
     * Type 5 and source "5" are used by the factory and by the base class's tracking and purchase
     * calls.
     */
    protected ExoticPremiumPage(AppCompatActivity activity) {
        super(activity, 5, "5");
    }

    @Override
    public List<Item> createItems() {
        List<Item> items = new ArrayList<>();

        items.add(new SpacerItem(this));

        items.add(new TitleItem(this, R.string.future_exotic_blend, R.string.future_exotic_detail));

        // The product comes from SkuPriceManager by SKU. Its currency and price together form the
        // label shown on the product row.
        ProductInfo productYear = SkuPriceManager.getInstance().getPrice("sub_all_year_9599_vc13");
        String price = productYear.getCurrency() + " " + productYear.getPrice();
        // Users who held premium before get the alternative tip string.
        int contTextId = PayManager.getInstance().isPastPremiumUser() ? R.string.premium_year_tips_text_overtime : R.string.premium_year_tips_text;
        items.add(new ProductItem(this, price, R.string.get_the_result, contTextId, productYear));

        items.add(new TermsItem(this));

        // The extras list old, palm, baby and astrology, leaving out this page's own feature.
        List<ExtraItem.Extra> extras = new ArrayList<>();
        extras.add(new ExtraItem.Extra(R.drawable.ic_old, R.string.future_old_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_palm, R.string.future_palm_scan_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_baby, R.string.future_baby_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_astrology, R.string.future_astrology_detail));
        items.add(new ExtraItem(this, extras));
        return items;
    }

    @Override
    public void onPageShown() {

    }
}
