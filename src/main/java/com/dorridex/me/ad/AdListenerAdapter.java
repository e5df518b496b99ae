/*
 * Empty implementation of every AdListener callback, so subclasses override only the events they
 * care about. It is abstract, so it is used only through subclasses.
 */
package com.dorridex.me.ad;

import com.cs.bd.ad.bean.AdInfo;

public abstract class AdListenerAdapter implements AdListener {

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onAdInfo(AdInfo adInfo) {

    }

    @Override
    public void onEvent(Object callbackInfo) {

    }

    @Override
    public void onResult(boolean result, AdInfo adInfo) {

    }

    @Override
    public void onStart(Object callbackInfo) {

    }

    @Override
    public void onFinish(Object callbackInfo) {

    }

    @Override
    public void onFailure(Object callbackInfo) {

    }

}
