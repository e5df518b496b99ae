/*
 * Describes the app for Gson serialization. Each setter fills one field, and @SerializedName maps
 * appVersion to app_version while the other fields keep short keys such as aid and lang. Any
 * string that is never set stays null.
 */
package com.dorridex.me.entity.model;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

    /**
     * Sent as a number, unlike the four string fields.
     */
    @SerializedName("app_version")
    private int appVersion;
    @SerializedName("channel")
    private String channel;
    @SerializedName("aid")
    private String aid;
    @SerializedName("country")
    private String country;
    @SerializedName("lang")
    private String lang;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

}
