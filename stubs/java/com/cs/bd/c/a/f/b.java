package com.cs.bd.c.a.f;

// Stand-in for the maker's SDK main-thread executor (obfuscated name b): posts work to the main looper.

import android.os.Handler;
import android.os.Looper;

public final class b {

    private static final b INSTANCE = new b();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    /** Runs the task on the main thread after the delay. */
    public void b(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** Runs the task on the main thread, later. */
    public void d(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
