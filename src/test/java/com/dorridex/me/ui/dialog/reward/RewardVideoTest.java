package com.dorridex.me.ui.dialog.reward;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.dorridex.me.AppTest;
import com.dorridex.me.FutureApp;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.palmistry.PalmPhotos;
import com.dorridex.me.activity.palmistry.photograph.PalmistryPhotographActivity;
import com.dorridex.me.activity.palmistry.report.PalmistryReportActivity;
import com.dorridex.me.activity.palmistry.scan.PalmistryScanActivity;
import com.google.android.gms.ads.AdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rewarded video offered when the premium page over a locked report closes, watched to its end, unlocks it. */
@Config(application = RewardVideoTest.UpdatedApp.class)
public class RewardVideoTest extends AppTest {

    /** The app on a phone where version 21 ran before: the A/B server puts such users in the reward-video plan. */
    public static class UpdatedApp extends FutureApp {
        @Override
        public void onCreate() {
            getSharedPreferences("sp_face_user", Context.MODE_PRIVATE).edit()
                    .putBoolean("key_user_is_first_in", false).putInt("key_user_install_version_code", 21).commit();
            super.onCreate();
        }
    }

    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Home palm card, camera and scan of a free user: the locked palm report, with its premium page closed. */
    public static PalmistryReportActivity lockedPalmReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("futureme.camera.image", PalmPhotos.jpeg(PalmPhotos.SKIN).getPath());
        MainActivity main = startApp();
        dialog(main, "premium_dialog").getDialog().findViewById(R.id.iv_close).performClick();
        ((RecyclerView) main.findViewById(R.id.rv_face_home_ab)).getChildAt(1).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        PalmistryPhotographActivity camera = startNext(main, PalmistryPhotographActivity.class);
        camera.findViewById(R.id.iv_palm_take_photo).performClick();
        waitFor("the photo", () -> shadowOf(camera).peekNextStartedActivity() != null);
        PalmistryScanActivity scan = startNext(camera, PalmistryScanActivity.class);
        runUpload();
        waitFor("palm detect", () -> shadowOf(scan).peekNextStartedActivity() != null);
        PalmistryReportActivity report = startNext(scan, PalmistryReportActivity.class);
        waitFor("the premium page", () -> dialog(report, "premium_dialog") != null);
        dialog(report, "premium_dialog").getDialog().findViewById(R.id.iv_close).performClick();
        idle();
        return report;
    }

    /** Shows the rewarded video the app started for the given time (it ends after 3 s), then closes it. */
    static void watchVideoAd(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the video ad", () -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ad.pause().stop().destroy();
        idle();
    }

    @Test
    public void watchedVideoUnlocksTheReport() throws Exception {
        PalmistryReportActivity report = lockedPalmReport();
        dialog(report, "RewardAdDialog").getDialog().findViewById(R.id.tv_ok).performClick();
        watchVideoAd(3000);
        assertTrue("the fake report closes unlocked", report.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
    }
}
