package com.cs.bd.a.d;

// Stand-in for the ad SDK's load result (obfuscated name b; com.cs.bd.ad.bean.AdInfo extends it):
// the loaded ads and the source they came from.

import com.cs.bd.a.g.a.d_2;
import com.cs.bd.a.l.a.a_2;

public class b {

    private final a_2 ads;
    private final d_2 source;

    public b(a_2 ads, d_2 source) {
        this.ads = ads;
        this.source = source;
    }

    /** The loaded ads. */
    public a_2 d() {
        return ads;
    }

    /** The ad source they were loaded from. */
    public d_2 h() {
        return source;
    }
}
