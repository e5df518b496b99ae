/*
 * Builds the item list for a premium page that offers one yearly subscription product. createItems
 * lays out, in order, a spacer, a title, the product with its formatted price and payment text,
 * the terms, and a block of four feature extras. The list is rebuilt on each call, and onPageShown
 * does nothing for this page.
 */
package com.dorridex.me.premium.page;

import android.support.v7.app.AppCompatActivity;

import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.billing.a.ProductInfo;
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

public class FutureScene extends PremiumPage {
    public static final String TAG = "g";

    protected FutureScene(AppCompatActivity activity) {
        super(activity, 6, "6");
    }

    @Override
    public List<Item> createItems() {
        List<Item> items = new ArrayList<>();
        items.add(new SpacerItem(this));
        items.add(new TitleItem(this, R.string.future_palm_scan, R.string.future_palm_scan_detail));

        final ProductInfo info = SkuPriceManager.getInstance().getPrice("sub_all_year_9599_vc13");
        // The displayed price joins currency and amount with one space; for example, currency USD
        // and price 9.99 give "USD 9.99".
        String price = info.getCurrency() + " " + info.getPrice();

        int payTextId = R.string.premium_year_tips_text;
        // Users whose premium has lapsed get the overtime variant of the payment text, and
        // everyone else keeps the default.
        if (PayManager.getInstance().isPastPremiumUser()) {
            payTextId = R.string.premium_year_tips_text_overtime;
        }
        items.add(new ProductItem(this, price, R.string.get_the_result, payTextId, info));
        items.add(new TermsItem(this));

        List<ExtraItem.Extra> extras = new ArrayList<>();
        extras.add(new ExtraItem.Extra(R.drawable.ic_old, R.string.future_old_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_exotic, R.string.future_exotic_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_baby, R.string.future_baby_detail));
        extras.add(new ExtraItem.Extra(R.drawable.ic_astrology, R.string.future_astrology_detail));
        items.add(new ExtraItem(this, extras));
        return items;
    }

    @Override
    public void onPageShown() {

    }
}
