package com.dorridex.me.ad;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.dialog.PremiumDialog;

import org.junit.Test;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The A/B config from the server sets each interstitial position's daily cap and interval: the report-exit one (2)
 * shows at most twice a day and 10 minutes apart, and its count starts again on a new day.
 */
public class InterstitialRulesTest extends AppTest {

    private static final InterstitialAdManager ADS = InterstitialAdManager.getInstance();

    private static void lastShownAgo(long minutes) {
        ADS.setLastShowTime("2", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes));
    }

    private static void ready() {
        waitFor("ad 2 loaded", () -> InterstitialAdRegistry.getFetcher(8360).hasReadyAd());
    }

    @Test
    public void dailyCapAndInterval() throws Exception {
        // The phone's clock reads noon, so "11 minutes ago" is today and "a day ago" is yesterday.
        long utcTimeOfDay = System.currentTimeMillis() % TimeUnit.DAYS.toMillis(1);
        TimeZone.setDefault(new SimpleTimeZone((int) (TimeUnit.HOURS.toMillis(12) - utcTimeOfDay), "noon"));
        MainActivity main = startApp();
        ((PremiumDialog) main.getSupportFragmentManager().findFragmentByTag("premium_dialog"))
                .getDialog().findViewById(R.id.iv_close).performClick();
        ready();
        assertTrue(ADS.showDefaultAd("2"));
        InterstitialAdTest.closeAd();
        ready();
        assertFalse("10 minutes apart", ADS.showDefaultAd("2"));
        lastShownAgo(11);
        assertTrue(ADS.showDefaultAd("2"));
        InterstitialAdTest.closeAd();
        assertEquals(2, ADS.getShowCount("2"));
        ready();
        lastShownAgo(11);
        assertFalse("twice a day", ADS.showDefaultAd("2"));
        lastShownAgo(TimeUnit.DAYS.toMinutes(1));
        assertTrue("a new day", ADS.showDefaultAd("2"));
    }
}
