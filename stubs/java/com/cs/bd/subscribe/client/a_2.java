package com.cs.bd.subscribe.client;

// Stand-in for the subscribe SDK's init parameters (obfuscated name a_2), built with a_2.a(); kept as
// given (the stand-in store needs none of them).

import java.util.ArrayList;
import java.util.List;

public final class a_2 {

    public b credentials;
    /** The other values in the order given: channel, user type, Play licence key. */
    public final List<Object> values = new ArrayList<>();

    private a_2() {
    }

    public static a_3 a() {
        return new a_3();
    }

    public static final class a_3 {
        private final a_2 params = new a_2();

        public a_3 a(b credentials) {
            params.credentials = credentials;
            return this;
        }

        public a_3 a(String value) {
            params.values.add(value);
            return this;
        }

        public a_3 a(int value) {
            params.values.add(value);
            return this;
        }

        public a_2 a() {
            return params;
        }
    }
}
