package com.dorridex.me.utils;

import android.content.Context;

/**
 * Stored config values that override the built-in ones; a key with nothing stored gives null.
 */
public class ConfigStore {
    private static final String PREF_NAME = "sp_config_store";

    public static String get(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
