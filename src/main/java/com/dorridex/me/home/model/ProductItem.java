/*
 * Single-product row model with view type 3, holding badge and price resources, a display string
 * and the billing product that the holder passes to startSubscribe.
 */
package com.dorridex.me.home.model;

import com.dorridex.me.engine.billing.a.ProductInfo;
import com.dorridex.me.premium.page.PremiumPage;

public class ProductItem extends Item {

  protected int badgeResId;
  protected int subtitle;
  protected String title;
  private ProductInfo billingProduct;
  protected boolean hideSubscribed;

  public ProductItem(PremiumPage screen, String title, int badgeResId, int subtitle,
      ProductInfo billingProduct) {
    super(screen);

    this.title = title;
    this.subtitle = subtitle;

    this.badgeResId = badgeResId;
    this.billingProduct = billingProduct;
  }

  @Override public int getViewType() {
    return 3;
  }

  public int getBadgeResId() {
    return badgeResId;
  }

  /**
   * Returns the subtitle field, which holds the price format resource id.
   */
  public int getPriceResId() {
    return subtitle;
  }

  /**
   * Returns the title string, which fills the price format's placeholder in the holders.
   */
  public String getSubtitle() {
    return title;
  }

  /**
   * Only subclasses can set this; it is false otherwise, so the already-subscribed link shows by
   * default.
   */
  public boolean isHideSubscribed() {
    return hideSubscribed;
  }

  public ProductInfo getBillingProduct() {
    return billingProduct;
  }
}
