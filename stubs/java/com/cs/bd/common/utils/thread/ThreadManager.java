package com.cs.bd.common.utils.thread;

// Stand-in for the maker's SDK thread helper: runs work on the main thread (at once when already there).

import android.os.Looper;

import com.cs.bd.c.a.f.b;

public final class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            b.a().d(task);
        }
    }
}
