/*
 * Close-button row model with no page and view type 8.
 */
package com.dorridex.me.home.model;

public class CloseItem extends Item {

  @Override public int getViewType() {
    return 8;
  }

  protected CloseItem() {
    super(null);
  }
}
