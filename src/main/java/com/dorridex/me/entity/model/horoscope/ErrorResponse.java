/*
 * Gson target for a response body whose "error" field holds a message string.
 */
package com.dorridex.me.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("error")
    public String error;

    public String getError() {
        return error;
    }

}
