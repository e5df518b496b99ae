/*
 * Result carrying a gender string and a base64-encoded image, filled by Gson or through
 * setBase64Image, and passed between components as two Parcel strings.
 */
package com.dorridex.me.entity.model.face.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorridex.me.entity.model.face.IFace;
import com.google.gson.annotations.SerializedName;

public class FacePlusResult implements IFace {
    @SerializedName(value = "gender")
    private String gender = "1";
    @SerializedName(value = "base64_image")
    private String base64Image;

    public String getBase64Image() {
        return base64Image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gender is written before the image and read back in that order.
        dest.writeString(this.gender);
        dest.writeString(this.base64Image);
    }

    public FacePlusResult() {
    }

    protected FacePlusResult(Parcel in) {
        this.gender = in.readString();
        this.base64Image = in.readString();
    }

    public static final Parcelable.Creator<FacePlusResult> CREATOR = new Parcelable.Creator<FacePlusResult>() {
        @Override
        public FacePlusResult createFromParcel(Parcel source) {
            return new FacePlusResult(source);
        }

        @Override
        public FacePlusResult[] newArray(int size) {
            return new FacePlusResult[size];
        }
    };

    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }
}
