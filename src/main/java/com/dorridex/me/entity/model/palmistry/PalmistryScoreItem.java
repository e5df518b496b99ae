/*
 * Line-score card for the palm report that keeps a title, icon resource and float score, exposes
 * its text through TextProvider.asText and reports the fixed view type 72.
 */
package com.dorridex.me.entity.model.palmistry;

import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.entity.model.horoscope.TextProvider;

public class PalmistryScoreItem extends BaseCard implements TextProvider {
  private String title;

  private String content;
  private int displayStyle;

  private int iconRes;
  private float score;

  /**
   * A null content is stored as an empty string, so asText never returns null; alert chooses
   * displayStyle 3, otherwise 2.
   */
  public PalmistryScoreItem(String title , String content, boolean alert, int icon_res, float score) {
    this.title = title;
    this.content = content == null  ? "" : content;
    this.displayStyle = alert ? 3 : 2;
    this.iconRes =icon_res;
    this.score = score;
  }

  public String getTitle() {
    return title;
  }

  public int getIconRes() {
    return iconRes;
  }

  public float getScore() {
    return score;
  }

  @Override public String asText() {
    return content;
  }

  @Override public int getViewType() {
    return 72;
  }
}
