package com.cs.bd.subscribe;

// Stand-in for the subscribe SDK's manager (obfuscated name f_2): hands out the store queries.

import android.content.Context;

import com.cs.bd.subscribe.c.a_2;

public final class f_2 {

    private static final f_2 INSTANCE = new f_2();

    private final a_2 queries = new a_2();

    private f_2() {
    }

    public static f_2 a(Context context) {
        return INSTANCE;
    }

    public a_2 h() {
        return queries;
    }
}
