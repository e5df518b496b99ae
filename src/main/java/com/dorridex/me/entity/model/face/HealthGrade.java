/*
 * Four integer health scores mapped from JSON keys and carried across Parcels. The protected
 * constructor reads flexibility, strength, endurance and stability in the same order writeToParcel
 * writes them. A field added to one method without the other would shift every later value.
 */
package com.dorridex.me.entity.model.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HealthGrade implements Parcelable {

    protected HealthGrade(Parcel in) {
        flexibility = in.readInt();
        strength = in.readInt();
        endurance = in.readInt();
        stability = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flexibility);
        dest.writeInt(strength);
        dest.writeInt(endurance);
        dest.writeInt(stability);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SerializedName("flexibility")
    private int flexibility;
    @SerializedName("strength")
    private int strength;
    @SerializedName("endurance")
    private int endurance;
    @SerializedName("stability")
    private int stability;

    /**
     * The Parcel framework calls this CREATOR, for example when rebuilding the health sub-grade
     * inside a FaceGrade.
     */
    public static final Creator<HealthGrade> CREATOR = new Creator<HealthGrade>() {
        @Override
        public HealthGrade createFromParcel(Parcel in) {
            return new HealthGrade(in);
        }

        @Override
        public HealthGrade[] newArray(int size) {
            return new HealthGrade[size];
        }
    };
}
