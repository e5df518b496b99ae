/*
 * Gson model for a "cfgs" array of objects that each hold an "ad_position" string.
 */
package com.dorridex.me.entity.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdPositionConfigs {

    @SerializedName("cfgs")
    private List<AdPositionConfig> cfgs;

    public List<AdPositionConfig> getCfgs() {
        return cfgs;
    }

    /**
     * Returns null when the list is missing or empty; otherwise it returns element 0 and ignores
     * the rest.
     */
    public AdPositionConfig getFirstConfig() {
        if (cfgs == null || cfgs.isEmpty()) {
            return null;
        }
        return cfgs.get(0);
    }

    public static class AdPositionConfig {

        @SerializedName("ad_position")
        private String adPosition;

        public String getAdPosition() {
            return adPosition;
        }
    }
}
