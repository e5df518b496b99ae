/*
 * Shows a title resource and an optional detail resource.
 */
package com.dorridex.me.home.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.me.home.model.TitleItem;

import future.me.old.baby.astrology.R;

public class TitleHolder extends ItemHolder<TitleItem> {

  private TextView titleText;
  private TextView detailText;

  public TitleHolder(ViewGroup parent, int resId) {
    super(parent, resId);
  }

  @Override public void initView(View root) {
    titleText = (TextView) root.findViewById(R.id.tv_title);
    detailText = (TextView) root.findViewById(R.id.tv_detail);
  }

  @Override public void bindData(TitleItem item, int pos) {
    titleText.setText(item.getTitleResId());
    // A detail id of 0 means no detail, so the view is set GONE and takes no space; it is made
    // VISIBLE again when a reused holder gets an item that has a detail.
    if (item.getDetailResId() != 0) {
      detailText.setText(item.getDetailResId());
      detailText.setVisibility(View.VISIBLE);
    } else {
      detailText.setVisibility(View.GONE);
    }
  }
}
