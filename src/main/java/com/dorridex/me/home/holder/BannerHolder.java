/*
 * Row view holder that looks up the banner ImageView once when the view is created and, on each
 * bind, shows the image resource that the BannerItem carries.
 */
package com.dorridex.me.home.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorridex.me.home.model.BannerItem;

import future.me.old.baby.astrology.R;

public class BannerHolder extends ItemHolder<BannerItem> {

  private ImageView bannerImage;

  public BannerHolder(ViewGroup parent, int resId) {
    super(parent, resId);
  }

  @Override public void initView(View root) {
    bannerImage = (ImageView) root.findViewById(R.id.iv_banner);
  }

  @Override public void bindData(BannerItem item, int pos) {
    bannerImage.setImageResource(item.getImageResId());
  }
}
