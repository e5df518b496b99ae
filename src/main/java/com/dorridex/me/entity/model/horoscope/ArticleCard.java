/*
 * Card holding an article title and a read count. Its view type is a fixed 502 instead of the
 * category-based one from the base class, and toString puts "Article:" before the title.
 */
package com.dorridex.me.entity.model.horoscope;

public class ArticleCard extends BaseCard {
    private String title;
    private int readCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public ArticleCard(String title) {
        this.title = title;
    }

    /**
     * Returns a card whose title is the empty string and whose read count is zero.
     */
    public static ArticleCard empty() {
        return new ArticleCard("");
    }

    @Override
    public String toString() {
        return "Article:" + title;
    }

    @Override
    public int getViewType() {
        return 502;
    }
}
