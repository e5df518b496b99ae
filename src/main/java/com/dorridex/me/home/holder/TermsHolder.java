/*
 * Footer row with underlined terms and privacy links; the holder itself is the click listener and
 * opens PolicyActivity with the fixed page address that matches each link. Nothing depends on the
 * bound item, so all wiring happens once in initView.
 */
package com.dorridex.me.home.holder;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.me.activity.PolicyActivity;
import com.dorridex.me.home.model.TermsItem;

import future.me.old.baby.astrology.R;

public class TermsHolder extends ItemHolder<TermsItem>
    implements View.OnClickListener {

  private TextView termsText;
  private TextView privacyText;

  public TermsHolder(ViewGroup parent, int resId) {
    super(parent, resId);
  }

  @Override public void initView(View root) {
    termsText = (TextView) root.findViewById(R.id.tv_terms);
    privacyText = (TextView) root.findViewById(R.id.tv_privacy);
    termsText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    privacyText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    termsText.setOnClickListener(this);
    privacyText.setOnClickListener(this);
  }

  @Override public void bindData(TermsItem item, int pos) {
    // nothing to do
  }

  /**
   * Dispatches on view id; any other id is ignored.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_terms:
        PolicyActivity.start(v.getContext(),
            "http://static.example/terms.html");
        break;
      case R.id.tv_privacy:
        PolicyActivity.start(v.getContext(),
            "http://static.example/privacy.html");
        break;
    }
  }
}
