/*
 * Renders a single product row: a badge text that acts as the subscribe button, a formatted price
 * line, an underlined already-subscribed link and an optional sliding arrow. Both clickable views
 * share one listener keyed by view id. Both paths use the same fixed SKU string, and only the
 * subscribe path also passes the item's billing product to the page. The link is hidden when the
 * item asks for it.
 */
package com.dorridex.me.home.holder;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.me.engine.billing.a.ProductInfo;
import com.dorridex.me.home.model.ProductItem;
import com.dorridex.me.utils.StringUtils;

import future.me.old.baby.astrology.R;

public class ProductHolder extends ItemHolder<ProductItem> {

  private TextView actionText;
  private TextView subDetailText;
  private TextView alreadySubscribeText;
  private ImageView arrowImage;

  public ProductHolder(ViewGroup parent, int resId) {
    super(parent, resId);
  }

  @Override public void initView(View root) {
    actionText = (TextView) root.findViewById(R.id.tv_action);
    subDetailText = (TextView) root.findViewById(R.id.tv_sub_detail);
    alreadySubscribeText = (TextView) root.findViewById(R.id.tv_already_subscribe);
    alreadySubscribeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    arrowImage = (ImageView) root.findViewById(R.id.iv_arrow);

    // The arrow may be absent from the layout; without it, no animation starts.
    if (arrowImage != null) {
      startArrowAnimation();
    }
  }

  @Override public void bindData(final ProductItem item, int pos) {
    // The price resource is a format string filled with getSubtitle's text; getPriceResId and
    // getSubtitle return the item's subtitle and title fields.
    String subDetail = String.format(StringUtils.getString(item.getPriceResId()), item.getSubtitle());

    actionText.setText(item.getBadgeResId());
    subDetailText.setText(subDetail);

    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        switch (v.getId()) {
          case R.id.tv_action: {
            // The SKU is a fixed string and is not read from the item; only the billing product
            // comes from the item.
            String sku = "sub_all_year_9599_vc13";
            ProductInfo billingProduct = item.getBillingProduct();
            item.getScreen().startSubscribe(sku, billingProduct);
          }
          break;
          case R.id.tv_already_subscribe: {
            item.getScreen().onAlreadySubscribed("sub_all_year_9599_vc13");
          }
          break;
        }
      }
    };

    alreadySubscribeText.setOnClickListener(clickListener);
    actionText.setOnClickListener(clickListener);

    // Set on every bind because a reused holder keeps the visibility from its previous item.
    if (item.isHideSubscribed()) {
      alreadySubscribeText.setVisibility(View.GONE);
    } else {
      alreadySubscribeText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The same slide as in the plan chooser: from half the arrow's width to the left back to its
   * place, 200 ms each way, repeated indefinitely.
   */
  private void startArrowAnimation() {
    TranslateAnimation animation =
        new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -0.5f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f);

    animation.setDuration(200);
    animation.setRepeatMode(Animation.REVERSE);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setInterpolator(new AccelerateInterpolator());
    arrowImage.startAnimation(animation);
  }
}
