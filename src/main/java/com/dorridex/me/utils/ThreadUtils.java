/*
 * Posts runnables to the main thread or to one background HandlerThread that starts when the class
 * loads.
 */
package com.dorridex.me.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils {
    private static Handler mainHandler;
    private static HandlerThread workThread = new HandlerThread("work_thread");
    private static Handler workHandler;

    /**
     * Runs on the single work thread in posting order. A null runnable is ignored.
     */
    public static void postOnWorkThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        workHandler.post(runnable);
    }

    /**
     * The runnable actually runs on AsyncTask's shared thread pool, and the work thread only waits
     * out the delay j. A j of zero or less runs it on the pool at once.
     */
    @SuppressLint({"NewApi"})
    public static void postOnWorkThreadDelayed(final Runnable runnable, long j) {
        if (runnable == null || workHandler == null) {
            return;
        }
        if (j > 0) {
            workHandler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
                }
            }, j);
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
        }
    }

    public static void postOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postOnMainThreadDelayed(Runnable runnable, long j) {
        mainHandler.postDelayed(runnable, j);
    }

    static {
        // Runs at class load, so both handlers exist before any method is called.
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
