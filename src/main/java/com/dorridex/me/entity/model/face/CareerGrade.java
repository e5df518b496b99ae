/*
 * Four integer career scores, mapped from JSON by key and carried across Android Parcels. The
 * constructor reads the ints in exactly the order writeToParcel writes them. Any field that is
 * added or moved must change in both methods together, or values shift into the wrong fields.
 */
package com.dorridex.me.entity.model.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CareerGrade implements Parcelable {

    protected CareerGrade(Parcel in) {
        goal = in.readInt();
        creativity = in.readInt();
        passion = in.readInt();
        cooperation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goal);
        dest.writeInt(creativity);
        dest.writeInt(passion);
        dest.writeInt(cooperation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SerializedName("goal")
    private int goal;
    @SerializedName("creativity")
    private int creativity;
    @SerializedName("passion")
    private int passion;
    @SerializedName("cooperation")
    private int cooperation;

    /**
     * The Parcel framework calls this static CREATOR to rebuild instances through the protected
     * constructor.
     */
    public static final Creator<CareerGrade> CREATOR = new Creator<CareerGrade>() {
        @Override
        public CareerGrade createFromParcel(Parcel in) {
            return new CareerGrade(in);
        }

        @Override
        public CareerGrade[] newArray(int size) {
            return new CareerGrade[size];
        }
    };
}
