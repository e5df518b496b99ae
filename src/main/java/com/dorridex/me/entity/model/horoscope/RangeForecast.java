/*
 * Forecast covering a period. Its label is built by DateUtils.formatDateRange from the raw
 * start_date and end_date strings parsed from JSON.
 */
package com.dorridex.me.entity.model.horoscope;

import com.dorridex.me.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

public class RangeForecast extends Forecast {
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;

    @Override
    public String getDateLabel() {
        return DateUtils.formatDateRange(startDate, endDate);
    }
}
