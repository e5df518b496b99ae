/*
 * Holds every numeric score of a palm report as Gson maps it from JSON keys without a score
 * suffix, and carries it across processes as a Parcelable. Its twenty-one fields are written and
 * read back in one fixed sequence. The head, heart and life line scores are floats; the other
 * eighteen are ints, which PalmistryReportBean groups into love, career, financial and health sets
 * of four, six, four and four.
 */
package com.dorridex.me.entity.model.palmistry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScoreInfo implements  Parcelable{

    @SerializedName("cooperation") public int cooperationScore;
    @SerializedName("creative") public int creativeScore;
    @SerializedName("diligence") public int diligenceScore;
    @SerializedName("endurance") public int enduranceScore;
    @SerializedName("flexibility") public int flexibilityScore;
    @SerializedName("frugality") public int frugalityScore;
    @SerializedName("goal") public int goalScore;
    /**
     * Float, unlike its int neighbours, so it is written with writeFloat and read with readFloat
     * at this same position; the life score below follows the same rule.
     */
    @SerializedName("head") public float headScore;
    @SerializedName("heart") public float heartScore;
    @SerializedName("honesty") public int honestyScore;
    @SerializedName("life") public float lifeScore;
    @SerializedName("passion") public int passionScore;
    @SerializedName("reliability") public int reliabilityScore;
    @SerializedName("respect") public int respectScore;
    @SerializedName("responsibility") public int responsibilityScore;
    @SerializedName("risk_taking") public int riskTakingScore;
    @SerializedName("self_confident") public int selfConfidentScore;
    @SerializedName("stability") public int stabilityScore;
    @SerializedName("strength") public int strengthScore;
    @SerializedName("trust") public int trustScore;
    @SerializedName("visionary") public int visionaryScore;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order. The Parcel constructor must read the same sequence
     * with matching int and float calls, since a Parcel keeps no field names and a swap silently
     * moves values between fields; a new field must go at the same position in both methods.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cooperationScore);
        dest.writeInt(this.creativeScore);
        dest.writeInt(this.diligenceScore);
        dest.writeInt(this.enduranceScore);
        dest.writeInt(this.flexibilityScore);
        dest.writeInt(this.frugalityScore);
        dest.writeInt(this.goalScore);
        dest.writeFloat(this.headScore);
        dest.writeFloat(this.heartScore);
        dest.writeInt(this.honestyScore);
        dest.writeFloat(this.lifeScore);
        dest.writeInt(this.passionScore);
        dest.writeInt(this.reliabilityScore);
        dest.writeInt(this.respectScore);
        dest.writeInt(this.responsibilityScore);
        dest.writeInt(this.riskTakingScore);
        dest.writeInt(this.selfConfidentScore);
        dest.writeInt(this.stabilityScore);
        dest.writeInt(this.strengthScore);
        dest.writeInt(this.trustScore);
        dest.writeInt(this.visionaryScore);
    }

    /**
     * Used by Gson and by callers building scores by hand; any field missing from the JSON stays
     * 0.
     */
    public ScoreInfo() {
    }

    protected ScoreInfo(Parcel in) {
        this.cooperationScore = in.readInt();
        this.creativeScore = in.readInt();
        this.diligenceScore = in.readInt();
        this.enduranceScore = in.readInt();
        this.flexibilityScore = in.readInt();
        this.frugalityScore = in.readInt();
        this.goalScore = in.readInt();
        this.headScore = in.readFloat();
        this.heartScore = in.readFloat();
        this.honestyScore = in.readInt();
        this.lifeScore = in.readFloat();
        this.passionScore = in.readInt();
        this.reliabilityScore = in.readInt();
        this.respectScore = in.readInt();
        this.responsibilityScore = in.readInt();
        this.riskTakingScore = in.readInt();
        this.selfConfidentScore = in.readInt();
        this.stabilityScore = in.readInt();
        this.strengthScore = in.readInt();
        this.trustScore = in.readInt();
        this.visionaryScore = in.readInt();
    }

    /**
     * Parcelable creator whose two methods forward to helpers that call the Parcel constructor or
     * allocate an empty array of the requested size.
     */
    public static final Creator<ScoreInfo> CREATOR = new Creator<ScoreInfo>() {
        @Override public ScoreInfo createFromParcel(Parcel source) {
            return createScoreInfo(source);
        }

        @Override public ScoreInfo[] newArray(int size) {
            return createScoreInfoArray(size);
        }

        public ScoreInfo createScoreInfo(Parcel in) {
            return new ScoreInfo(in);
        }

        public ScoreInfo[] createScoreInfoArray(int size) {
            return new ScoreInfo[size];
        }
    };
}
