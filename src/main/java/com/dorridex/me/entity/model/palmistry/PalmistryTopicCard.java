/*
 * Mutable topic card filled through setters with an icon, image, title, description and two
 * labelled whole-number scores; asText is the only reader of the description, and the view type is
 * fixed at 71.
 */
package com.dorridex.me.entity.model.palmistry;

import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.entity.model.horoscope.TextProvider;

public class PalmistryTopicCard extends BaseCard implements TextProvider {

  private int iconRes;
  private int imageRes;
  private String title;
  private String description;
  /**
   * The two labels and two scores stay null and zero unless a caller sets them, which happens only
   * when score data was available.
   */
  private String firstLabel;
  private String secondLabel;
  private int firstScore;
  private int secondScore;

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public int getIconRes() {
    return iconRes;
  }

  public int getImageRes() {
    return imageRes;
  }

  /**
   * Unlike the other setters this one returns this, allowing a chained call.
   */
  public PalmistryTopicCard setImageRes(int imageRes) {
    this.imageRes = imageRes;
    return this;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setFirstLabel(String firstLabel) {
    this.firstLabel = firstLabel;
  }

  public String getFirstLabel() {
    return firstLabel;
  }

  public void setSecondLabel(String secondLabel) {
    this.secondLabel = secondLabel;
  }

  public String getSecondLabel() {
    return secondLabel;
  }

  public void setFirstScore(int firstScore) {
    this.firstScore = firstScore;
  }

  public int getFirstScore() {
    return firstScore;
  }

  public void setSecondScore(int secondScore) {
    this.secondScore = secondScore;
  }

  public int getSecondScore() {
    return secondScore;
  }

  @Override public String asText() {
    return description;
  }

  @Override public int getViewType() {
    return 71;
  }
}
