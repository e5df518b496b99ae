package com.cs.bd.a.k;

// Stand-in for the ad SDK's outer loader type (obfuscated name e_2); the app uses its callback a_2,
// which OuterAdLoader.Callback extends.

public final class e_2 {

    private e_2() {
    }

    public interface a_2 {
        /** The outer loader loaded these ads. */
        void a(com.cs.bd.a.l.a.a_2 ads);

        /** The outer load failed with this code. */
        void a(int errorCode);

        /** The ad was shown. */
        void a(Object ad);

        /** The ad was clicked. */
        void b(Object ad);

        /** The ad was closed. */
        void c(Object ad);
    }
}
