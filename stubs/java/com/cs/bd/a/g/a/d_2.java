package com.cs.bd.a.g.a;

// Stand-in for the ad SDK's ad-source description (obfuscated name d_2; AdSourceInfo extends it):
// the ad unit ids and the ad network's app id.

import java.util.List;

public class d_2 {

    private final List<String> adUnitIds;
    private final String appId;

    protected d_2(List<String> adUnitIds, String appId) {
        this.adUnitIds = adUnitIds;
        this.appId = appId;
    }

    /** The ad unit ids. */
    public List<String> g() {
        return adUnitIds;
    }

    /** The ad network's app id. */
    public String h() {
        return appId;
    }
}
