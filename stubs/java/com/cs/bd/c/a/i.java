package com.cs.bd.c.a;

// Stand-in for the maker's SDK network check (obfuscated name i); same check as NetworkUtils.isNetworkOK.

import android.content.Context;

import com.cs.bd.common.utils.NetworkUtils;

public final class i {

    private i() {
    }

    public static boolean a(Context context) {
        return NetworkUtils.isNetworkOK(context);
    }
}
