/*
 * Model for a row of extras: a list of icon and text resource pairs that ExtraHolder turns into
 * rows, with view type 5.
 */
package com.dorridex.me.home.model;

import com.dorridex.me.premium.page.PremiumPage;

import java.util.List;

public class ExtraItem extends Item {

  /**
   * Stored as given; ExtraHolder iterates it directly at bind time, so a null list fails there.
   */
  private List<Extra> extras;

  public ExtraItem(PremiumPage screen, List<Extra> extras) {
    super(screen);
    this.extras = extras;
  }

  public List<Extra> getExtras() {
    return extras;
  }

  @Override public int getViewType() {
    return 5;
  }

  public static class Extra {

    private int iconResId;
    private int textResId;

    public Extra(int iconResId, int textResId) {
      this.iconResId = iconResId;
      this.textResId = textResId;
    }

    public int getIconResId() {
      return iconResId;
    }

    public int getTextResId() {
      return textResId;
    }
  }
}
