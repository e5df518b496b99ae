package com.cs.bd.commerce.util;

// Stand-in for the maker's commerce SDK logger: writes to android.util.Log.

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
