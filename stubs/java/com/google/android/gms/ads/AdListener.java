package com.google.android.gms.ads;

// Stand-in for AdMob's interstitial listener (used by the maker's ad SDK stand-in).

public abstract class AdListener {

    public void onAdLoaded() {
    }

    /** codes: 1 invalid request, 2 network error */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
