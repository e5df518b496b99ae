package com.dorridex.me.activity.praise;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.palmistry.report.PalmistryReportActivity;

import org.junit.Test;

import java.time.Duration;

import future.me.old.baby.astrology.R;

import static com.dorridex.me.ui.dialog.reward.RewardVideoTest.dialog;
import static com.dorridex.me.ui.dialog.reward.RewardVideoTest.lockedPalmReport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user is in the praise plan; with the praise offer closed, the locked report keeps a praise button, which
 * opens the store page and then PraiseActivity, whose unlock event opens the report.
 */
public class PraiseOverlayTest extends AppTest {

    @Test
    public void praiseButtonOpensTheStoreAndUnlocks() throws Exception {
        PalmistryReportActivity report = lockedPalmReport();
        dialog(report, "PraiseDialog").getDialog().findViewById(R.id.imageButton_ask_praise_close).performClick();
        idle();
        ViewGroup panel = (ViewGroup) report.findViewById(R.id.textView_face_blur_get).getParent();
        panel.getChildAt(panel.getChildCount() - 1).performClick();

        Intent store = shadowOf(report).getNextStartedActivity();
        assertEquals("market://details?id=future.me.old.baby.astrology", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        startNext(report, PraiseActivity.class);
        assertTrue("the fake report closes unlocked", report.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
    }
}
