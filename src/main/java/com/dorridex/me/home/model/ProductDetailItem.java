/*
 * Product row variant with view type 7 that adds title format, detail and extra text fields; its
 * constructor passes a null page, null title, zero resources and a null billing product to
 * ProductItem.
 */
package com.dorridex.me.home.model;

public class ProductDetailItem extends ProductItem {

  private int titleResId;
  private int detailResId;
  private String extraText;

  public int getTitleResId() {
    return titleResId;
  }

  public int getDetailResId() {
    return detailResId;
  }

  public String getExtraText() {
    return extraText;
  }

  @Override public int getViewType() {
    return 7;
  }

  protected ProductDetailItem() {
    super(null, null, 0, 0, null);
  }
}
