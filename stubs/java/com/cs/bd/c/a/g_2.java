package com.cs.bd.c.a;

// Stand-in for the maker's SDK debug logger (obfuscated name g_2): writes to android.util.Log.

import android.util.Log;

public final class g_2 {

    private g_2() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
