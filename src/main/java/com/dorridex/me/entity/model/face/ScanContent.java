/*
 * A scan record with sign, handedness flag, name, gender and birthday mapped from JSON, plus a
 * scan type, extra text, count, verification flag and score. All ten fields travel through a
 * Parcel in a fixed order, which the private constructor mirrors. getViewType returns a fixed
 * number, and hashCode depends only on name, gender and birthday.
 */
package com.dorridex.me.entity.model.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.google.gson.annotations.SerializedName;

public class ScanContent extends BaseCard implements Parcelable {
    @SerializedName("sign")
    private int sign;
    @SerializedName("left_dominant")
    private boolean leftDominant;
    @SerializedName("name")
    private String name;
    @SerializedName("gender")
    private String gender;
    @SerializedName("birthday")
    private String birthday;
    private int scanType = 101;
    private String extra;
    private int count;
    private boolean verified;
    private int score;

    public ScanContent() {
    }

    public ScanContent(int scanType) {
        this.scanType = scanType;
    }

    /**
     * Private, so only CREATOR builds instances from a Parcel. The read order must match
     * writeToParcel exactly.
     */
    private ScanContent(Parcel in) {
        sign = in.readInt();
        leftDominant = in.readByte() != 0;
        name = in.readString();
        gender = in.readString();
        birthday = in.readString();
        scanType = in.readInt();
        extra = in.readString();
        count = in.readInt();
        verified = in.readByte() != 0;
        score = in.readInt();
    }

    public static final Creator<ScanContent> CREATOR = new Creator<ScanContent>() {
        @Override
        public ScanContent createFromParcel(Parcel in) {
            return new ScanContent(in);
        }

        @Override
        public ScanContent[] newArray(int size) {
            return new ScanContent[size];
        }
    };

    public int getSign() {
        return sign;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int hashCode() {
        // Records with the same name, gender and birthday hash alike even if sign, score or
        // scanType differ. Null parts count as 0: name "a" with the rest null gives 97, then 3007,
        // then 93217.
        int hash = name != null ? name.hashCode() : 0;
        hash = 31 * hash + (gender != null ? gender.hashCode() : 0);
        hash = 31 * hash + (birthday != null ? birthday.hashCode() : 0);
        return hash;
    }

    /**
     * Returns the same fixed value 25 for every instance, overriding the base type.
     */
    @Override
    public int getViewType() {
        return 25;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sign);
        // Both boolean fields travel as byte 1 or 0, decoded in the constructor by comparing with
        // 0.
        dest.writeByte((byte) (leftDominant ? 1 : 0));
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeInt(scanType);
        dest.writeString(extra);
        dest.writeInt(count);
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeInt(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
