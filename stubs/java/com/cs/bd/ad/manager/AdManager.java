package com.cs.bd.ad.manager;

// Stand-in for the ad SDK's manager; the app uses only its load listener.

import com.cs.bd.ad.bean.AdInfo;

public final class AdManager {

    private AdManager() {
    }

    public interface AdLoadListener {
        /** The ads loaded; the flag tells whether they came from a cache. */
        void onResult(boolean fromCache, AdInfo adInfo);

        void onAdInfo(AdInfo adInfo);

        /** The load failed with this code. */
        void onStatusChanged(int status);

        /** The ad was shown. */
        void onEvent(Object ad);

        /** The ad was clicked. */
        void onStart(Object ad);

        /** The ad was closed. */
        void onFinish(Object ad);
    }
}
