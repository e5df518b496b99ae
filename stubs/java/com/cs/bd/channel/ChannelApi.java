package com.cs.bd.channel;

// Stand-in for the maker's channel SDK: reads the distribution channel the app declares as
// <meta-data android:name="channel"> in its manifest; none declared gives an empty channel.

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cs.bd.channel.data.bean.ChannelInfo;

public final class ChannelApi {

    private static boolean debug;

    private ChannelApi() {
    }

    public static void enableDebug() {
        debug = true;
    }

    public static ChannelInfo getChannelInfo(Context context) {
        String channel = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("channel") != null) {
                channel = String.valueOf(metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("ChannelApi", "package not found", e);
        }
        if (debug) {
            Log.d("ChannelApi", "channel=" + channel);
        }
        return new ChannelInfo(channel);
    }
}
