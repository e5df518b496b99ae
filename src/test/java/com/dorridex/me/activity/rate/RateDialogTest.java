package com.dorridex.me.activity.rate;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.RatingBar;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.astrology.AstrologyScreen;
import com.dorridex.me.activity.choosezodiac.ChooseZodiacActivity;
import com.dorridex.me.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A free user of a bought channel (userFrom 0) who read the forecast is asked on the home tab whether they like
 * the app; yes leads to the stars, which need a choice, and five stars open the store page.
 */
public class RateDialogTest extends AppTest {

    static DialogFragment dialog(MainActivity main, String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Starts the app, reads the forecast (a sign picked, the next page swiped to) and goes back home: the rate question. */
    static DialogFragment askedAfterTheForecast(MainActivity main) {
        AstrologyScreen.closePremium(main);
        main.findViewById(R.id.tab_astrology).performClick();
        AstrologyScreen.pick(startNext(main, ChooseZodiacActivity.class), 4);
        ((ViewPager) main.findViewById(R.id.vp_forecast)).setCurrentItem(1);
        main.findViewById(R.id.tab_home).performClick();
        AstrologyScreen.frames("the rate question", () -> dialog(main, "RateHomeDialog") != null);
        return dialog(main, "RateHomeDialog");
    }

    @Test
    public void fiveStarsOpenTheStore() throws Exception {
        System.setProperty("futureme.buychannel.userfrom", "0");
        MainActivity main = startApp();
        askedAfterTheForecast(main).getDialog().findViewById(R.id.tv_first_option).performClick();
        AstrologyScreen.frames("the stars", () -> dialog(main, "RateRatingDialog") != null);
        DialogFragment rating = dialog(main, "RateRatingDialog");

        rating.getDialog().findViewById(R.id.tv_submit).performClick();
        assertEquals(main.getString(R.string.tap_star_toast), ShadowToast.getTextOfLatestToast());
        assertNotNull("no stars: the dialog stays", dialog(main, "RateRatingDialog"));

        ((RatingBar) rating.getDialog().findViewById(R.id.rb_app_rating)).setRating(5);
        rating.getDialog().findViewById(R.id.tv_submit).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=future.me.old.baby.astrology", store.getDataString());
        assertEquals(main.getString(R.string.to_GP_toast), ShadowToast.getTextOfLatestToast());
    }
}
