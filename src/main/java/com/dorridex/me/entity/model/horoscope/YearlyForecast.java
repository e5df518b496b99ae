/*
 * Forecast for a year; the date label is just the integer year field as text, or "0" if the JSON
 * lacked it.
 */
package com.dorridex.me.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public class YearlyForecast extends Forecast {
    @SerializedName("year")
    private int year;

    @Override
    public String getDateLabel() {
        return String.valueOf(year);
    }
}
