package com.dorridex.me.engine.statistic;

import com.dorridex.me.db.SharedPrefsHelper;

/**
 * Flags of the statistics uploads, kept in the "sp_track_ctrl" preferences.
 */
public class StatisticPrefs {
    private static final String PREF_NAME = "sp_track_ctrl";

    public static boolean getBoolean(String key) {
        return SharedPrefsHelper.of(PREF_NAME).getBoolean(key);
    }
}
