package com.dorridex.me.entity.model.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WealthGrade implements Parcelable {

    @SerializedName("frugality")
    private int frugality;
    @SerializedName("risk_taking")
    private int riskTaking;
    @SerializedName("visionary")
    private int visionary;
    @SerializedName("diligence")
    private int diligence;

    /**
     * Reads must match writeToParcel: frugality, riskTaking, visionary, diligence. Reordering
     * either side silently swaps values.
     */
    protected WealthGrade(Parcel in) {
        frugality = in.readInt();
        riskTaking = in.readInt();
        visionary = in.readInt();
        diligence = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(frugality);
        dest.writeInt(riskTaking);
        dest.writeInt(visionary);
        dest.writeInt(diligence);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WealthGrade> CREATOR = new Creator<WealthGrade>() {
        @Override
        public WealthGrade createFromParcel(Parcel in) {
            return new WealthGrade(in);
        }

        @Override
        public WealthGrade[] newArray(int size) {
            return new WealthGrade[size];
        }
    };
}
