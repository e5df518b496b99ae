/*
 * Fills a container with one inflated row per extra, each row showing an icon and a text resource.
 * Rows are added only while the container is empty, so the first bound item's extras stay for the
 * life of the holder. layoutStyle picks the row layout: 4 selects item_premium_extra, and any
 * other value selects the light variant.
 */
package com.dorridex.me.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.me.home.model.ExtraItem;

import future.me.old.baby.astrology.R;

public class ExtraHolder extends ItemHolder<ExtraItem> {

  private LinearLayout extraContainer;
  private int layoutStyle;

  public ExtraHolder(ViewGroup parent, int resId, int layoutStyle) {
    super(parent, resId);
    this.layoutStyle = layoutStyle;
  }

  @Override public void initView(View root) {
    extraContainer = (LinearLayout) root.findViewById(R.id.ll_extra_content);
  }

  @Override public void bindData(ExtraItem item, int pos) {
    // A reused holder keeps its first rows, so a later item with different extras does not replace
    // them.
    boolean addedView = extraContainer.getChildCount() != 0;
    if (addedView) return;

    for (ExtraItem.Extra extra : item.getExtras()) {
      View view = createExtraView(extra);
      extraContainer.addView(view);
    }
  }

  private View createExtraView(ExtraItem.Extra extra) {
    int layoutId = R.layout.item_premium_extra;
    if (layoutStyle != 4) {
      layoutId = R.layout.item_premium_extra_light;
    }

    LayoutInflater inflater = LayoutInflater.from(extraContainer.getContext());
    // Inflated with the container as parent so it gets matching layout params, but not attached;
    // addView in bindData does the attaching.
    View view = inflater.inflate(layoutId, extraContainer, false);

    ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
    TextView contentText = (TextView) view.findViewById(R.id.tv_content);

    iconImage.setImageResource(extra.getIconResId());
    contentText.setText(extra.getTextResId());
    return view;
  }
}
