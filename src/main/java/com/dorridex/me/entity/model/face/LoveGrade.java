/*
 * Four integer love scores mapped from JSON keys and parceled as ints. The read order in the
 * constructor (trust, honesty, responsibility, respect) must match the write order in
 * writeToParcel, or the values land in the wrong fields.
 */
package com.dorridex.me.entity.model.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoveGrade implements Parcelable {

    protected LoveGrade(Parcel in) {
        trust = in.readInt();
        honesty = in.readInt();
        responsibility = in.readInt();
        respect = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trust);
        dest.writeInt(honesty);
        dest.writeInt(responsibility);
        dest.writeInt(respect);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SerializedName("trust")
    private int trust;
    @SerializedName("honesty")
    private int honesty;
    @SerializedName("responsibility")
    private int responsibility;
    @SerializedName("respect")
    private int respect;

    /**
     * The Parcel framework calls this CREATOR, for example when FaceGrade reads its love
     * sub-grade.
     */
    public static final Creator<LoveGrade> CREATOR = new Creator<LoveGrade>() {
        @Override
        public LoveGrade createFromParcel(Parcel in) {
            return new LoveGrade(in);
        }

        @Override
        public LoveGrade[] newArray(int size) {
            return new LoveGrade[size];
        }
    };
}
