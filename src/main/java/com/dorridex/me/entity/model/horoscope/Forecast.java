package com.dorridex.me.entity.model.horoscope;

import com.dorridex.me.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Forecast holding the summary and content essays plus a card list built by the caller.
 */
public class Forecast {
    @SerializedName("summary")
    private EssayCard summary;
    @SerializedName("content")
    private EssayCard content;
    /**
     * Filled only through addCard, so it stays null until the first call.
     */
    private List<BaseCard> cards;

    public EssayCard getContent() {
        return content;
    }

    public EssayCard getSummary() {
        return summary;
    }

    /**
     * Get all kinds of cards(horoscope essay, luck score, articles)
     */
    public List<BaseCard> getCards() {
        return cards;
    }

    /**
     * Utility method for add card.
     * <p>Important: Local Card may be null. </p>
     */
    public void addCard(BaseCard localCard) {
        // The list is created even when the card is null, so getCards is non-null after any
        // addCard call.
        if (cards == null) {
            cards = new ArrayList<>();
        }
        if (localCard != null) {
            cards.add(localCard);
        } else {
            Logger.logError("BaseForecast <addCard> baseCard is null");
        }
    }

    // For different display
    public String getDateLabel(){
        return "";
    }
}
