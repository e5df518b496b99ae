/*
 * Immutable card holding the life, head and heart line scores, reporting view type 202; the
 * constructor takes them in that order.
 */
package com.dorridex.me.entity.model.palmistry;

import com.dorridex.me.entity.model.horoscope.BaseCard;

public class PalmistryScores extends BaseCard {

  private float life;
  private float head;
  private float heart;

  public PalmistryScores(float life, float head, float heart) {
    this.life = life;
    this.head = head;
    this.heart = heart;
  }

  public float getLife() {
    return life;
  }

  public float getHead() {
    return head;
  }

  public float getHeart() {
    return heart;
  }

  @Override
  public int getViewType() {
    return 202;
  }
}
