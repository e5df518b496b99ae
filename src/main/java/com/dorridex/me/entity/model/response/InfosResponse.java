/*
 * Gson model that maps numbered "infos_" keys to typed config sections: banner, position, slot,
 * content and a raw conf wrapper. A key missing from the JSON leaves its field null, so each
 * getter can return null and callers must check before reading lists.
 */
package com.dorridex.me.entity.model.response;

import com.google.gson.annotations.SerializedName;

public class InfosResponse {

    @SerializedName("infos_506")
    private AdBannerConfigs adBannerConfigs;
    @SerializedName("infos_342")
    private AdPositionConfigs adPositionConfigs;
    @SerializedName("infos_397")
    private AdSlotConfigs adSlotConfigs;
    @SerializedName("infos_814")
    private AdContentConfigs adContentInfo;
    @SerializedName("infos_793")
    private ConfWrapper confInfo;

    public AdBannerConfigs getAdBannerConfigs() {
        return adBannerConfigs;
    }

    public AdPositionConfigs getAdPositionConfigs() {
        return adPositionConfigs;
    }

    public AdSlotConfigs getAdSlotConfigs() {
        return adSlotConfigs;
    }

    public ConfWrapper getConfInfo() {
        return confInfo;
    }

    public AdContentConfigs getAdContentInfo() {
        return adContentInfo;
    }

}
