package com.dorridex.me.activity.face;

import android.content.Intent;

import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.palmistry.photograph.PalmistryPhotographActivity;
import com.dorridex.me.activity.face.scan.take_photo.PhotographActivity;
import com.dorridex.me.ad.InterstitialAdRegistry;
import com.dorridex.me.entity.model.face.ScanContent;

import org.junit.Test;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeCardsTest extends FaceFlow {

    @Test
    public void eachCardOpensItsFlowWithItsType() throws Exception {
        MainActivity main = startApp();
        assertEquals(101, opened(main, R.string.future_old_me, PhotographActivity.class));
        assertEquals(102, opened(main, R.string.future_our_baby, PhotographActivity.class));
        assertEquals(105, opened(main, R.string.future_exotic_blend, PhotographActivity.class));
        assertEquals(106, opened(main, R.string.future_palm_scan, PalmistryPhotographActivity.class));

        // beauty: its interstitial (position 3, ad 8361) first once one is loaded, the camera when it closes
        waitFor("an interstitial", () -> InterstitialAdRegistry.getFetcher(8361).hasReadyAd());
        clickCard(main, R.string.future_beauty_score);
        assertTrue(closeAd(main));
        assertEquals(104, started(main, PhotographActivity.class));
    }

    private static int opened(MainActivity main, int card, Class<?> screen) {
        clickCard(main, card);
        return started(main, screen);
    }

    private static int started(MainActivity main, Class<?> screen) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.<ScanContent>getParcelableExtra("intent_key_scan_info").getScanType();
    }
}
