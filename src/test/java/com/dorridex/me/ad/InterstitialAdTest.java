package com.dorridex.me.ad;

import android.app.Application;
import android.content.Context;

import com.dorridex.me.AppTest;
import com.dorridex.me.FutureApp;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.dialog.PremiumDialog;
import com.google.android.gms.ads.AdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A returning user (position 1 is loaded at start, on later starts only) closes the start-up premium page and
 * sees the interstitial of position 1, through InterstitialAdManager and the ad SDK stand-in. (Position 2 is in
 * InterstitialRulesTest, 3 in HomeCardsTest, 4 in BackToExitTest.)
 */
@Config(application = InterstitialAdTest.ReturningApp.class)
public class InterstitialAdTest extends AppTest {

    /** The app after an earlier run, which stored the A/B switches of position 1 (on, 3 a day, 5 minutes apart). */
    public static class ReturningApp extends FutureApp {
        @Override
        public void onCreate() {
            getSharedPreferences("sp_interstitial_ad_control", Context.MODE_PRIVATE).edit()
                    .putBoolean("key_user_is_first_start", false).putString("key_ad_status_for_position_1", "1")
                    .putInt("key_ad_frequency_for_position_1", 3).putInt("key_ad_space_for_position_1", 5).commit();
            super.onCreate();
        }
    }

    /** Shows the interstitial the app started and closes it. */
    static void closeAd() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the interstitial", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AdActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
        idle();
    }

    @Test
    public void closingTheStartPageShowsInterstitial1() throws Exception {
        MainActivity main = startApp();
        waitFor("ad 1 loaded", () -> InterstitialAdRegistry.getFetcher(8359).hasReadyAd());
        PremiumDialog page = (PremiumDialog) main.getSupportFragmentManager().findFragmentByTag("premium_dialog");
        page.getDialog().findViewById(R.id.iv_close).performClick();
        idle();
        closeAd();
        assertEquals(1, InterstitialAdManager.getInstance().getShowCount("1"));
    }
}
