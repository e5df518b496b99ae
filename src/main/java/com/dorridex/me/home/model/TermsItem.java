/*
 * Terms and privacy footer model holding only its page and view type 4.
 */
package com.dorridex.me.home.model;

import com.dorridex.me.premium.page.PremiumPage;

public class TermsItem extends Item {

  public TermsItem(PremiumPage screen) {
    super(screen);
  }

  @Override public int getViewType() {
    return 4;
  }
}
