package com.dorridex.me.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the forecast API ("yyyyMMdd" days, month 1 to 12, "yyyy" years) and their display
 * labels in the default locale.
 */
public class DateUtils {
    private static final String DAY_PATTERN = "yyyyMMdd";

    public static String getTodayDate() {
        return format(Calendar.getInstance(), DAY_PATTERN, Locale.US);
    }

    public static String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format(calendar, DAY_PATTERN, Locale.US);
    }

    public static String getCurrentMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Data saved at the given time expires when the day changes.
     */
    public static boolean isExpired(long savedTime) {
        return !DateUtils.isSameDay(savedTime, System.currentTimeMillis());
    }

    /**
     * "yyyyMMdd" to e.g. "Mar 5, 2024"; text that is not such a date is returned as it is.
     */
    public static String formatDisplayDate(String date) {
        return reformat(date, "MMM d, yyyy");
    }

    /**
     * Month 1 to 12 of the current year to e.g. "March 2024".
     */
    public static String formatMonthYear(String month) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        } catch (NumberFormatException e) {
            return month;
        }
        return format(calendar, "MMMM yyyy", Locale.getDefault());
    }

    /**
     * Two "yyyyMMdd" dates to e.g. "Mar 4 - Mar 10".
     */
    public static String formatDateRange(String startDate, String endDate) {
        return reformat(startDate, "MMM d") + " - " + reformat(endDate, "MMM d");
    }

    private static String reformat(String date, String pattern) {
        if (date == null) {
            return "";
        }
        try {
            SimpleDateFormat parser = new SimpleDateFormat(DAY_PATTERN, Locale.US);
            parser.setLenient(false);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(parser.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    private static String format(Calendar calendar, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(calendar.getTime());
    }

    /**
     * True when both times fall on the same calendar day in the default time zone.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
