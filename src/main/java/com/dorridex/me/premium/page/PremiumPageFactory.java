/*
 * Maps a numeric page type to the matching PremiumPage subclass for the given activity.
 */
package com.dorridex.me.premium.page;

import android.support.v7.app.AppCompatActivity;

/**
 * 付费界面工厂
 */

public final class PremiumPageFactory {

    /**
     * Types 2–5 build the feature pages, each with the same number as its pageType. Types 1 and 6
     * build PremiumScene and FutureScene. Any other type returns null, so callers must check the
     * result.
     */
    public static PremiumPage createPage(int type, AppCompatActivity activity) {
        PremiumPage page = null;
        switch (type) {
            case 1:
                page = new PremiumScene(activity);
                break;
            case 2:
                page = new OldMePremiumPage(activity);
                break;
            case 3:
                page = new BabyPremiumPage(activity);
                break;
            case 4:
                page = new AstrologyPremiumPage(activity);
                break;
            case 5:
                page = new ExoticPremiumPage(activity);
                break;
            case 6:
                page = new FutureScene(activity);
                break;
        }
        return page;
    }
}
