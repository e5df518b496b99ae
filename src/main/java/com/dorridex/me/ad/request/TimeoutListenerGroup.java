/*
 * Listener group that turns silence into failure. After startTimer, if no prepared, failed, shown
 * or reset event arrives within the timeout, listeners receive onAdFailed(null). The timedOut flag
 * marks the cycle as settled, so only the first failure is forwarded and the countdown is
 * cancelled once an outcome arrives.
 */
package com.dorridex.me.ad.request;

import android.os.Handler;

import com.dorridex.me.utils.Logger;

/**
 * 超时监听列表，初始化后需要显示调用 startTimer() 启动计时
 */
public class TimeoutListenerGroup extends ListenerGroup {

    public static final String TAG2;

    static {
        TAG2 = "j";
    }

    private final long timeoutMillis;
    private Handler handler;
    private volatile boolean timedOut;

    public TimeoutListenerGroup(long timeout) {
        this.timeoutMillis = timeout;
        // new Handler() binds to the constructing thread's Looper, which is where timeoutRunnable
        // later runs.
        handler = new Handler();
        if (timeout <= 0L) {
            throw new IllegalArgumentException();
        }
    }

    public void startTimer() {
        timedOut = false;
        handler.removeCallbacks(timeoutRunnable);
        // Calling this again restarts the countdown and re-arms failure forwarding.
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!timedOut) {
                Logger.logDebug(TAG2, "invokeLoading-> 超时，强制触发失败");
                // On a timeout the requester passed is null, so listeners must accept null.
                onAdFailed(null);
            }

        }
    };

    @Override
    public void onAdPrepared(AdRequester requester) {
        super.onAdPrepared(requester);
        timedOut = true;
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onAdFailed(AdRequester requester2) {
        if (!timedOut) {
            super.onAdFailed(requester2);
            timedOut = true;
        }
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onAdShown(AdRequester requester2) {
        super.onAdShown(requester2);
        timedOut = true;
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onAdReset(AdRequester requester) {
        super.onAdReset(requester);
        timedOut = true;
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        handler.removeCallbacks(timeoutRunnable);
    }
}
