/*
 * Card model for a face-detection response: the list of detected faces, the image and request ids,
 * the reported time, and a locally set extra string. It extends BaseCard so it can appear as a
 * card with its own view type, and it round-trips through a Parcel in field order.
 */
package com.dorridex.me.entity.model.face.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacePlusShape extends BaseCard implements IFace {
    @SerializedName(value = "faces")
    private List<Face> faces;
    @SerializedName(value = "image_id")
    private String imageId;
    @SerializedName(value = "request_id")
    private String requestId;
    @SerializedName(value = "time_used")
    private Long timeUsed;
    private String extra;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<Face> getFaces() {
        return faces;
    }

    public FacePlusShape() {
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public int getViewType() {
        // Every instance reports the same constant view type, 69.
        return 69;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each Face without its class name, which is why the constructor
        // rebuilds them with Face.CREATOR; a null list reads back as null.
        dest.writeTypedList(this.faces);
        dest.writeString(this.imageId);
        dest.writeString(this.requestId);
        // writeValue tags the boxed Long so that a null time survives; readValue below returns it
        // as an Object that has to be cast.
        dest.writeValue(this.timeUsed);
        dest.writeString(this.extra);
    }

    protected FacePlusShape(Parcel in) {
        this.faces = in.createTypedArrayList(Face.CREATOR);
        this.imageId = in.readString();
        this.requestId = in.readString();
        this.timeUsed = (Long) in.readValue(Long.class.getClassLoader());
        this.extra = in.readString();
    }

    public static final Parcelable.Creator<FacePlusShape> CREATOR = new Parcelable.Creator<FacePlusShape>() {
        @Override
        public FacePlusShape createFromParcel(Parcel source) {
            return new FacePlusShape(source);
        }

        @Override
        public FacePlusShape[] newArray(int size) {
            return new FacePlusShape[size];
        }
    };
}
