/*
 * Namespace for FacePoint, an integer x/y pair that Gson fills from the JSON "x" and "y" keys and
 * that Landmark parcels field by field.
 */
package com.dorridex.me.entity.model.face.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FacePointInfo {
    /**
     * The fields are public and mutable, so callers such as Landmark.shiftY change coordinates in
     * place.
     */
    public static class FacePoint implements Parcelable {
        @SerializedName(value = "x")
        public int posX;
        @SerializedName(value = "y")
        public int posY;

        public FacePoint() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // x is written before y, and the Parcel constructor reads them in that order; swapping
            // either side would exchange the coordinates.
            dest.writeInt(this.posX);
            dest.writeInt(this.posY);
        }

        protected FacePoint(Parcel in) {
            this.posX = in.readInt();
            this.posY = in.readInt();
        }

        public static final Parcelable.Creator<FacePoint> CREATOR = new Parcelable.Creator<FacePoint>() {
            @Override
            public FacePoint createFromParcel(Parcel source) {
                return new FacePoint(source);
            }

            @Override
            public FacePoint[] newArray(int size) {
                return new FacePoint[size];
            }
        };
    }
}
