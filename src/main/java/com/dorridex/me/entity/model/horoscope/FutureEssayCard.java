package com.dorridex.me.entity.model.horoscope;

/**
 * EssayCard that also holds a zodiac sign, a title, a list position and a source type, set by the
 * caller.
 */
public class FutureEssayCard extends EssayCard {

    private ZodiacSign zodiac;
    private String title;
    private int position;
    private int sourceType;

    public void setZodiac(ZodiacSign zodiac) {
        this.zodiac = zodiac;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
