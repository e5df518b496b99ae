package com.cs.bd.subscribe;

// Stand-in for the subscribe SDK's init (obfuscated name e_2): keeps the parameters.

import android.content.Context;

import com.cs.bd.subscribe.client.a_2;

public final class e_2 {

    private static a_2 params;

    private e_2() {
    }

    public static void a(Context context, a_2 params) {
        e_2.params = params;
    }
}
