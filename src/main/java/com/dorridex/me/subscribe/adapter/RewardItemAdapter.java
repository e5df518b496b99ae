/*
 * Builds the holder for each row type of a recycler list whose rows are Item values. The
 * PremiumPage passed in supplies the layout resource for every type code, and the video-subscribe
 * and extra rows also receive the page itself or its page type.
 */
package com.dorridex.me.subscribe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorridex.me.common.ItemAdapter;
import com.dorridex.me.premium.page.PremiumPage;
import com.dorridex.me.home.holder.BannerHolder;
import com.dorridex.me.home.holder.CloseHolder;
import com.dorridex.me.home.holder.ContinueHolder;
import com.dorridex.me.home.holder.ExtraHolder;
import com.dorridex.me.home.holder.ProductHolder;
import com.dorridex.me.home.holder.SubscriptionHolder;
import com.dorridex.me.home.holder.TermsHolder;
import com.dorridex.me.home.holder.TitleHolder;
import com.dorridex.me.home.holder.VideoPagerHolder;
import com.dorridex.me.home.holder.VideoSubscribeHolder;
import com.dorridex.me.home.model.Item;

public class RewardItemAdapter extends ItemAdapter<Item> {
    /**
     * Source of layout ids and page settings; it is set once in the constructor and read on every
     * holder creation.
     */
    private PremiumPage config;

    public RewardItemAdapter(PremiumPage config) {
        this.config = config;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The layout is looked up before the switch, so it is fetched even for codes that fall
        // through to the default.
        int layout = config.getLayoutRes(viewType);
        switch (viewType) {
            case 1:
                return new VideoSubscribeHolder(parent, layout, config);
            case 2:
                return new TitleHolder(parent, layout);
            case 3:
                return new ProductHolder(parent, layout);
            case 4:
                return new TermsHolder(parent, layout);
            case 5:
                return new ExtraHolder(parent, layout, config.getPageType());
            case 6:
                return new BannerHolder(parent, layout);
            case 7:
                return new SubscriptionHolder(parent, layout);
            case 8:
                return new CloseHolder(parent, layout);
            case 9:
                return new VideoPagerHolder(parent, layout);
            case 10:
                return new ContinueHolder(parent, layout);
            // Codes outside 1 to 10 get no holder, and null is returned to the base ItemAdapter.
            default:
                return null;
        }
    }
}
