/*
 * External loader for one ad source and style. AdLoader registers it and calls it on the main
 * thread with a dispatcher for the result.
 */
package com.dorridex.me.ad;

import android.content.Context;

import com.cs.bd.ad.source.info.AdSourceInfo;

public interface AdSourceLoader {

    void loadAd(Context context, MainThreadDispatcher dispatcher, AdSourceInfo adSourceConfig);

}
