/*
 * Essay card built from a list of text items plus a source URL, a score and a rank; Gson fills the
 * items from "article" and the URL from "source_url". It moves between Android components as a
 * Parcelable, written and read field by field in a fixed order. asText flattens the items into one
 * readable string.
 */
package com.dorridex.me.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EssayCard extends BaseCard implements Parcelable, TextProvider {

	@SerializedName("article")
	private List<EssayItem> items;
	@SerializedName("source_url")
	private String sourceUrl;

	private int score;
	private int rank;

    public static final Creator<EssayCard> CREATOR = new Creator<EssayCard>() {
        @Override
        public EssayCard createFromParcel(Parcel in) {
            return new EssayCard(in);
        }

        @Override
        public EssayCard[] newArray(int size) {
            return new EssayCard[size];
        }
    };

    public EssayCard() {
	}

    /**
     * Reads the item list, source URL, score and rank in exactly the order writeToParcel writes
     * them. Changing one side without the other misaligns every later read.
     */
    protected EssayCard(Parcel in) {
        items = in.createTypedArrayList(EssayItem.CREATOR);
        sourceUrl = in.readString();
        score = in.readInt();
        rank = in.readInt();
    }

	public List<EssayItem> getItems() {
		return items;
	}

	public void setItems(List<EssayItem> items) {
		this.items = items;
	}

    /**
     * Joins each item's text with a blank line between items, so items "A" and "B" give "A\n\nB".
     * The two newlines after the last item are cut off, and a null or empty list gives "".
     */
    @Override
    public String asText() {
        if (items == null || items.isEmpty()) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        for (final EssayItem item : items) {
            builder.append(item.getText());
            builder.append("\n");
            builder.append("\n");
        }
        // Remove the two trailing '\n'
        return builder.substring(0, builder.length() - 2);
    }

	public void setScore(int score) {
		this.score = score;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order has to match the Parcel constructor field for field.
        dest.writeTypedList(items);
        dest.writeString(sourceUrl);
        dest.writeInt(score);
        dest.writeInt(rank);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
