/*
 * Base model for the home list rows: it holds the PremiumPage that click handlers call back into
 * and leaves the view type to subclasses.
 */
package com.dorridex.me.home.model;

import com.dorridex.me.common.ViewTyped;
import com.dorridex.me.premium.page.PremiumPage;

public abstract class Item implements ViewTyped {

  protected PremiumPage screen;

  public Item(PremiumPage screen) {
    this.screen = screen;
  }

  public PremiumPage getScreen() {
    return screen;
  }
}
