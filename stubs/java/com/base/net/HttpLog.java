// Stand-in for the maker's HTTP library (com.base.net): its log switch, writing to android.util.Log.
package com.base.net;

import android.util.Log;

public final class HttpLog {

    private static final String TAG = "HttpClient";
    private static volatile boolean debugEnabled;

    private HttpLog() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logDebug(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }

    public static void logError(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }
}
