package com.google.android.gms.ads;

// Stand-in for AdMob's entry point: keeps the app id it is given and hands out placeholder rewarded
// video ads (shown in AdActivity; rewarded when the placeholder video runs to its end).

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    /** Length of the placeholder video. */
    static final long VIDEO_MILLIS = 3000;

    private static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new PlaceholderRewardedVideoAd(context);
    }

    static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static final class PlaceholderRewardedVideoAd implements RewardedVideoAd, AdActivity.Session {
        private final Context context;
        private RewardedVideoAdListener listener;
        private boolean loaded;

        PlaceholderRewardedVideoAd(Context context) {
            this.context = context;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(final String adUnitId, AdRequest request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                RewardedVideoAdListener l = listener;
                if (l == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    l.onRewardedVideoAdFailedToLoad(1);
                } else if (!isOnline(context)) {
                    l.onRewardedVideoAdFailedToLoad(2);
                } else {
                    loaded = true;
                    l.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (loaded) {
                loaded = false;
                AdActivity.start(context, this);
            }
        }

        @Override
        public void destroy(Context context) {
            listener = null;
            loaded = false;
        }

        /** No mediation network stands behind the placeholder. */
        @Override
        public String getMediationAdapterClassName() {
            return null;
        }

        @Override
        public long videoMillis() {
            return VIDEO_MILLIS;
        }

        @Override
        public void opened() {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
            }
        }

        @Override
        public void clicked() {
            if (listener != null) {
                listener.onRewardedVideoAdLeftApplication();
            }
        }

        @Override
        public void videoEnded() {
            if (listener != null) {
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
            }
        }

        @Override
        public void closed() {
            if (listener != null) {
                listener.onRewardedVideoAdClosed();
            }
        }
    }
}
