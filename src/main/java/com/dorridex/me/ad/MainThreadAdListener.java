/*
 * Adapts the SDK's AdLoadListener callbacks to an AdListener and delivers each one on the main
 * thread. A call that already runs on the main looper is forwarded straight away; any other call
 * is posted through ThreadManager. Six AdListener methods are forwarded, and onFailure is never
 * called from here.
 */
package com.dorridex.me.ad;

import android.os.Looper;

import com.cs.bd.ad.bean.AdInfo;
import com.cs.bd.ad.manager.AdManager;
import com.cs.bd.common.utils.thread.ThreadManager;

public class MainThreadAdListener implements AdManager.AdLoadListener {

    /**
     * No null check is made, so a null listener fails with NullPointerException on the first
     * forwarded callback.
     */
    private final AdListener listener;

    public MainThreadAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(final boolean result, final AdInfo adInfo) {
        // Comparing loopers detects the main thread. On the main thread the call is synchronous;
        // from any other thread it runs later on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result, adInfo);
                }
            });
        } else {
            listener.onResult(result, adInfo);
        }
    }

    @Override
    public void onAdInfo(final AdInfo adInfo) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdInfo(adInfo);
                }
            });
        } else {
            listener.onAdInfo(adInfo);
        }
    }

    @Override
    public void onStatusChanged(final int status) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onStatusChanged(status);
                }
            });
        } else {
            listener.onStatusChanged(status);
        }
    }

    @Override
    public void onEvent(Object callbackInfo) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(callbackInfo);
                }
            });
        } else {
            listener.onEvent(callbackInfo);
        }
    }

    @Override
    public void onStart(Object callbackInfo) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(callbackInfo);
                }
            });
        } else {
            listener.onStart(callbackInfo);
        }
    }

    @Override
    public void onFinish(Object callbackInfo) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(callbackInfo);
                }
            });
        } else {
            listener.onFinish(callbackInfo);
        }
    }

}
