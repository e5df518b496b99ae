package com.dorridex.me.activity.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.AppTest;
import com.dorridex.me.ad.InterstitialAdRegistry;
import com.google.android.gms.ads.AdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import future.me.old.baby.astrology.R;

import static com.dorridex.me.activity.astrology.AstrologyScreen.closePremium;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Back on the main screen: the interstitial of position 4 and the exit overlay, else two presses within 3 s. */
public class BackToExitTest extends AppTest {

    @Test
    public void backExitsThroughInterstitialThenByTwoPresses() throws Exception {
        MainActivity main = openAndClosePremium();
        waitFor("interstitial 4 preloaded", () -> InterstitialAdRegistry.getFetcher(8362).hasReadyAd());
        main.onBackPressed();
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, shown).setup();
        ArrayList<View> close = new ArrayList<>();
        ad.get().getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        ad.pause().stop().destroy();
        idle();
        ViewGroup content = main.findViewById(android.R.id.content);
        assertEquals("exit overlay", 2, content.getChildCount());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(main.isFinishing());

        // opened again: position 4 has had its one show today, so back asks for a second press within 3 s
        main = openAndClosePremium();
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_app_tips), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static MainActivity openAndClosePremium() throws Exception {
        MainActivity main = startApp();
        closePremium(main);
        return main;
    }
}
