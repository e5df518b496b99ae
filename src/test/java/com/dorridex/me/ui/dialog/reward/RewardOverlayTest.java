package com.dorridex.me.ui.dialog.reward;

import android.view.View;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.palmistry.report.PalmistryReportActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The offer declined, the blur overlay keeps a video button: a video closed early unlocks nothing, one watched to its end does. */
@Config(application = RewardVideoTest.UpdatedApp.class)
public class RewardOverlayTest extends AppTest {

    @Test
    public void overlayButtonUnlocksOnlyAfterTheWholeVideo() throws Exception {
        PalmistryReportActivity report = RewardVideoTest.lockedPalmReport();
        RewardVideoTest.dialog(report, "RewardAdDialog").getDialog().findViewById(R.id.tv_cancel).performClick();
        idle();
        View button = (View) report.findViewById(R.id.reward_button_container).getParent();

        button.performClick();
        RewardVideoTest.watchVideoAd(1000);
        assertFalse("closed after 1 s: still locked", report.isFinishing());

        button.performClick();
        RewardVideoTest.watchVideoAd(3000);
        assertTrue("watched to its end: unlocked", report.isFinishing());
    }
}
