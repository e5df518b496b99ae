package com.common.log.util;

// Stand-in for the maker's common log library: writes to android.util.Log.

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
