/*
 * Title row model with view type 2 and an optional detail resource.
 */
package com.dorridex.me.home.model;

import com.dorridex.me.premium.page.PremiumPage;

public class TitleItem extends Item {

  private int titleResId;
  /**
   * A value of 0 means no detail, and TitleHolder then hides the detail view.
   */
  private int detailResId;

  public TitleItem(PremiumPage screen, int titleResId, int detailResId) {
    super(screen);
    this.titleResId = titleResId;
    this.detailResId = detailResId;
  }

  public int getTitleResId() {
    return titleResId;
  }

  public int getDetailResId() {
    return detailResId;
  }

  @Override public int getViewType() {
    return 2;
  }
}
