package com.dorridex.me.entity.model.horoscope;

/**
 * One feature card of the home tab: title and subtitle string resources and a banner drawable.
 * The banner also tells the cards apart when one is tapped.
 */
public class FeatureItem extends BaseCard {
    private int title;
    private int subtitle;
    private int bannerRes;

    public FeatureItem(int title, int subtitle, int bannerRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.bannerRes = bannerRes;
    }

    public int getTitle() {
        return title;
    }

    public int getSubtitle() {
        return subtitle;
    }

    public int getBannerRes() {
        return bannerRes;
    }
}
