/*
 * Callback contract for ad-loading events. MainThreadAdListener calls into it from the SDK
 * listener, on the main thread.
 */
package com.dorridex.me.ad;

import com.cs.bd.ad.bean.AdInfo;

public interface AdListener {
    void onStatusChanged(int status);

    void onAdInfo(AdInfo adInfo);

    void onEvent(Object callbackInfo);

    void onResult(boolean result, AdInfo adInfo);

    void onStart(Object callbackInfo);

    void onFinish(Object callbackInfo);

    void onFailure(Object callbackInfo);
}
