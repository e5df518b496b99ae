/*
 * Text sections of a face reading report, plus a nested FaceGrade, all mapped from JSON keys.
 * writeFields writes ten strings and one FaceGrade in one order, and the Parcel constructor reads
 * them back in that same order. The two lists must therefore change together. CREATOR builds
 * instances through that constructor.
 */
package com.dorridex.me.entity.model.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FaceReportResult {
    /**
     * Each readString must line up with the matching writeString in writeFields. A null string
     * written there reads back as null.
     */
    protected FaceReportResult(Parcel in) {
        general = in.readString();
        characterExpression = in.readString();
        characterLearning = in.readString();
        characterSpirit = in.readString();
        career = in.readString();
        health = in.readString();
        love = in.readString();
        wealth = in.readString();
        // The FaceGrade sits between the wealth and shape_text strings in the stream, and its
        // class loader lets the Parcel rebuild it.
        faceSignScore = in.readParcelable(FaceGrade.class.getClassLoader());
        shapeText = in.readString();
        appraise = in.readString();
    }

    /**
     * Leaves every field null until a value is set.
     */
    public FaceReportResult() {
    }

    public void writeFields(Parcel dest, int flags) {
        dest.writeString(general);
        dest.writeString(characterExpression);
        dest.writeString(characterLearning);
        dest.writeString(characterSpirit);
        dest.writeString(career);
        dest.writeString(health);
        dest.writeString(love);
        dest.writeString(wealth);
        // A null faceSignScore is written as a null marker and comes back as null in the
        // constructor.
        dest.writeParcelable(faceSignScore, flags);
        dest.writeString(shapeText);
        dest.writeString(appraise);
    }

    public int getCategory() {
        return 0;
    }
	
	@SerializedName("general")
    private String general;
    @SerializedName("character_expression")
    private String characterExpression;
    @SerializedName("character_learning")
    private String characterLearning;
    @SerializedName("character_spirit")
    private String characterSpirit;
    @SerializedName("career")
    private String career;
    @SerializedName("health")
    private String health;
    @SerializedName("love")
    private String love;
    @SerializedName("wealth")
    private String wealth;
    @SerializedName("face_sign_score")
    private FaceGrade faceSignScore;
    @SerializedName("shape_text")
    private String shapeText;
    @SerializedName("appraise")
    private String appraise;
	
    public static final Parcelable.Creator<FaceReportResult> CREATOR = new Parcelable.Creator<FaceReportResult>() {
        @Override
        public FaceReportResult createFromParcel(Parcel in) {
            return new FaceReportResult(in);
        }

        @Override
        public FaceReportResult[] newArray(int size) {
            return new FaceReportResult[size];
        }
    };
}
