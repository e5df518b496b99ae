/*
 * Image size, an error code and message, and the list of detected faces from a face-shape result,
 * parceled in one fixed order. The face list is written as a typed list and rebuilt with
 * FaceContent.CREATOR. Each element therefore goes through FaceContent's own Parcel methods.
 */
package com.dorridex.me.entity.model.face;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaceFormContent implements IFace {

    @SerializedName("image_height")
    private int imageHeight;
    @SerializedName("image_width")
    private int imageWidth;
    @SerializedName("errorcode")
    private int errorCode;
    @SerializedName("errormsg")
    private String errorMessage;
    @SerializedName("face")
    private List<FaceContent> faces;

    protected FaceFormContent(Parcel in) {
        imageHeight = in.readInt();
        imageWidth = in.readInt();
        errorCode = in.readInt();
        errorMessage = in.readString();
        // createTypedArrayList returns an ArrayList of FaceContent. A null list written by
        // writeTypedList reads back as null, not as an empty list, so getFaces may return null.
        faces = in.createTypedArrayList(FaceContent.CREATOR);
    }

    public static final Creator<FaceFormContent> CREATOR = new Creator<FaceFormContent>() {
        @Override
        public FaceFormContent createFromParcel(Parcel in) {
            return new FaceFormContent(in);
        }

        @Override
        public FaceFormContent[] newArray(int size) {
            return new FaceFormContent[size];
        }
    };

    public List<FaceContent> getFaces() {
        return faces;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageHeight);
        dest.writeInt(imageWidth);
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
        dest.writeTypedList(faces);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
