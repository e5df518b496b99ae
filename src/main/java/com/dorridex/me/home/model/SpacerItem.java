/*
 * Spacer row model that carries only its page and view type 1.
 */
package com.dorridex.me.home.model;

import com.dorridex.me.premium.page.PremiumPage;

public class SpacerItem extends Item {

  public SpacerItem(PremiumPage screen) {
    super(screen);
  }

  @Override public int getViewType() {
    return 1;
  }
}
