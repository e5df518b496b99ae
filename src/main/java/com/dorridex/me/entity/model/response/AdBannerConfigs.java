/*
 * Gson model for a "cfgs" array whose objects each hold one "ad_position" string. getCfgs returns
 * the list as parsed, or null when the key is absent.
 */
package com.dorridex.me.entity.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdBannerConfigs {

    @SerializedName("cfgs")
    private List<AdBannerConfig> cfgs;

    public List<AdBannerConfig> getCfgs() {
        return cfgs;
    }

    public static class AdBannerConfig {

        @SerializedName("ad_position")
        private String adPosition;

        public String getAdPosition() {
            return adPosition;
        }
    }
}
