/*
 * Groups the love, wealth, career and health sub-scores of a face reading, each one a nested
 * Parcelable mapped from its JSON key. The constructor reads the four objects in the same order
 * writeToParcel writes them. Each read uses that type's own class loader so the Parcel can rebuild
 * the concrete class.
 */
package com.dorridex.me.entity.model.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FaceGrade implements Parcelable {

    @SerializedName("love")
    private LoveGrade loveGrade;
    @SerializedName("wealth")
    private WealthGrade wealthGrade;
    @SerializedName("career")
    private CareerGrade careerGrade;
    @SerializedName("health")
    private HealthGrade healthGrade;

    public static final Creator<FaceGrade> CREATOR = new Creator<FaceGrade>() {
        @Override
        public FaceGrade createFromParcel(Parcel in) {
            return new FaceGrade(in);
        }

        @Override
        public FaceGrade[] newArray(int size) {
            return new FaceGrade[size];
        }
    };

    protected FaceGrade(Parcel in) {
        // A null sub-grade written by writeParcelable reads back as null here, so any of the four
        // may be absent after a round trip.
        loveGrade = in.readParcelable(LoveGrade.class.getClassLoader());
        wealthGrade = in.readParcelable(WealthGrade.class.getClassLoader());
        careerGrade = in.readParcelable(CareerGrade.class.getClassLoader());
        healthGrade = in.readParcelable(HealthGrade.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(loveGrade, flags);
        dest.writeParcelable(wealthGrade, flags);
        dest.writeParcelable(careerGrade, flags);
        dest.writeParcelable(healthGrade, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
