/*
 * Forecast for one month. Its label turns the integer month field into a string and formats it
 * through DateUtils.formatMonthYear.
 */
package com.dorridex.me.entity.model.horoscope;

import com.dorridex.me.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

public class MonthlyForecast extends Forecast {
    @SerializedName("month")
    private int month;

    @Override
    public String getDateLabel() {
        return DateUtils.formatMonthYear(String.valueOf(month));
    }
}
