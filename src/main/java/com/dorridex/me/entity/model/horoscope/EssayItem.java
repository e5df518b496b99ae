/*
 * One typed fragment of essay text with a percent value. Gson fills it from JSON, and it is passed
 * between Android components as a Parcelable.
 */
package com.dorridex.me.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EssayItem implements Parcelable {

	@SerializedName("type")
	private int type;
	@SerializedName("text")
	private String text;
	@SerializedName("percent")
	private int percent;


    public static final Parcelable.Creator<EssayItem> CREATOR = new Parcelable.Creator<EssayItem>() {
        @Override
        public EssayItem createFromParcel(Parcel in) {
            return new EssayItem(in);
        }

        @Override
        public EssayItem[] newArray(int size) {
            return new EssayItem[size];
        }
    };

    /**
     * Reads type, text and percent in the same order writeToParcel writes them, so the two methods
     * must change together.
     */
    protected EssayItem(Parcel in) {
        type = in.readInt();
        text = in.readString();
        percent = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(text);
        dest.writeInt(percent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

	public String getText() {
		return text;
	}
}
