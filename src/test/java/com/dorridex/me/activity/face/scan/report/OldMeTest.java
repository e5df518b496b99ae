package com.dorridex.me.activity.face.scan.report;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.dorridex.me.activity.face.FaceFlow;
import com.dorridex.me.activity.permission.PermissionsActivity;
import com.dorridex.me.dialog.PremiumDialog;
import com.dorridex.me.engine.face.AbTestConfig;

import org.junit.Test;

import java.io.File;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.*;

public class OldMeTest extends FaceFlow {

    @Test
    public void agedFaceShowsUnderBlurAndSavesOnceUnlocked() throws Exception {
        BaseReportActivity report = report(scanFromCard(R.string.future_old_me, facePhoto()), BaseReportActivity.class);

        // a free user: the blurred photo under the unlock panel, then the premium offer and the follow-up the A/B config names
        View blur = report.findViewById(R.id.blur_layout);
        assertNotNull(blur.findViewById(R.id.textView_face_blur_get));
        waitFor("the premium offer", () -> premium(report) != null);
        premium(report).dismiss();
        idle();
        String followUp = AbTestConfig.getInstance().isConfigOne() ? "RewardAdDialog" : "PraiseDialog";
        assertNotNull(report.getSupportFragmentManager().findFragmentByTag(followUp));
        View save = report.findViewById(R.id.iv_save);
        assertNotEquals(View.VISIBLE, save.getVisibility());

        unlockAsOffered();
        waitFor("the aged face", () -> save.getVisibility() == View.VISIBLE);
        assertNull(blur.findViewById(R.id.textView_face_blur_get));
        Bitmap aged = ((BitmapDrawable) ((ImageView) report.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        save.performClick();
        startNext(report, PermissionsActivity.class);
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertEquals(aged.getWidth(), android.graphics.BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        // turning the screen keeps the aged face that the recreated report shows again
        report.recreate();
        idle();
        assertFalse(aged.isRecycled());
    }

    private static PremiumDialog premium(BaseReportActivity report) {
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (f instanceof PremiumDialog) return (PremiumDialog) f;
        }
        return null;
    }
}
