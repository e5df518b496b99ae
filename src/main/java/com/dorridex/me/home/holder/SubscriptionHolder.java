/*
 * Renders a product detail row: an option line built from a title format and extra text, a badge,
 * a detail text, a price line and an underlined already-subscribed link. The option text and the
 * continue background both start the subscription with a fixed SKU and the item's billing product.
 * The link reports that same SKU as already subscribed. bindData never changes the link's
 * visibility.
 */
package com.dorridex.me.home.holder;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.me.engine.billing.a.ProductInfo;
import com.dorridex.me.home.model.ProductDetailItem;
import com.dorridex.me.utils.StringUtils;

import future.me.old.baby.astrology.R;

public class SubscriptionHolder extends ItemHolder<ProductDetailItem> {

  private TextView optionText;
  private TextView actionText;
  private TextView actionDetailText;
  private TextView subDetailText;
  private TextView alreadySubscribeText;
  private View continueBackground;

  public SubscriptionHolder(ViewGroup parent, int resId) {
    super(parent, resId);
  }

  @Override public void initView(View root) {
    optionText = (TextView) root.findViewById(R.id.tv_option);
    actionText = (TextView) root.findViewById(R.id.tv_action);
    actionDetailText = (TextView) root.findViewById(R.id.tv_action_detail);
    subDetailText = (TextView) root.findViewById(R.id.tv_sub_detail);
    alreadySubscribeText = (TextView) root.findViewById(R.id.tv_already_subscribe);
    alreadySubscribeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    continueBackground = root.findViewById(R.id.bg_action_continue);
  }

  @Override public void bindData(final ProductDetailItem item, int pos) {
    // Two format strings, each filled with one argument: the title resource takes getExtraText,
    // and the price resource takes getSubtitle.
    String option =
        String.format(StringUtils.getString(item.getTitleResId()), item.getExtraText());
    String subDetail = String.format(StringUtils.getString(item.getPriceResId()), item.getSubtitle());

    optionText.setText(option);
    actionText.setText(item.getBadgeResId());
    actionDetailText.setText(item.getDetailResId());
    subDetailText.setText(subDetail);

    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        int id = v.getId();
        switch (id) {
          // The background and the option text fall through to the same subscribe path, so tapping
          // either one starts it.
          case R.id.bg_action_continue:
          case R.id.tv_option: {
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
    continueBackground.setOnClickListener(clickListener);
    optionText.setOnClickListener(clickListener);
  }
}
