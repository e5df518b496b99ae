/*
 * Banner row model carrying a single image resource id, tied to its PremiumPage and reporting view
 * type 6.
 */
package com.dorridex.me.home.model;

import com.dorridex.me.premium.page.PremiumPage;

public class BannerItem extends Item {

  private int imageResId;

  public BannerItem(PremiumPage screen, int imageResId) {
    super(screen);
    this.imageResId = imageResId;
  }

  @Override public int getViewType() {
    return 6;
  }

  public int getImageResId() {
    return imageResId;
  }
}
