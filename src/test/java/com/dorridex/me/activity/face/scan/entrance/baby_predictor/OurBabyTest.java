package com.dorridex.me.activity.face.scan.entrance.baby_predictor;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorridex.me.activity.face.FaceFlow;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.face.scan.report.BaseReportActivity;
import com.dorridex.me.activity.face.scan.scan_photo.FaceScanningActivity;
import com.dorridex.me.ad.InterstitialAdRegistry;

import org.junit.Test;

import java.time.Duration;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OurBabyTest extends FaceFlow {

    @Test
    public void twoPhotosFormAndBabyReportWithBothParents() throws Exception {
        FaceScanningActivity scan = scanPair(facePhoto(), facePhoto(Color.rgb(200, 140, 110)));
        BabyForecastActivity form = report(scan, BabyForecastActivity.class);

        // a free user sees a blurred sample until unlocked, then the form slides in
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_blur_container).getVisibility());
        unlockAsOffered();
        assertEquals(View.GONE, form.findViewById(R.id.ll_blur_container).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_info_filling).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.rb_girl).performClick();
        form.findViewById(R.id.fl_start).performClick();
        waitFor("the baby report", () -> shadowOf(form).peekNextStartedActivity() != null);
        BaseReportActivity report = startNext(form, BaseReportActivity.class);

        for (int photo : new int[]{R.id.iv_father, R.id.iv_mother, R.id.iv_baby_photo}) {
            assertNotNull(((ImageView) report.findViewById(photo)).getDrawable());
        }

        // back on the unlocked form, once resumed as after the unlock, goes home without the exit ad
        waitFor("ad 2 loaded", () -> InterstitialAdRegistry.getFetcher(8360).hasReadyAd());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        form.onBackPressed();
        startNext(form, MainActivity.class);
    }
}
