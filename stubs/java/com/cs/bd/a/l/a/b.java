package com.cs.bd.a.l.a;

// Stand-in for the ad SDK's ad wrapper (obfuscated name b): holds one ad network object.

public class b {

    private final Object ad;

    b(Object ad) {
        this.ad = ad;
    }

    /** The ad network's ad object. */
    public Object a() {
        return ad;
    }

    @Override
    public String toString() {
        return String.valueOf(ad);
    }
}
