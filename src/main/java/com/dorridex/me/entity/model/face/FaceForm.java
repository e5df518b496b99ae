/*
 * Wraps a single FaceFormContent read from the JSON key "face_shape" and passes it through a
 * Parcel as a nested Parcelable. The public no-arg constructor leaves content null until it is
 * filled, so getContent can return null.
 */
package com.dorridex.me.entity.model.face;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class FaceForm implements IFace {

    protected FaceForm(Parcel in) {
        // The class loader lets the Parcel locate FaceFormContent when rebuilding the nested
        // object.
        content = in.readParcelable(FaceFormContent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(content, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FaceForm> CREATOR = new Creator<FaceForm>() {
        @Override
        public FaceForm createFromParcel(Parcel in) {
            return new FaceForm(in);
        }

        @Override
        public FaceForm[] newArray(int size) {
            return new FaceForm[size];
        }
    };

    public FaceForm() {

    }

    @SerializedName("face_shape")
    private FaceFormContent content;

    public FaceFormContent getContent() {
        return content;
    }
}
