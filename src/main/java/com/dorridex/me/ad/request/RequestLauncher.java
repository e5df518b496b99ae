/*
 * Wraps one ad load with a start delay, an attempt budget and an overall time limit, standing
 * between the AdLoader and the requester. create returns a configurator that builds a fresh
 * launcher per configure call, so attempt counts and outcome never carry over between loads. The
 * launcher registers itself as the loader's listener, retries after each failure, and forwards at
 * most one outcome to the requester.
 */
package com.dorridex.me.ad.request;

import com.dorridex.me.ad.AdListener;
import com.dorridex.me.ad.AdListenerAdapter;
import com.dorridex.me.ad.AdLoader;
import com.dorridex.me.ad.request.AdRequester.AdRequestConfigurator;
import com.dorridex.me.utils.Logger;

/**
 * 请求发起类:
 */
public class RequestLauncher extends AdListenerAdapter {

    private final String tag;
    private final AdLoader request;
    private int retriesLeft;
    private final long delayMillis;
    private final long timeoutMillis;

    private final AdListener listener;
    /**
     * Tri-state outcome: null while pending, true once any onResult arrives, and false after final
     * failure. Once it is non-null, later results and status codes are ignored.
     */
    private Boolean loadSucceeded;
    /**
     * Latest real failure code, which is reported in place of the internal exhaustion or timeout
     * codes. If no attempt failed it stays null, and -1 is reported instead.
     */
    private Integer lastErrorCode;

    public static AdRequestConfigurator create(String tag, int retries) {
        // Long.MAX_VALUE means no time limit, so launch schedules no timeoutTask.
        return create(tag, retries, 0L, Long.MAX_VALUE);
    }

    public static AdRequestConfigurator create(String tag, final int retries, final long delayMillis, final long timeoutMillis) {
        return new AdRequestConfigurator() {
            @Override
            public void configure(AdLoader request, AdRequester listener) {
                new RequestLauncher(tag, request, listener, retries, delayMillis, timeoutMillis).launch();
            }
        };
    }

    private RequestLauncher(String tag, AdLoader request, AdListener listener, int retries, long delayMillis, long timeoutMillis) {
        this.tag = tag;
        this.request = request;
        this.listener = listener;
        retriesLeft = retries;
        this.delayMillis = Math.max(delayMillis, 0L);
        this.timeoutMillis = timeoutMillis;
        // A negative delay is first clamped to 0. A limit that is not later than the delay is
        // rejected, for example delay 500 with timeout 500.
        if (this.timeoutMillis <= this.delayMillis) {
            throw new IllegalArgumentException();
        }
    }

    private void launch() {
        if (delayMillis > 0L) {
            Logger.logDebug(tag, "launch-> 延迟" + delayMillis + "毫秒后发起请求");
            com.cs.bd.c.a.f.b.a().b(delayedLaunch, delayMillis);
        } else {
            Logger.logDebug(tag, "launch-> 直接发起请求");
            delayedLaunch.run();
        }
        if (timeoutMillis != Long.MAX_VALUE) {
            com.cs.bd.c.a.f.b.a().b(timeoutTask, timeoutMillis);
        }
    }

    private final Runnable delayedLaunch = new Runnable() {
        @Override
        public void run() {
            // The decrement happens after the comparison. With 3 attempts, runs see 3, 2 and 1 and
            // load; the fourth run sees 0 and reports exhaustion. With 0 attempts the first run
            // fails at once.
            if (retriesLeft-- > 0) {
                Logger.logDebug(tag, "launch: 发起广告加载，剩余加载次数：" + retriesLeft);
                request.loadAd(RequestLauncher.this);
            } else {
                Logger.logDebug(tag, "launch: 加载次数已用尽，判定为加载失败");
                onStatusChanged(-8971297);
            }
        }
    };

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Fails the load only while the outcome is still pending.
            if (loadSucceeded == null) {
                Logger.logDebug(tag, "run-> 到达时限，主动触发超时失败");
                onStatusChanged(-8971298);
            }
        }
    };

    @Override
    public void onResult(boolean b, com.cs.bd.ad.bean.AdInfo adRequest) {
        super.onResult(b, adRequest);
        if (loadSucceeded != null) {
            return;
        }
        loadSucceeded = true;
        // The flag b is forwarded as given; even false ends further retries.
        listener.onResult(b, adRequest);
    }

    @Override
    public void onStatusChanged(int result) {
        super.onStatusChanged(result);
        if (loadSucceeded != null) {
            return;
        }

        if (result == -8971298 || result == -8971297) {
            loadSucceeded = false;
            Logger.logDebug(tag, "onAdFail-> 广告最终加载失败，原因：" + (result == -8971298 ? "超时" : "次数用尽") + "，最后一次真实失败错误码为：" + lastErrorCode);
            // For example, attempts failing with codes 3 and then 7, followed by a timeout, report
            // 7 to the requester.
            listener.onStatusChanged(lastErrorCode != null ? lastErrorCode : -1);
        } else {
            /* 加载失败:根据状态判断，如果还有机会，触发请求 */
            Logger.logDebug(tag, "onAdFailed: 广告加载失败，准备重试");
            lastErrorCode = result;
            // A retry starts straight away without the start delay, and it consumes one attempt.
            delayedLaunch.run();
        }
    }

    @Override
    public void onAdInfo(com.cs.bd.ad.bean.AdInfo info) {
        super.onAdInfo(info);
        // Ad info and later events reach the requester only after a result is accepted; those from
        // pending or failed loads are dropped.
        if (Boolean.TRUE.equals(loadSucceeded)) {
            listener.onAdInfo(info);
        }
    }

    @Override
    public void onEvent(Object ev) {
        super.onEvent(ev);
        if (Boolean.TRUE.equals(loadSucceeded)) {
            listener.onEvent(ev);
        }
    }

    @Override
    public void onStart(Object requester) {
        super.onStart(requester);
        if (Boolean.TRUE.equals(loadSucceeded)) {
            listener.onStart(requester);
        }
    }

    @Override
    public void onFinish(Object requester) {
        super.onFinish(requester);
        if (Boolean.TRUE.equals(loadSucceeded)) {
            listener.onFinish(requester);
        }
    }

    @Override
    public void onFailure(Object ad) {
        super.onFailure(ad);
        if (Boolean.TRUE.equals(loadSucceeded)) {
            listener.onFailure(ad);
        }
    }
}
