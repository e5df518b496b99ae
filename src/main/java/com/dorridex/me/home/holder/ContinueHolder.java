/*
 * Renders a plan chooser with a continue button and an underlined already-subscribed link. The
 * RadioGroup's children match the item's plans by position: child i shows plan i. The checked
 * child gets a two-line name-and-price label, and the others show only the name. One click
 * listener reads the checked index at click time and sends that plan's SKU either to
 * startSubscribe, with its billing product, or to onAlreadySubscribed on the item's PremiumPage.
 * The arrow hint starts sliding once, when the view is created.
 */
package com.dorridex.me.home.holder;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorridex.me.FutureApp;
import com.dorridex.me.engine.billing.a.ProductInfo;
import com.dorridex.me.home.model.SubscriptionItem;

import future.me.old.baby.astrology.R;

import java.util.List;

public class ContinueHolder extends ItemHolder<SubscriptionItem> {

  private RadioGroup planGroup;
  private View continueButton;
  private TextView continueText;
  private TextView continueTips;
  private TextView alreadySubscribeText;
  private ImageView arrowImage;

  public ContinueHolder(ViewGroup parent, int resId) {
    super(parent, resId);
  }

  @Override public void initView(View root) {
    planGroup = (RadioGroup) root.findViewById(R.id.rg_subscription_type);
    continueButton = root.findViewById(R.id.v_continue_subscription);
    continueText = (TextView) root.findViewById(R.id.tv_continue);
    continueTips = (TextView) root.findViewById(R.id.tv_continue_tips);
    alreadySubscribeText = (TextView) root.findViewById(R.id.tv_already_subscribe);
    arrowImage = (ImageView) root.findViewById(R.id.iv_arrow);
    // setPaintFlags replaces the whole flag set, so underline and anti-aliasing are set together
    // here, once per holder.
    alreadySubscribeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    // Started from initView, so it runs once per holder and keeps running across rebinds.
    startArrowAnimation();
  }

  @Override public void bindData(final SubscriptionItem item, int pos) {
    final List<SubscriptionItem.Plan> plans = item.getPlans();
    continueText.setText(item.getContinueResId());
    continueTips.setText(item.getTipsResId());
    // Relabels on every check change so the price moves to the newly checked button; the listener
    // captures this bind's plan list and replaces one set by an earlier bind.
    planGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        renderPlanLabels(plans);
      }
    });
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Read at click time, not at bind time, so the current selection is used; it is -1 when
        // nothing is checked.
        int checkedIndex = getCheckedPlanIndex();
        // No checked button, or a checked button past the number of plans, makes the click do
        // nothing.
        if (checkedIndex < 0 || checkedIndex >= plans.size()) {
          return;
        }

        SubscriptionItem.Plan plan = plans.get(checkedIndex);
        // Both clickable views share this listener; the view id picks the action, and any other id
        // does nothing.
        switch (v.getId()) {
          case R.id.v_continue_subscription: {
            ProductInfo billingProduct = plan.getBillingProduct();
            item.getScreen().startSubscribe(plan.getSku(), billingProduct);
          }
          break;
          case R.id.tv_already_subscribe:
            item.getScreen().onAlreadySubscribed(plan.getSku());
            break;
        }
      }
    };

    // Sets the first labels for whichever button the layout already has checked; with none
    // checked, every button shows only its name.
    renderPlanLabels(plans);
    continueButton.setOnClickListener(clickListener);
    alreadySubscribeText.setOnClickListener(clickListener);

    // The hide flag affects only the already-subscribed link; the continue button stays visible
    // either way.
    if (item.isHideContinue()) {
      alreadySubscribeText.setVisibility(View.GONE);
    } else {
      alreadySubscribeText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Maps the checked button id to its child position, which is also the plan index; returns -1
   * when no child's id matches.
   */
  private int getCheckedPlanIndex() {
    for (int i = 0, n = planGroup.getChildCount(); i < n; i++) {
      if (planGroup.getChildAt(i).getId() == planGroup.getCheckedRadioButtonId()) {
        return i;
      }
    }
    return -1;
  }

  // The checked button shows name and price, the others only the name.
  private void renderPlanLabels(List<SubscriptionItem.Plan> plans) {
    // A null plan list leaves every label as it is.
    if (plans == null) return;

    for (int i = 0, n = planGroup.getChildCount(); i < n; i++) {
      // Children past the end of the plan list, and children that are not RadioButtons, keep their
      // current text.
      if (i < plans.size() && planGroup.getChildAt(i) instanceof RadioButton) {
        SubscriptionItem.Plan plan = plans.get(i);
        RadioButton rButton = (RadioButton) planGroup.getChildAt(i);
        if (rButton.isChecked()) {
          rButton.setText(buildPlanLabel(plan.getName(), plan.getPrice()));
        } else {
          rButton.setText(plan.getName());
        }
      }
    }
  }

  /**
   * Builds title, newline, price, with the big style over the title and the small style over the
   * price. Example: title "Year" and price "9.99" give length 9, so the big span covers 0 to 4,
   * the newline at index 4 gets no span, and the small span covers 5 to 9.
   */
  private SpannableStringBuilder buildPlanLabel(String title, String price) {
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append(title).append('\n').append(price);

    TextAppearanceSpan span =
        new TextAppearanceSpan(FutureApp.getInstance(), R.style.PremiumRadioCheckedBigText);
    ssb.setSpan(span, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    TextAppearanceSpan span2 =
        new TextAppearanceSpan(FutureApp.getInstance(), R.style.PremiumRadioCheckedSmallText);
    ssb.setSpan(span2, title.length() + 1, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    return ssb;
  }

  /**
   * Offsets are relative to the arrow's own width: it moves from half its width to the left back
   * to its place in 200 ms, then reverses, and this repeats indefinitely.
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
