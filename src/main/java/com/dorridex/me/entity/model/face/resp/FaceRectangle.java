package com.dorridex.me.entity.model.face.resp;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

/**
 * Where a detected face lies in the uploaded image, in pixels. The merge requests send it back as
 * their rectangle parameter.
 */
public class FaceRectangle implements Parcelable {
    @SerializedName(value = "top")
    private int top;
    @SerializedName(value = "left")
    private int left;
    @SerializedName(value = "width")
    private int width;
    @SerializedName(value = "height")
    private int height;

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Rect toRect() {
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * The rectangle as "top,left,width,height", the form foreign_merge takes.
     */
    public String getToken() {
        return top + "," + left + "," + width + "," + height;
    }

    /**
     * The same "top,left,width,height" text, Base64 encoded (no wrap), the form face_merge takes.
     */
    public String getFaceBase64() {
        return Base64.encodeToString(getToken().getBytes(), Base64.NO_WRAP);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.top);
        dest.writeInt(this.left);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public FaceRectangle() {
    }

    protected FaceRectangle(Parcel in) {
        this.top = in.readInt();
        this.left = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<FaceRectangle> CREATOR = new Parcelable.Creator<FaceRectangle>() {
        @Override
        public FaceRectangle createFromParcel(Parcel source) {
            return new FaceRectangle(source);
        }

        @Override
        public FaceRectangle[] newArray(int size) {
            return new FaceRectangle[size];
        }
    };
}
