package com.cs.bd.ad;

// Stand-in for the maker's ad SDK. Its ad server is not rebuilt: each request is answered on the
// device with placeholder AdMob ads (the gms.ads stand-ins) — an interstitial (source 8, style 2)
// is loaded here, other sources are handed to the app's outer loader — and the listener is told
// loaded / failed / shown / clicked / closed.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.ad.bean.AdInfo;
import com.cs.bd.ad.manager.AdManager;
import com.cs.bd.ad.params.AdLoadParams;
import com.cs.bd.ad.params.AdSources;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.source.info.AdSourceInfo;
import com.cs.bd.a.l.a.a_2;
import com.cs.bd.common.utils.NetworkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;

public final class AdSdk {

    /** Failure codes given to AdLoadListener.onStatusChanged. */
    private static final int STATUS_NO_NETWORK = 1;
    private static final int STATUS_NO_SOURCE = 2;
    private static final int STATUS_TIMEOUT = 3;

    private static String packageName;
    private static ClientParams clientParams;

    private AdSdk() {
    }

    public static void init(Context context, String packageName, String userId, String gaid, String channel,
                            ClientParams params) {
        AdSdk.packageName = packageName;
        AdSdk.clientParams = params;
    }

    public static void loadAd(final AdLoadParams params) {
        new Handler(Looper.getMainLooper()).post(() -> load(params));
    }

    private static void load(AdLoadParams params) {
        AdManager.AdLoadListener listener = params.listener;
        if (!NetworkUtils.isNetworkOK(params.context)) {
            listener.onStatusChanged(STATUS_NO_NETWORK);
            return;
        }
        if (params.adSources != null) {
            for (AdSources.Entry entry : params.adSources.entries) {
                if (entry.adSourceType == 8 && entry.adStyle == 2) {
                    loadInterstitial(params, source(params, entry));
                    return;
                }
            }
        }
        if (params.pendingAdSources != null && params.outerAdLoader != null
                && !params.pendingAdSources.entries.isEmpty()) {
            loadOuter(params, source(params, params.pendingAdSources.entries.get(0)));
            return;
        }
        listener.onStatusChanged(STATUS_NO_SOURCE);
    }

    /** The placeholder ad unit of a module's source; the ad server that would name the real one is not rebuilt. */
    private static AdSourceInfo source(AdLoadParams params, AdSources.Entry entry) {
        String unitId = "standin/" + params.moduleId + "/" + entry.adSourceType + "_" + entry.adStyle;
        return new AdSourceInfo(entry.adSourceType, entry.adStyle, unitId, "standin/" + packageName);
    }

    private static AdInfo result(AdSourceInfo source, Object ad) {
        a_2 ads = new a_2();
        ads.a(source.getAdUnitId(), Collections.singletonList(ad));
        return new AdInfo(ads, source);
    }

    private static void loadInterstitial(AdLoadParams params, final AdSourceInfo source) {
        final AdManager.AdLoadListener listener = params.listener;
        final InterstitialAd ad = new InterstitialAd(params.context);
        ad.setAdUnitId(source.getAdUnitId());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onResult(false, result(source, ad));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onStatusChanged(errorCode);
            }

            @Override
            public void onAdOpened() {
                listener.onEvent(ad);
            }

            @Override
            public void onAdClicked() {
                listener.onStart(ad);
            }

            @Override
            public void onAdClosed() {
                listener.onFinish(ad);
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }

    /** Asks the app's outer loader; the first load answer counts, and none within its timeout is a failure. */
    private static void loadOuter(AdLoadParams params, final AdSourceInfo source) {
        final AdManager.AdLoadListener listener = params.listener;
        final Handler handler = new Handler(Looper.getMainLooper());
        final boolean[] settled = {false};
        final Runnable timeout = () -> {
            if (!settled[0]) {
                settled[0] = true;
                listener.onStatusChanged(STATUS_TIMEOUT);
            }
        };
        OuterAdLoader loader = params.outerAdLoader;
        loader.setAdSource(source);
        handler.postDelayed(timeout, loader.getTimeout());
        loader.loadAd(new OuterAdLoader.Callback() {
            @Override
            public void a(a_2 ads) {
                if (!settled[0]) {
                    settled[0] = true;
                    handler.removeCallbacks(timeout);
                    listener.onResult(false, new AdInfo(ads, source));
                }
            }

            @Override
            public void a(int errorCode) {
                if (!settled[0]) {
                    settled[0] = true;
                    handler.removeCallbacks(timeout);
                    listener.onStatusChanged(errorCode);
                }
            }

            @Override
            public void a(Object ad) {
                listener.onEvent(ad);
            }

            @Override
            public void b(Object ad) {
                listener.onStart(ad);
            }

            @Override
            public void c(Object ad) {
                listener.onFinish(ad);
            }
        });
    }
}
