/*
 * Represents one detected face from a JSON response: its attributes, bounding rectangle, token and
 * landmark points. All parts are Parcelable so a face can travel between Android components. Gson
 * fills the fields by their JSON names, and the Parcel constructor restores them in the same order
 * writeToParcel wrote them.
 */
package com.dorridex.me.entity.model.face.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Face implements Parcelable {
    @SerializedName(value = "attributes")
    private Attributes attributes;
    @SerializedName(value = "face_rectangle")
    private FaceRectangle faceRectangle;
    @SerializedName(value = "face_token")
    private String faceToken;
    @SerializedName(value = "landmark")
    private Landmark landmark;

    public Attributes getAttributes() {
        return attributes;
    }

    public FaceRectangle getFaceRectangle() {
        return faceRectangle;
    }

    public Landmark getLandmark() {
        return landmark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order attributes, rectangle, token, landmark is a contract with the Parcel
        // constructor; adding a field means inserting it at the same position in both.
        dest.writeParcelable(this.attributes, flags);
        dest.writeParcelable(this.faceRectangle, flags);
        dest.writeString(this.faceToken);
        dest.writeParcelable(this.landmark, flags);
    }

    public Face() {
    }

    protected Face(Parcel in) {
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
        // FaceRectangle's class loader locates its CREATOR, and a null rectangle written earlier
        // comes back as null.
        this.faceRectangle = in.readParcelable(FaceRectangle.class.getClassLoader());
        this.faceToken = in.readString();
        this.landmark = in.readParcelable(Landmark.class.getClassLoader());
    }

    public static final Parcelable.Creator<Face> CREATOR = new Parcelable.Creator<Face>() {
        @Override
        public Face createFromParcel(Parcel source) {
            return new Face(source);
        }

        @Override
        public Face[] newArray(int size) {
            return new Face[size];
        }
    };
}
