/*
 * Requester for fullscreen interstitial ads. It narrows the inherited option to a
 * FullscreenAdOption and shows it only once the requester is in the "Loaded" state.
 */
package com.dorridex.me.ad.request;

import android.content.Context;

import com.dorridex.me.ad.option.AdOption;
import com.dorridex.me.ad.option.FullscreenAdOption;
import com.dorridex.me.utils.Logger;

public class InterstitialRequester extends AdRequester {

    public InterstitialRequester(String i, Context context, int j, FullscreenAdOption... options) {
        super(i, context, j, options);
    }

    @Override
    public AdOption getOption() {
        return getInterstitial();
    }

    public FullscreenAdOption getInterstitial() {
        return (FullscreenAdOption) super.getOption();
    }

    public void showInterstitial() {
        // Outside the Loaded state the call is silently ignored; when it does show, beforeShow
        // runs first.
        if (isState("Loaded")) {
            Logger.logDebug(tag, "showInterstitial: 调用插屏展示");
            FullscreenAdOption interstitial = getInterstitial();
            beforeShow();
            interstitial.show(this);
        }
    }

}
