/*
 * Receives connectivity-change broadcasts and forwards a network flag to a hook that subclasses
 * can override.
 */
package com.dorridex.me.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkChangeReceiver extends RegisteredReceiver {

    public NetworkChangeReceiver() {
        super("NetworkReceiver", ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag comes from com.cs.bd.c.a.i.a. onNetworkStateChanged is empty here, so
        // subclasses must override it to react.
        boolean networkEnabled = com.cs.bd.c.a.i.a(context);
        onNetworkStateChanged(context, networkEnabled);
    }

    /**
     * 网络状态变化时回调。
     *
     * @param networkEnabled 是否启用网络
     */
    public void onNetworkStateChanged(Context context, boolean networkEnabled) {
    }
}
