package com.google.android.gms.ads;

// Stand-in for AdMob's interstitial: loads a placeholder when there is a network and shows it in
// AdActivity, reporting to its AdListener.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(1);
            } else if (!MobileAds.isOnline(context)) {
                listener.onAdFailedToLoad(2);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdActivity.start(context, new AdActivity.Session() {
            @Override
            public long videoMillis() {
                return 0;
            }

            @Override
            public void opened() {
                listener.onAdOpened();
            }

            @Override
            public void clicked() {
                listener.onAdClicked();
            }

            @Override
            public void videoEnded() {
            }

            @Override
            public void closed() {
                listener.onAdClosed();
            }
        });
    }
}
