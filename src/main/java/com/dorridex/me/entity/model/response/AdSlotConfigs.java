/*
 * Gson model for a "cfgs" array of objects that each carry one "ad_position" string, with no
 * parsing beyond that.
 */
package com.dorridex.me.entity.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdSlotConfigs {

    @SerializedName("cfgs")
    private List<AdSlotConfig> cfgs;

    public List<AdSlotConfig> getCfgs() {
        return cfgs;
    }

    public static class AdSlotConfig {

        @SerializedName("ad_position")
        private String adPosition;

        public String getAdPosition() {
            return adPosition;
        }

    }

}
