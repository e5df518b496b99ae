/*
 * Keeps at most one ready interstitial per fetcher and reloads it around app visibility. requestAd
 * starts a load only when the network is up, no ad is ready or loading, and an activity is
 * visible. The shared callback either keeps the result as readyAd or destroys it; after a failure
 * it schedules a retry 5 seconds later. Once a request has been made, an activity becoming visible
 * or the network reconnecting also calls requestAd. Ads older than an hour are dropped.
 * tryConsumeAd hands the ready ad to a caller and refills according to autoRetry.
 */
package com.dorridex.me.ad;

import static com.dorridex.me.utils.Logger.logDebug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.common.utils.NetworkUtils;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.ad.request.InterstitialRequester;
import com.dorridex.me.utils.ActivityHelper;
import com.dorridex.me.utils.NetworkChangeReceiver;
import com.dorridex.me.utils.callback.Function;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class InterstitialAdFetcher implements ActivityHelper.ActivityListener {
    /**
     * 3,600,000 ms, the longest a loaded ad is kept before it is discarded.
     */
    private static final long ONE_HOUR_MS = TimeUnit.HOURS.toMillis(1);

    private final String tag;
    private final Context appContext;
    protected final Context hostContext;
    private final int sourceId;

    /**
     * Requesters this fetcher still owns. A callback from a requester not in this set is answered
     * by destroying that requester.
     */
    private final Set<AdRequester> activeRequests = new HashSet<>();

    /**
     * 已加载完成、等待被消耗的广告
     */
    private volatile AdRequester readyAd;

    /**
     * 当前正在加载中的请求
     */
    private volatile AdRequester pendingRequest;

    /**
     * 是否已发起过请求，发起后才会在界面恢复或网络恢复时重试
     */
    private boolean requested;

    /**
     * 广告被消耗后是否自动发起新的请求
     */
    private boolean autoRetry = true;

    private final Handler mainHandler;

    public InterstitialAdFetcher(String tag, Context appContext, Context hostContext, int sourceId) {
        this.tag = tag;
        this.appContext = appContext;
        this.hostContext = hostContext;
        this.sourceId = sourceId;
        ActivityHelper.getInstance(appContext).addListener(this);
        new NetworkChangeReceiver() {
            @Override
            public void onNetworkStateChanged(Context context, boolean connected) {
                super.onNetworkStateChanged(context, connected);
                if (!connected) {
                    return;
                }
                // Reconnection retries only after a first request. retryTask itself then checks
                // that an activity is visible.
                if (requested) {
                    retryTask.run();
                }
            }
        }.register(appContext);
        mainHandler = new Handler(Looper.getMainLooper());
        logDebug(tag, "InterstitialAdFetcher: 创建实例并注册监听时间");
    }

    @Override
    public void onVisible(Activity activity) {
        logDebug(tag, "onResumed: " + activity);
        // Every visible activity, once a request has been made, drops a stale ad and then asks for
        // a new one.
        if (requested) {
            discardExpiredAd();
            requestAd();
        }
    }

    @Override
    public void onHidden(Activity activity) {
        logDebug(tag, "onStopped: " + activity);
    }

    /**
     * 抛弃超时广告，避免用一个小时前缓存的广告当做即时广告使用
     */
    public void discardExpiredAd() {
        if (readyAd == null) {
            return;
        }
        long loadedTime = readyAd.getLoadedTime();
        long now = System.currentTimeMillis();
        // Example: an ad loaded at time t and checked at t + 3,600,001 ms is discarded. One
        // checked at exactly t + 3,600,000 ms is kept.
        if (now - loadedTime > ONE_HOUR_MS) {
            logDebug(tag, "checkWasted: 已加载的广告超时，立即销毁");
            readyAd.resetToIdle();
            // Removed from ownership before destroy, so a late callback for this requester is
            // treated as stale.
            activeRequests.remove(readyAd);
            readyAd.destroy();
            readyAd = null;
        }
    }

    public boolean hasReadyAd() {
        // The expiry check runs first, so an ad older than an hour reports false here.
        discardExpiredAd();
        return readyAd != null;
    }

    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {

            // With no visible activity the retry is dropped, not rescheduled; the next onVisible
            // requests again.
            if (ActivityHelper.getInstance(appContext).hasVisibleActivity()) {
                logDebug(tag, "run: 触发重试时处于信息流内部界面，触发重试");
                requestAd();
            } else {
                logDebug(tag, "run: 触发重试时不存在可见的信息流界面，忽略重试");
            }
        }
    };

    public InterstitialAdFetcher setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    public boolean tryConsumeAd(Function<InterstitialRequester, Boolean> consumeFunc) {
        // A null or false result from consumeFunc counts as not consumed and leaves readyAd in
        // place. The requestAd call in the else branch then returns early because an ad is still
        // ready.
        if (readyAd != null && Boolean.TRUE.equals(consumeFunc.apply((InterstitialRequester) readyAd))) {
            activeRequests.remove(readyAd);
            readyAd = null;
            logDebug(tag, "tryConsumeAd: 成功消耗掉已加载好的广告");
            if (autoRetry) {
                requestAd();
            }
            return true;
        } else {
            requestAd();
            return false;
        }
    }

    public void requestAd() {
        // Set before any refusal, so a refused attempt still enables retries on visibility and
        // reconnection.
        requested = true;
        if (!NetworkUtils.isNetworkOK(appContext)) {
            logDebug(tag, "canRequest: 当前网络状态不良，不发起请求");
            return;
        }
        if (readyAd != null) {
            logDebug(tag, "canRequest: 缓存的广告已存在，无需发起新的请求");
            return;
        }
        if (pendingRequest != null) {
            logDebug(tag, "canRequest: 当前正在请求中，无法发起新的请求");
            // While a load is in flight, prepare is repeated on the same requester
            // (refused unless it is idle again) instead of creating a new one.
            pendingRequest.prepare(null);
            return;
        }
        if (!ActivityHelper.getInstance((Application) appContext.getApplicationContext()).hasVisibleActivity()) {
            logDebug(tag, "canRequest: 当前不处于应用内部界面，无法发起请求");
            return;
        }
        // Cancels a queued failure retry so it cannot start a second load alongside this one.
        mainHandler.removeCallbacks(retryTask);
        final InterstitialRequester ad = createAd(hostContext, sourceId);
        // pendingRequest is set before prepare, so even an immediate callback matches it.
        pendingRequest = ad;
        activeRequests.add(ad);
        ad.addListener(loadCallback);
        logDebug(tag, "prepare: 发起广告加载");
        ad.prepare(null);
    }

    // 创建具有特定广告位ID的广告请求提交者
    protected abstract InterstitialRequester createAd(Context context, int sourceId);

    /**
     * Shared by every requester. A result is kept only when its requester is still owned and is
     * the current pendingRequest; otherwise it is destroyed.
     */
    private AdRequester.AdRequesterListener loadCallback = new AdRequester.AdRequesterListener() {

        @Override
        public void onAdPrepared(AdRequester ad) {
            super.onAdPrepared(ad);
            if (!activeRequests.contains(ad)) {
                logDebug(tag, "onAdLoaded: 加载成功时发现此次加载早已经被清理，执行销毁");
                ad.destroy();
            } else if (ad != pendingRequest) {
                logDebug(tag, "onAdLoaded: 返回的请求并非当前正在进行的请求，判定状态非法，执行销毁");
                ad.destroy();
            } else {
                // 正常加载流程
                logDebug(tag, "prepare: 广告加载成功");
                readyAd = (InterstitialRequester) ad;
            }
            // Cleared after every result, stale ones included, so the next requestAd can start a
            // fresh load.
            pendingRequest = null;
        }

        @Override
        public void onAdFailed(AdRequester ad) {
            super.onAdFailed(ad);
            if (!activeRequests.contains(ad)) {
                logDebug(tag, "onAdFailed: 加载失败时发现此次加载早已经被清理，执行销毁");
                ad.destroy();
            } else if (ad != pendingRequest) {
                logDebug(tag, "onAdFailed: 返回的请求并非当前正在进行的请求，判定状态非法，执行销毁");
                ad.destroy();
            } else {
                logDebug(tag, "onAdFailed: " + ad + "加载失败，等待下次调用prepared");
                activeRequests.remove(ad);
                ad.destroy();
            }
            pendingRequest = null;
            // Scheduled after every failure callback, stale ones included. When it runs, retryTask
            // still requires a visible activity.
            mainHandler.postDelayed(retryTask, 5000);
        }
    };

}
