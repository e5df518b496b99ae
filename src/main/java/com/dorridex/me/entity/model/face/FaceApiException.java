/*
 * Checked exception carrying a JSON "error" message and a numeric result code that callers store
 * through setCode.
 */
package com.dorridex.me.entity.model.face;

import com.google.gson.annotations.SerializedName;

public class FaceApiException extends Exception {
    private int code;
    @SerializedName(value = "error")
    public String error;

    public String getError() {
        return error;
    }

    public void setCode(int resultCode) {
        this.code = resultCode;
    }
}
