/*
 * Wraps one ethnicity string from JSON, maps it to a small integer code, and passes through a
 * Parcel as that single string.
 */
package com.dorridex.me.entity.model.face.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Ethnicity implements Parcelable {
    @SerializedName(value = "value")
    private String value;

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }

    public Ethnicity() {
    }

    protected Ethnicity(Parcel in) {
        this.value = in.readString();
    }

    public static final Parcelable.Creator<Ethnicity> CREATOR = new Parcelable.Creator<Ethnicity>() {
        @Override
        public Ethnicity createFromParcel(Parcel source) {
            return new Ethnicity(source);
        }

        @Override
        public Ethnicity[] newArray(int size) {
            return new Ethnicity[size];
        }
    };

    /**
     * Matching is exact and case-sensitive: "BLACK" gives 2 and "WHITE" gives 3, while "ASIAN",
     * null, "black" or any other text all give 1, so 1 is also the fallback.
     */
    public int getEthnicityCode(){
        // Null has to be caught first because a switch on a null String throws
        // NullPointerException.
        if(value == null){
            return 1;
        }
        switch (value){
            case "ASIAN":
                return 1;
            case "BLACK":
                return 2;
            case "WHITE":
                return 3;
            default:
                return 1;
        }
    }
}
