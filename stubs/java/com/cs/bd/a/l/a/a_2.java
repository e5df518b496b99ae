package com.cs.bd.a.l.a;

// Stand-in for the ad SDK's loaded-ads bean (obfuscated name a_2): an ad unit id and its ads,
// each wrapped in b.

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private String adUnitId;
    private final List<b> ads = new ArrayList<>();

    public void a(String adUnitId, List<?> ads) {
        this.adUnitId = adUnitId;
        this.ads.clear();
        for (Object ad : ads) {
            this.ads.add(new b(ad));
        }
    }

    public List<b> a() {
        return ads;
    }

    @Override
    public String toString() {
        return adUnitId + ads;
    }
}
