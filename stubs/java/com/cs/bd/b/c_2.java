package com.cs.bd.b;

// Stand-in for the buy-channel SDK (obfuscated name c_2). The attribution server is not rebuilt and no
// install referrer exists here, so after init the user is identified as an organic Google Play install
// (userFrom -1; the system property futureme.buychannel.userfrom names another code, 0..9) on the channel
// given in the parameters, and the update listeners are told once.

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.bd.b.a.c.a_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class c_2 {

    private static final List<i> listeners = new CopyOnWriteArrayList<>();
    private static volatile a_2 result = new a_2(null, -1, false);
    private static boolean debug;

    private c_2() {
    }

    /** Debug logging on. */
    public static void a() {
        debug = true;
    }

    /** Starts identifying the user. */
    public static void a(Application application, final g params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            result = new a_2(params.channel, Integer.getInteger("futureme.buychannel.userfrom", -1), true);
            if (debug) {
                Log.d("BuyChannel", "identified: channel=" + params.channel + " userFrom=" + result.b());
            }
            for (i listener : listeners) {
                listener.a(params.channel);
            }
        });
    }

    public static void a(Application application, i listener) {
        listeners.add(listener);
    }

    public static a_2 a(Context context) {
        return result;
    }
}
