/*
 * Plan chooser row model with view type 10: an ordered list of plans, continue and tips text
 * resources, and a flag that hides the already-subscribed link. Plan order matters because
 * ContinueHolder pairs plan i with the i-th radio button.
 */
package com.dorridex.me.home.model;

import com.dorridex.me.engine.billing.a.ProductInfo;
import com.dorridex.me.premium.page.PremiumPage;

import java.util.List;

public class SubscriptionItem extends Item {

  private List<Plan> plans;
  private int continueResId;
  private int tipsResId;
  /**
   * Protected and never set by the constructor, so it is false unless a subclass sets it.
   */
  protected boolean hideContinue;

  public SubscriptionItem(PremiumPage screen, List<Plan> plans, int continueResId, int tipsResId) {
    super(screen);
    this.plans = plans;
    this.continueResId = continueResId;
    this.tipsResId = tipsResId;
  }

  public List<Plan> getPlans() {
    return plans;
  }

  public int getContinueResId() {
    return continueResId;
  }

  public int getTipsResId() {
    return tipsResId;
  }

  public boolean isHideContinue() {
    return hideContinue;
  }

  @Override public int getViewType() {
    return 10;
  }

  /**
   * One purchasable option: display name and price strings, the SKU reported on click and the
   * billing product passed to startSubscribe.
   */
  public static class Plan {

    private String name;
    private String price;
    private String sku;
    private ProductInfo billingProduct;

    public Plan(String name, String price, String sku, ProductInfo billingProduct) {
      this.name = name;
      this.price = price;
      this.sku = sku;
      this.billingProduct = billingProduct;
    }

    public String getName() {
      return name;
    }

    public String getPrice() {
      return price;
    }

    public String getSku() {
      return sku;
    }

    public ProductInfo getBillingProduct() {
      return billingProduct;
    }
  }
}
