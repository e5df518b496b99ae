/*
 * Card holding an overall luck score plus six whole-number category scores, all fixed at
 * construction since there are no setters. It uses the fixed view type 501.
 * ScoreRatings.toLuckScore builds one from rated values.
 */
package com.dorridex.me.entity.model.horoscope;

public class LuckScoreCard extends BaseCard {
    /**
     * Float because it holds the one-decimal average from ScoreRatings.getAverage, for example
     * 3.8, while the category scores are whole numbers.
     */
    private float luck;
    private int love;
    private int health;
    private int wealth;
    private int family;
    private int career;
    private int marriage;

    public LuckScoreCard(float luck, int love, int health, int wealth, int family, int career, int marriage) {
        this.luck = luck;
        this.love = love;
        this.health = health;
        this.wealth = wealth;
        this.family = family;
        this.career = career;
        this.marriage = marriage;
    }

    public float getLuck() {
        return luck;
    }

    public int getLove() {
        return love;
    }

    public int getHealth() {
        return health;
    }

    public int getWealth() {
        return wealth;
    }

    public int getFamily() {
        return family;
    }

    public int getCareer() {
        return career;
    }

    public int getMarriage() {
        return marriage;
    }

    /**
     * Card with every score at zero; toString shows luck as 0.0 and the others as 0.
     */
    public static LuckScoreCard empty() {
        return new LuckScoreCard(0, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public String toString() {
        // Builds a single line such as "Luck Score：3.8, Love Score：4, …". The labels use a
        // full-width colon, and there is no trailing separator after the marriage score.
        StringBuilder builder = new StringBuilder();
        builder.append("Luck Score：").append(luck).append(", ");
        builder.append("Love Score：").append(love).append(", ");
        builder.append("Health Score：").append(health).append(", ");
        builder.append("Wealth Score：").append(wealth).append(", ");
        builder.append("Family Score：").append(family).append(", ");
        builder.append("Career Score：").append(career).append(", ");
        builder.append("Marriage Score：").append(marriage);
        return builder.toString();
    }

    @Override
    public int getViewType() {
        return 501;
    }
}
