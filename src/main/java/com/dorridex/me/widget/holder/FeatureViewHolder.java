/*
 * Binds a feature item's title, subtitle and banner image onto an inflated home-feature row.
 * initView looks up the three views once per holder, and bindData overwrites all three, so a
 * recycled row shows nothing from its previous item.
 */
package com.dorridex.me.widget.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.me.entity.model.horoscope.FeatureItem;

import future.me.old.baby.astrology.R;

public class FeatureViewHolder extends BaseViewHolder<FeatureItem> {

    private TextView titleText;
    private TextView subtitleText;
    private ImageView bannerView;

    public FeatureViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_home_feature);
    }

    @Override
    public void initView(View view) {
        titleText = view.findViewById(R.id.tv_title);
        subtitleText = view.findViewById(R.id.tv_subtitle);
        bannerView = view.findViewById(R.id.iv_banner);
    }

    @Override
    public void bindData(FeatureItem item, int position) {
        titleText.setText(item.getTitle());
        subtitleText.setText(item.getSubtitle());
        // The banner value is a drawable resource id, not a URL or a bitmap.
        bannerView.setImageResource(item.getBannerRes());
    }
}
