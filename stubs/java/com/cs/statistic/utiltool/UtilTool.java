// Stand-in for the maker's statistics SDK (com.cs.statistic): formats a time in Beijing time (UTC+8).
package com.cs.statistic.utiltool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class UtilTool {

    private UtilTool() {
    }

    public static String getBeiJinTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(millis));
    }
}
