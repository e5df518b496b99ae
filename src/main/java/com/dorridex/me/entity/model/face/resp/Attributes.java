/*
 * Parcelable holder for a face's ethnicity and gender, each filled by Gson from a JSON object with
 * a "value" string. Writing to and reading from a Parcel go field by field in one fixed order, and
 * Gender turns its string into a numeric code much as Ethnicity does for its own value.
 */
package com.dorridex.me.entity.model.face.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Attributes implements Parcelable {
    @SerializedName(value = "ethnicity")
    private Ethnicity ethnicity;
    @SerializedName(value = "gender")
    private Gender gender;
    public Ethnicity getEthnicity() {
        return ethnicity;
    }

    public Gender getGender() {
        return gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ethnicity is written before gender, and the Parcel constructor must read them in this
        // same order because a Parcel stores no field names.
        dest.writeParcelable(this.ethnicity, flags);
        dest.writeParcelable(this.gender, flags);
    }

    public Attributes() {
    }

    protected Attributes(Parcel in) {
        // Each nested object is rebuilt through its own CREATOR, found via the class loader passed
        // here; a null written above reads back as null.
        this.ethnicity = in.readParcelable(Ethnicity.class.getClassLoader());
        this.gender = in.readParcelable(Gender.class.getClassLoader());
    }

    public static final Parcelable.Creator<Attributes> CREATOR = new Parcelable.Creator<Attributes>() {
        @Override
        public Attributes createFromParcel(Parcel source) {
            return new Attributes(source);
        }

        @Override
        public Attributes[] newArray(int size) {
            return new Attributes[size];
        }
    };

    /**
     * Raw gender string from the response ("Male" / "Female") and its numeric code.
     */
    public static class Gender implements Parcelable {
        @SerializedName(value = "value")
        private String value;

        public String getValue() {
            return value;
        }

        /**
         * Female gives 2; Male, null and unknown values give 1.
         */
        public int getGenderCode() {
            return "Female".equals(value) ? 2 : 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the raw string is stored, so getGenderCode recomputes the code after
            // unparcelling: "Female" still gives 2.
            dest.writeString(this.value);
        }

        public Gender() {
        }

        protected Gender(Parcel in) {
            this.value = in.readString();
        }

        public static final Parcelable.Creator<Gender> CREATOR = new Parcelable.Creator<Gender>() {
            @Override
            public Gender createFromParcel(Parcel source) {
                return new Gender(source);
            }

            @Override
            public Gender[] newArray(int size) {
                return new Gender[size];
            }
        };
    }
}
