/*
 * Six float category ratings parsed from JSON by Gson. They can be averaged, or converted into a
 * LuckScoreCard for display.
 */
package com.dorridex.me.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ScoreRatings extends BaseCard {
    @SerializedName("love")
    private float love;
    @SerializedName("health")
    private float health;
    @SerializedName("wealth")
    private float wealth;
    @SerializedName("family")
    private float family;
    @SerializedName("career")
    private float career;
    @SerializedName("marriage")
    private float marriage;

    public float getLove() {
        return love;
    }

    public float getHealth() {
        return health;
    }

    public float getWealth() {
        return wealth;
    }

    public float getFamily() {
        return family;
    }

    public float getCareer() {
        return career;
    }

    public float getMarriage() {
        return marriage;
    }

    /**
     * Averages the six ratings and rounds to one decimal, half up. For example, 4, 3, 5, 4, 3, 4
     * sum to 23, and 23 / 6 = 3.833 becomes 3.8.
     */
    public float getAverage() {
        float luck = (love + health + wealth + family + career + marriage) / 6f;
        return new BigDecimal(luck).setScale(1, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }

    /**
     * The int casts cut each category score toward zero, so 4.9 becomes 4. Luck keeps the rounded
     * one-decimal average.
     */
    public LuckScoreCard toLuckScore() {
        return new LuckScoreCard(getAverage(), (int) love, (int) health, (int) wealth, (int) family, (int) career, (int) marriage);
    }
}
