/*
 * Gson model for a "cfgs" array whose items carry a "conf" string. getFirstConf returns null for a
 * missing or empty list, otherwise the first item; its string is left unparsed here.
 */
package com.dorridex.me.entity.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfWrapper {

    @SerializedName("cfgs")
    private List<ConfItem> cfgs;

    public ConfItem getFirstConf() {
        if (cfgs == null || cfgs.isEmpty()) {
            return null;
        }
        return cfgs.get(0);
    }

    public static class ConfItem {

        @SerializedName("conf")
        private String conf;

        public String getConf() {
            return conf;
        }
    }

}
