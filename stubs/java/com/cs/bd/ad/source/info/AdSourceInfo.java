package com.cs.bd.ad.source.info;

// Stand-in for the ad SDK's ad-source info; the same thing as the obfuscated com.cs.bd.a.g.a.d_2,
// which it extends.

import com.cs.bd.a.g.a.d_2;

import java.util.Collections;

public class AdSourceInfo extends d_2 {

    private final int adSourceType;
    private final int adStyle;

    public AdSourceInfo(int adSourceType, int adStyle, String adUnitId, String appId) {
        super(Collections.singletonList(adUnitId), appId);
        this.adSourceType = adSourceType;
        this.adStyle = adStyle;
    }

    public int getAdSourceType() {
        return adSourceType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAdUnitId() {
        return g().get(0);
    }

    @Override
    public String toString() {
        return adSourceType + "_" + adStyle + ":" + getAdUnitId();
    }
}
