/*
 * One detected face: age and beauty values, pose angles, a bounding box, accessory flags, feature
 * scores, a nested shape object and six ratio floats, filled from JSON keys. writeToParcel and the
 * Parcel constructor move the primitive fields in one fixed order: the ints first, the boolean as
 * a byte among them, and the six floats last. Both lists must stay aligned field for field. The
 * getters expose only a subset, and getGenderPercent folds the gender int into one of two values.
 */
package com.dorridex.me.entity.model.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorridex.me.entity.model.face.resp.FacePointInfo;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.google.gson.annotations.SerializedName;

public class FaceContent extends BaseCard implements Parcelable {
    @SerializedName("age")
    private int age;
    @SerializedName("beauty")
    private int beauty;
    @SerializedName("glasses")
    private int glasses;
    @SerializedName("expression")
    private int expression;
    @SerializedName("hat")
    private int hat;
    @SerializedName("mask")
    private int mask;
    /**
     * glass is a boolean next to the int glasses field, and the two map from different JSON keys
     * ("glass" and "glasses").
     */
    @SerializedName("glass")
    private boolean glass;
    @SerializedName("gender")
    private int gender;
    @SerializedName("roll")
    private int roll;
    @SerializedName("yaw")
    private int yaw;
    @SerializedName("pitch")
    private int pitch;
    /**
     * These field names differ from their JSON keys "x" and "y", so match a payload by the key,
     * not by the field name.
     */
    @SerializedName("x")
    private int faceX;
    @SerializedName("y")
    private int faceY;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("deal_beauty")
    private int dealBeauty;
    @SerializedName("eye_score")
    private int eyeScore;
    @SerializedName("nose_score")
    private int noseScore;
    @SerializedName("mouth_score")
    private int mouthScore;
    @SerializedName("face_shape_score")
    private int faceShapeScore;
    @SerializedName("face_shape")
    private FacePointInfo faceShape;
    /**
     * These six floats map from long descriptive JSON keys. A key missing from the payload leaves
     * its field at the default 0.0f.
     */
    @SerializedName("caucasian")
    private float caucasianRatio;
    @SerializedName("black_or_african_american")
    private float africanAmericanRatio;
    @SerializedName("hispanic_or_latino")
    private float hispanicRatio;
    @SerializedName("asian")
    private float asianRatio;
    @SerializedName("middle_eastern_or_north_african")
    private float middleEasternRatio;
    @SerializedName("other")
    private float otherRatio;

    protected FaceContent(Parcel in) {
        age = in.readInt();
        beauty = in.readInt();
        glasses = in.readInt();
        expression = in.readInt();
        hat = in.readInt();
        mask = in.readInt();
        // The boolean comes back from one byte, and any nonzero byte reads as true, which matches
        // the 1 or 0 that writeToParcel writes.
        glass = in.readByte() != 0;
        gender = in.readInt();
        roll = in.readInt();
        yaw = in.readInt();
        pitch = in.readInt();
        faceX = in.readInt();
        faceY = in.readInt();
        width = in.readInt();
        height = in.readInt();
        dealBeauty = in.readInt();
        eyeScore = in.readInt();
        noseScore = in.readInt();
        mouthScore = in.readInt();
        faceShapeScore = in.readInt();
        // The floats are read last because writeToParcel writes them after every int. Reading them
        // earlier would take bytes written as ints and decode them as floats.
        caucasianRatio = in.readFloat();
        africanAmericanRatio = in.readFloat();
        hispanicRatio = in.readFloat();
        asianRatio = in.readFloat();
        middleEasternRatio = in.readFloat();
        otherRatio = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(age);
        dest.writeInt(beauty);
        dest.writeInt(glasses);
        dest.writeInt(expression);
        dest.writeInt(hat);
        dest.writeInt(mask);
        // Encodes the flag as byte 1 or 0, the form the constructor decodes.
        dest.writeByte((byte) (glass ? 1 : 0));
        dest.writeInt(gender);
        dest.writeInt(roll);
        dest.writeInt(yaw);
        dest.writeInt(pitch);
        dest.writeInt(faceX);
        dest.writeInt(faceY);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(dealBeauty);
        dest.writeInt(eyeScore);
        dest.writeInt(noseScore);
        dest.writeInt(mouthScore);
        dest.writeInt(faceShapeScore);
        dest.writeFloat(caucasianRatio);
        dest.writeFloat(africanAmericanRatio);
        dest.writeFloat(hispanicRatio);
        dest.writeFloat(asianRatio);
        dest.writeFloat(middleEasternRatio);
        dest.writeFloat(otherRatio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel framework rebuilds faces through this CREATOR, including faces inside a
     * FaceFormContent's typed list.
     */
    public static final Creator<FaceContent> CREATOR = new Creator<FaceContent>() {
        @Override
        public FaceContent createFromParcel(Parcel in) {
            return new FaceContent(in);
        }

        @Override
        public FaceContent[] newArray(int size) {
            return new FaceContent[size];
        }
    };

    public int getAge() {
        return age;
    }

    public int getBeauty() {
        return beauty;
    }

    public int getExpression() {
        return expression;
    }

    /**
     * Folds gender into two values: anything above 50 gives 100, so 51 returns 100, while 50 or
     * any lower value, including negatives, returns 0.
     */
    public int getGenderPercent() {
        if (gender > 50) {
            return 100;
        }
        return 0;
    }

    public FacePointInfo getFaceShape() {
        return faceShape;
    }

    public int getEyeScore() {
        return eyeScore;
    }

    public int getNoseScore() {
        return noseScore;
    }

    public int getMouthScore() {
        return mouthScore;
    }

    public int getFaceShapeScore() {
        return faceShapeScore;
    }
}
