/*
 * Gson model for a "cfgs" array of ad content entries. Each entry keeps ad_content and ad_status
 * as raw strings and ad_fre and ad_space as ints.
 */
package com.dorridex.me.entity.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdContentConfigs {

    @SerializedName("cfgs")
    private List<AdContentConfig> cfgs;

    public List<AdContentConfig> getCfgs() {
        return cfgs;
    }

    public static class AdContentConfig {

        @SerializedName("ad_content")
        private String adContent;
        @SerializedName("ad_status")
        private String adStatus;
        /**
         * If the JSON omits this key, the int keeps its default of 0, and so does adSpace.
         */
        @SerializedName("ad_fre")
        private int adFre;
        @SerializedName("ad_space")
        private int adSpace;

        public String getAdContent() {
            return adContent;
        }

        public String getAdStatus() {
            return adStatus;
        }

        public int getAdFre() {
            return adFre;
        }

        public int getAdSpace() {
            return adSpace;
        }
    }

}
