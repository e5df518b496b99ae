package com.dorridex.me.activity.palmistry;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.palmistry.photograph.PalmistryPhotographActivity;
import com.dorridex.me.activity.palmistry.report.PalmistryReportActivity;
import com.dorridex.me.activity.palmistry.scan.PalmistryInfoDialog;
import com.dorridex.me.activity.palmistry.scan.PalmistryScanActivity;
import com.dorridex.me.activity.praise.PraiseActivity;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;
import com.dorridex.me.entity.model.palmistry.ScoreInfo;
import com.dorridex.me.widget.DateWheelView;
import com.google.android.cameraview.CameraView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A palm reading from the home tab's palm card, past the paywall and the form, to the report. */
public class PalmReadingTest extends AppTest {

    @Test
    public void readsAPalmFromTheHomeCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("futureme.camera.image", PalmPhotos.jpeg(PalmPhotos.SKIN).getPath());
        MainActivity main = startApp();
        dialog(main, "premium_dialog").getDialog().findViewById(R.id.iv_close).performClick();
        ((RecyclerView) main.findViewById(R.id.rv_face_home_ab)).getChildAt(1).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PalmistryPhotographActivity camera = startNext(main, PalmistryPhotographActivity.class);
        camera.findViewById(R.id.iv_flash).performClick();
        assertEquals("flash auto -> on", 1, ((CameraView) camera.findViewById(R.id.cv_palm_photograph)).getFlash());
        camera.findViewById(R.id.iv_palm_take_photo).performClick();
        waitFor("the photo", () -> shadowOf(camera).peekNextStartedActivity() != null);

        // A free user's scan opens the locked report; praise unlocks it.
        PalmistryScanActivity scan = startNext(camera, PalmistryScanActivity.class);
        runUpload();
        waitFor("palm detect", () -> shadowOf(scan).peekNextStartedActivity() != null);
        PalmistryReportActivity locked = startNext(scan, PalmistryReportActivity.class);
        waitFor("the premium dialog", () -> dialog(locked, "premium_dialog") != null);
        dialog(locked, "premium_dialog").getDialog().findViewById(R.id.iv_close).performClick();
        idle();
        dialog(locked, "PraiseDialog").getDialog().findViewById(R.id.btn_ask_praise_proceed).performClick();
        assertEquals("market", shadowOf(locked).getNextStartedActivity().getData().getScheme());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        startNext(locked, PraiseActivity.class);
        assertTrue(locked.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(locked).getResultCode());
        shadowOf(scan).receiveResult(locked.getIntent(), Activity.RESULT_OK, null);
        idle();

        // The form: name, birthday from the wheel (23 July: Leo), gender.
        Fragment info = scan.getSupportFragmentManager().findFragmentByTag(PalmistryInfoDialog.class.getCanonicalName());
        View form = info.getView();
        ((EditText) form.findViewById(R.id.editText_name)).setText("Ann");
        form.findViewById(R.id.tv_birthday).performClick();
        idle();
        DialogFragment birthday = (DialogFragment) info.getChildFragmentManager().findFragmentByTag("SelectBirthday");
        ((DateWheelView) birthday.getDialog().findViewById(R.id.wheel_month)).setSelection(6);
        ((DateWheelView) birthday.getDialog().findViewById(R.id.wheel_day)).setSelection(22);
        idle();
        birthday.getDialog().findViewById(R.id.btn_ok).performClick();
        form.findViewById(R.id.tv_gender).performClick();
        idle();
        ListView genders = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        genders.performItemClick(genders.getChildAt(1), 1, 1);
        assertTrue(form.findViewById(R.id.tv_continue_clickMask).isEnabled());
        form.findViewById(R.id.tv_continue_clickMask).performClick();
        waitFor("report2", () -> shadowOf(scan).peekNextStartedActivity() != null);

        PalmistryReportActivity report = startNext(scan, PalmistryReportActivity.class);
        assertNull("the form stays", scan.getSupportFragmentManager().findFragmentByTag(PalmistryInfoDialog.class.getCanonicalName()));
        PalmistryReportBean bean = report.getReportBean();
        assertEquals(5, bean.getScanInfo().getSign());
        assertEquals("07/23", text(report, R.id.tv_birthday));
        ScoreInfo scores = bean.palmSignScore;
        assertEquals(String.valueOf(scores.lifeScore), text(report, R.id.tv_life_score));
        assertEquals(String.valueOf(scores.headScore), text(report, R.id.tv_head_score));
        assertEquals(String.valueOf(scores.heartScore), text(report, R.id.tv_heart_score));
        assertEquals(bean.heartLine, text(report, R.id.tv_body));
        RecyclerView professional = report.findViewById(R.id.rv_professional);
        assertEquals(4, professional.getAdapter().getItemCount());
        View love = professional.getChildAt(0);
        assertEquals(report.getString(R.string.love_marriage), ((TextView) love.findViewById(R.id.tv_title)).getText().toString());
        Map<String, Integer> traits = new HashMap<>();
        traits.put(report.getString(R.string.honesty), scores.honestyScore);
        traits.put(report.getString(R.string.trust), scores.trustScore);
        traits.put(report.getString(R.string.respect), scores.respectScore);
        traits.put(report.getString(R.string.responsibility), scores.responsibilityScore);
        String highest = ((TextView) love.findViewById(R.id.tv_high_title)).getText().toString();
        assertEquals(Collections.max(traits.values()), traits.get(highest));
        assertEquals(traits.get(highest) + "%", ((TextView) love.findViewById(R.id.tv_high_score)).getText().toString());

        report.findViewById(R.id.tv_done).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        assertFalse(report.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
