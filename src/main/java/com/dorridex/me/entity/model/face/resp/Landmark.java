/*
 * Holds fourteen named facial keypoints parsed by Gson from a landmark JSON object, each one an
 * x/y FacePoint. The points travel through a Parcel one after another in a fixed order. shiftY
 * moves all of them vertically in place, and getFacePointInfo arranges them into ordered lists
 * that reuse the same point objects. Any field can be null after parsing if its key is absent, and
 * shiftY needs every point to be present.
 */
package com.dorridex.me.entity.model.face.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Landmark implements Parcelable {
    /**
     * Each field maps to one JSON key; the SerializedName string, not the Java name, decides which
     * key is read.
     */
    @SerializedName(value = "left_eyebrow_left_corner")
    private FacePointInfo.FacePoint leftEyebrowLeftCorner;
    @SerializedName(value = "right_eyebrow_right_corner")
    private FacePointInfo.FacePoint rightEyebrowRightCorner;
    @SerializedName(value = "left_eye_left_corner")
    private FacePointInfo.FacePoint leftEyeLeftCorner;
    @SerializedName(value = "left_eye_right_corner")
    private FacePointInfo.FacePoint leftEyeRightCorner;
    @SerializedName(value = "right_eye_right_corner")
    private FacePointInfo.FacePoint rightEyeRightCorner;
    @SerializedName(value = "right_eye_left_corner")
    private FacePointInfo.FacePoint rightEyeLeftCorner;
    @SerializedName(value = "mouth_left_corner")
    private FacePointInfo.FacePoint mouthLeftCorner;
    @SerializedName(value = "mouth_right_corner")
    private FacePointInfo.FacePoint mouthRightCorner;
    @SerializedName(value = "mouth_upper_lip_top")
    private FacePointInfo.FacePoint mouthUpperLipTop;
    @SerializedName(value = "mouth_lower_lip_bottom")
    private FacePointInfo.FacePoint mouthLowerLipBottom;
    @SerializedName(value = "contour_left8")
    private FacePointInfo.FacePoint contourLeft8;
    @SerializedName(value = "contour_right8")
    private FacePointInfo.FacePoint contourRight8;
    @SerializedName(value = "nose_tip")
    private FacePointInfo.FacePoint noseTip;
    @SerializedName(value = "nose_bridge2")
    private FacePointInfo.FacePoint noseBridge2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // There are fourteen writes, one per point, in declaration order. The Parcel constructor
        // reads them back in this exact order, so a new point has to be added at the same position
        // in both places.
        dest.writeParcelable(this.leftEyebrowLeftCorner, flags);
        dest.writeParcelable(this.rightEyebrowRightCorner, flags);
        dest.writeParcelable(this.leftEyeLeftCorner, flags);
        dest.writeParcelable(this.leftEyeRightCorner, flags);
        dest.writeParcelable(this.rightEyeRightCorner, flags);
        dest.writeParcelable(this.rightEyeLeftCorner, flags);
        dest.writeParcelable(this.mouthLeftCorner, flags);
        dest.writeParcelable(this.mouthRightCorner, flags);
        dest.writeParcelable(this.mouthUpperLipTop, flags);
        dest.writeParcelable(this.mouthLowerLipBottom, flags);
        dest.writeParcelable(this.contourLeft8, flags);
        dest.writeParcelable(this.contourRight8, flags);
        dest.writeParcelable(this.noseTip, flags);
        dest.writeParcelable(this.noseBridge2, flags);
    }

    public Landmark() {
    }

    protected Landmark(Parcel in) {
        // The FacePoint class loader lets readParcelable find FacePoint.CREATOR, and a null point
        // written above comes back as null.
        this.leftEyebrowLeftCorner = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.rightEyebrowRightCorner = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.leftEyeLeftCorner = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.leftEyeRightCorner = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.rightEyeRightCorner = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.rightEyeLeftCorner = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.mouthLeftCorner = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.mouthRightCorner = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.mouthUpperLipTop = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.mouthLowerLipBottom = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.contourLeft8 = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.contourRight8 = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.noseTip = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
        this.noseBridge2 = in.readParcelable(FacePointInfo.FacePoint.class.getClassLoader());
    }

    public static final Parcelable.Creator<Landmark> CREATOR = new Parcelable.Creator<Landmark>() {
        @Override
        public Landmark createFromParcel(Parcel source) {
            return new Landmark(source);
        }

        @Override
        public Landmark[] newArray(int size) {
            return new Landmark[size];
        }
    };


    /**
     * Adds the same offset to the y of each point and leaves x unchanged. For example, a nose tip
     * at y 120 with an offset of 48 ends at 168, and a negative offset moves points up. Points are
     * changed in place, so lists from getFacePointInfo and anyone else holding these FacePoint
     * objects see the new values.
     */
    public void shiftY(int contentHeight) {
        // A null point throws NullPointerException here or further down, after the points above it
        // have already been shifted, so a failed call leaves the landmark partly moved.
        leftEyebrowLeftCorner.posY += contentHeight;
        rightEyebrowRightCorner.posY += contentHeight;
        leftEyeLeftCorner.posY += contentHeight;
        leftEyeRightCorner.posY += contentHeight;
        rightEyeRightCorner.posY += contentHeight;
        rightEyeLeftCorner.posY += contentHeight;
        mouthLeftCorner.posY += contentHeight;
        mouthRightCorner.posY += contentHeight;
        mouthUpperLipTop.posY += contentHeight;
        mouthLowerLipBottom.posY += contentHeight;
        contourLeft8.posY += contentHeight;
        contourRight8.posY += contentHeight;
        noseTip.posY += contentHeight;
        noseBridge2.posY += contentHeight;
    }

    public FacePointInfo getFacePointInfo() {
        // Groups of landmark points; the returned info does not carry them.
        List<List<FacePointInfo.FacePoint>> pointGroups = new ArrayList<>();
        // Thirteen lists are built. Each keeps its points in the order passed, and the same point
        // can occur in several lists. Here the left eye's outer corner, both brow outer corners
        // and the right eye's outer corner form a four-point list.
        pointGroups.add(toPointList(leftEyeLeftCorner, leftEyebrowLeftCorner, rightEyebrowRightCorner, rightEyeRightCorner));
        pointGroups.add(toPointList(leftEyeLeftCorner, contourLeft8, contourRight8, rightEyeRightCorner));
        // Five points run from the left contour point through the mouth's left corner, lower lip
        // and right corner to the right contour point.
        pointGroups.add(toPointList(contourLeft8, mouthLeftCorner, mouthLowerLipBottom, mouthRightCorner, contourRight8));
        pointGroups.add(toPointList(mouthLeftCorner, mouthUpperLipTop, mouthRightCorner));
        pointGroups.add(toPointList(rightEyeLeftCorner, mouthRightCorner));
        pointGroups.add(toPointList(mouthLeftCorner, leftEyeRightCorner));
        pointGroups.add(toPointList(rightEyebrowRightCorner, rightEyeLeftCorner));
        pointGroups.add(toPointList(leftEyeRightCorner, leftEyebrowLeftCorner));
        // The two-point lists above each join one pair; this one threads five points across both
        // eyes through the nose bridge point.
        pointGroups.add(toPointList(rightEyeRightCorner, rightEyeLeftCorner, noseBridge2, leftEyeRightCorner, leftEyeLeftCorner));
        pointGroups.add(toPointList(contourRight8, noseTip, contourLeft8));
        pointGroups.add(toPointList(leftEyeRightCorner, noseTip, rightEyeLeftCorner));
        pointGroups.add(toPointList(contourRight8, rightEyeLeftCorner));
        pointGroups.add(toPointList(leftEyeRightCorner, contourLeft8));
        return new FacePointInfo() {};
    }

    /**
     * Copies the varargs array into a new growable ArrayList, so callers can add to the result.
     * Null points are kept as elements, and a call with no arguments gives an empty list.
     */
    private List<FacePointInfo.FacePoint> toPointList(FacePointInfo.FacePoint... points) {
        List<FacePointInfo.FacePoint> ls = new ArrayList<>();
        Collections.addAll(ls, points);
        return ls;
    }
}
