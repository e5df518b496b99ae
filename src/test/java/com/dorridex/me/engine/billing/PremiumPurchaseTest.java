package com.dorridex.me.engine.billing;

import android.app.Dialog;
import android.widget.RadioButton;

import com.cs.bd.subscribe.billing.PaidByTest;
import com.dorridex.me.AppTest;
import com.dorridex.me.activity.astrology.AstrologyScreen;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.dialog.PremiumDialog;
import com.dorridex.me.engine.billing.sku.SkuManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start-up premium page lists the plans at their local prices; buying goes through PayActivity to the billing
 * stand-in, which answers unpaid, so everything stays locked; restore finds nothing; a purchase the test sets to paid
 * unlocks the features and closes the page.
 */
public class PremiumPurchaseTest extends AppTest {

    private static PremiumDialog startDialog(MainActivity main) {
        return (PremiumDialog) main.getSupportFragmentManager().findFragmentByTag("premium_dialog");
    }

    /** Taps continue (over half a second after any earlier tap: quicker taps are dropped) and lets PayActivity run. */
    private static void buyYear(MainActivity main) {
        long tap = System.currentTimeMillis() + 600;
        waitFor("the tap guard", () -> System.currentTimeMillis() > tap);
        Dialog page = startDialog(main).getDialog();
        page.findViewById(R.id.v_continue_subscription).performClick();
        startNext(main, PayActivity.class);
        idle();
    }

    @Test
    public void unpaidStaysLockedAndPaidUnlocks() throws Exception {
        MainActivity main = startApp();
        Dialog page = startDialog(main).getDialog();
        RadioButton year = page.findViewById(R.id.rb_year);
        year.performClick();
        assertEquals("Yearly\nUSD 95.99 per year", year.getText().toString());
        assertEquals("Monthly", ((RadioButton) page.findViewById(R.id.rb_month)).getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500)); // the store is asked for prices half a second after start
        waitFor("the store's price in sku_details", () -> "USD 95.99".equals(
                AstrologyScreen.query("SELECT price FROM sku_details WHERE sku = ?", "sub_all_year_9599_vc13")));

        buyYear(main);
        assertEquals(main.getString(R.string.failed_to_purchase), ShadowToast.getTextOfLatestToast());
        assertFalse(SkuManager.hasFeature(1));
        assertNotNull("the page stays", startDialog(main));

        page.findViewById(R.id.tv_already_subscribe).performClick();
        idle();
        assertEquals(main.getString(R.string.no_new_subscription), ShadowToast.getTextOfLatestToast());
        assertFalse(SkuManager.hasFeature(1));

        PaidByTest.payNextPurchase();
        buyYear(main);
        assertEquals(main.getString(R.string.premium_pay_success), ShadowToast.getTextOfLatestToast());
        assertNull("the page closes", startDialog(main));
        assertTrue(SkuManager.hasFeature(1));
        assertTrue(PayManager.getInstance().isPaidUser());
        assertEquals(",sub_all_feature", RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_face_user", 0).getString("key_user_subscribe_feature", null));
    }
}
