package com.google.android.gms.ads.reward;

// Stand-in for AdMob's reward item; the app only receives it.

public interface RewardItem {
}
