package com.google.android.gms.ads.reward;

// Stand-in for AdMob's rewarded video ad (MobileAds hands out a placeholder implementation).

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void destroy(Context context);

    String getMediationAdapterClassName();
}
