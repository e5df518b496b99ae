package com.cs.bd.ad.params;

// Stand-in for the ad SDK's outer loader: an app-side loader the SDK asks to load a pending ad source.

import com.cs.bd.ad.source.info.AdSourceInfo;

public abstract class OuterAdLoader {

    private AdSourceInfo adSource;

    public abstract void loadAd(Callback callback);

    /** How long the SDK waits for the callback, in milliseconds. */
    public abstract long getTimeout();

    /** The ad source to load, set by the SDK before loadAd. */
    public AdSourceInfo getAdSource() {
        return adSource;
    }

    public void setAdSource(AdSourceInfo adSource) {
        this.adSource = adSource;
    }

    public interface Callback extends com.cs.bd.a.k.e_2.a_2 {
    }
}
