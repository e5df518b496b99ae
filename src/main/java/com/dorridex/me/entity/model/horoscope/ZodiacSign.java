package com.dorridex.me.entity.model.horoscope;

import android.text.TextUtils;

import com.dorridex.me.common.ViewTyped;
import com.dorridex.me.utils.Zodiac;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Zodiac sign record parsed from JSON, holding an id, a name, start and end date strings and a
 * list of characteristic essay cards. getSignName looks up a label by id through
 * Zodiac.getSignLabel instead of using the parsed name. toString serializes only the
 * characteristics list as JSON. The view type is always 0.
 */
public class ZodiacSign implements ViewTyped {

    @SerializedName("id")
    private int zodiacId;
    @SerializedName("name")
    private String name;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("characteristic")
    private List<EssayCard> characteristics;

    public int getZodiacId() {
        return zodiacId;
    }

    public void setZodiacId(int zodiacId) {
        this.zodiacId = zodiacId;
    }

    public String getSignName() {
        return Zodiac.getSignLabel(zodiacId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Replaces every hyphen with a slash in both dates, so "03-21" and "04-19" give "03/21 -
     * 04/19". Both dates must be non-null.
     */
    public String getDateRange() {
        return startDate.replace("-", "/") + " - " + endDate.replace("-", "/");
    }

    /**
     * Splits the start date on every non-digit character and parses the second piece. For example,
     * "03-21" gives 21, and an empty date or one with fewer than two pieces gives 0.
     */
    public int getYear() {
        if (!TextUtils.isEmpty(startDate)) {
            String[] dateArray = startDate.split("[^0-9]");
            if (dateArray.length >= 2) {
                return Integer.parseInt(dateArray[1]);
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(characteristics);
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
