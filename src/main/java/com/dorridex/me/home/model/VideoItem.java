/*
 * Video pager model with view type 9 and no page.
 */
package com.dorridex.me.home.model;

public class VideoItem extends Item {

  private int[] videoIds;

  public int[] getVideoIds() {
    return videoIds;
  }

  /**
   * Returns 0 for a null array, which makes VideoPagerHolder skip loading any pages.
   */
  public int getVideoCount() {
    return videoIds == null ? 0 : videoIds.length;
  }

  @Override public int getViewType() {
    return 9;
  }

  protected VideoItem() {
    super(null);
  }
}
