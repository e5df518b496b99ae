/*
 * Forecast for a single date, with a rating object and a language code parsed from JSON. The
 * language stays "en" when the field is absent. Its date label comes from passing the raw date
 * string to DateUtils.formatDisplayDate.
 */
package com.dorridex.me.entity.model.horoscope;

import com.dorridex.me.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

public class DailyForecast extends Forecast {
    @SerializedName("date")
    private String date;
    @SerializedName("rating")
    private ScoreRatings rating;
    //default "en"
    @SerializedName("lang")
    private String language = "en";

    public String getLanguage() {
        return language;
    }

    public ScoreRatings getRating() {
        return rating;
    }

    @Override
    public String getDateLabel() {
        return DateUtils.formatDisplayDate(date);
    }
}
