package com.cs.bd.a;

// Stand-in for the ad SDK's show/click statistics (obfuscated name a_2). The maker's ad
// statistics server is not rebuilt: each report is written to the log.

import android.content.Context;
import android.util.Log;

import com.cs.bd.a.g.a.d_2;
import com.cs.bd.a.l.a.b;

public final class a_2 {

    private a_2() {
    }

    /** Reports a click on the ad. */
    public static void a(Context context, d_2 source, b ad, String extra) {
        Log.d("AdSdk", "click " + source + " " + ad.a());
    }

    /** Reports that the ad was shown. */
    public static void b(Context context, d_2 source, b ad, String extra) {
        Log.d("AdSdk", "show " + source + " " + ad.a());
    }
}
