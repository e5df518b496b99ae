package com.cs.bd.ad.bean;

// Stand-in for the ad SDK's load result as the listeners receive it; the same thing as the
// obfuscated com.cs.bd.a.d.b, which it extends.

import com.cs.bd.a.g.a.d_2;
import com.cs.bd.a.l.a.a_2;

public class AdInfo extends com.cs.bd.a.d.b {

    public AdInfo(a_2 ads, d_2 source) {
        super(ads, source);
    }
}
