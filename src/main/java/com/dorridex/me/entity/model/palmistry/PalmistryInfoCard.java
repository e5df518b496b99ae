/*
 * Palmistry profile card with name, birthday, gender and sign. Gson fills it from JSON, or chained
 * setters that return this build it in code, and it is passed between Android components as a
 * Parcelable. The gender strings "male" and "female" select drawable resources for an icon and a
 * result image. isComplete checks that the text fields are filled in. The view type is fixed at
 * 25.
 */
package com.dorridex.me.entity.model.palmistry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.google.gson.annotations.SerializedName;

import future.me.old.baby.astrology.R;

public class PalmistryInfoCard extends BaseCard implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("gender")
    private String gender;
    @SerializedName("sign")
    private int sign;

    public PalmistryInfoCard() {
    }

    public PalmistryInfoCard setName(String name) {
        this.name = name;
        return this;
    }

    public PalmistryInfoCard setGender(String gender) {
        this.gender = gender;
        return this;
    }

    /**
     * Sets birthday and sign together in one call; neither has a separate setter.
     */
    public PalmistryInfoCard setBirthdaySign(String birthday, int sign) {
        this.birthday = birthday;
        this.sign = sign;
        return this;
    }

    public int getSign() {
        return sign;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns a drawable only for exactly "male" or "female", case-sensitive, and 0 for any other
     * value. Gender must be non-null, since a switch on a null String throws NullPointerException.
     */
    public int getGenderIcon() {
        switch (gender) {
            case "male":
                return R.drawable.ic_boy_mark;
            case "female":
                return R.drawable.ic_girl_mark;
            default:
                return 0;
        }
    }

    /**
     * Uses the same gender mapping as getGenderIcon, returning the result image, or 0 for other
     * values.
     */
    public int getBeautyImage() {
        switch (gender) {
            case "male":
                return R.drawable.ic_beauty_result_men;
            case "female":
                return R.drawable.ic_beauty_result__women;
            default:
                return 0;
        }
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Combines name, gender and birthday with the usual multiplier of 31, counting null as 0. The
     * sign is not included.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order sign, name, gender, birthday must match the private Parcel constructor.
        dest.writeInt(sign);
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(birthday);
    }

    private PalmistryInfoCard(Parcel in) {
        sign = in.readInt();
        name = in.readString();
        gender = in.readString();
        birthday = in.readString();
    }

    public static final Creator<PalmistryInfoCard> CREATOR = new Creator<PalmistryInfoCard>() {
        @Override
        public PalmistryInfoCard createFromParcel(Parcel in) {
            return new PalmistryInfoCard(in);
        }

        @Override
        public PalmistryInfoCard[] newArray(int size) {
            return new PalmistryInfoCard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when name, birthday and gender are all non-empty and the name is not just
     * whitespace. The first check ensures name is non-null before trim is called. The sign is not
     * checked.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(name.trim())
                && !TextUtils.isEmpty(birthday)
                && !TextUtils.isEmpty(gender);
    }

    @Override
    public int getViewType() {
        return 25;
    }
}
