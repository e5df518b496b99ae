/*
 * Shared configurator that starts a load directly on the given AdLoader with the requester as
 * listener, with none of RequestLauncher's delay, retries or time limit.
 */
package com.dorridex.me.ad.request;

import com.dorridex.me.ad.AdLoader;
import com.dorridex.me.ad.request.AdRequester.AdRequestConfigurator;

public class NoOpCallback implements AdRequestConfigurator {

    public static final String TAG;
    public static final NoOpCallback NO_OP;

    private NoOpCallback() {
    }

    static {
        TAG = "i";
        NO_OP = new NoOpCallback();
    }

    @Override
    public void configure(AdLoader target, AdRequester requester) {
        target.loadAd(requester);
    }
}
