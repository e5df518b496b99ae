package com.dorridex.me.activity.face;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.face.scan.adjust_photo.AdjustImageActivity;
import com.dorridex.me.activity.face.scan.scan_photo.FaceScanningActivity;
import com.dorridex.me.activity.face.scan.take_photo.PhotographActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.engine.face.AbTestConfig;
import com.dorridex.me.entity.FaceUserPrefs;
import com.dorridex.me.entity.misc.pair.PraiseUnlockEvent;
import com.dorridex.me.entity.misc.pair.RewardUnlockEvent;
import com.dorridex.me.widget.DefaultDialog;
import com.google.android.gms.ads.AdActivity;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The face flows' common path as a person takes it: home card, camera, crop, scan (upload run as the host runs it). */
public abstract class FaceFlow extends AppTest {

    /** A photo with a skin-coloured oval (the face) on a dark background, saved as a JPEG. */
    protected static File facePhoto(int skin) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 50, 90));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(skin);
        new Canvas(bitmap).drawOval(150, 200, 330, 440, paint);
        File file = File.createTempFile("face", ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    protected static File facePhoto() throws IOException {
        return facePhoto(Color.rgb(225, 175, 140));
    }

    /** Scrolls the home tab to the card with the given title and clicks it. */
    protected static void clickCard(MainActivity main, int title) {
        RecyclerView cards = main.findViewById(R.id.rv_face_home_ab);
        String text = main.getString(title);
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            cards.scrollToPosition(i);
            idle();
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            if (text.contentEquals(((TextView) card.findViewById(R.id.tv_title)).getText())) {
                card.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no card " + text);
    }

    /** Clicks the card and returns the activity it started, after closing the interstitial shown first if any. */
    protected static <T extends Activity> T openCard(MainActivity main, int title, Class<T> expected) {
        clickCard(main, title);
        closeAd(main);
        return startNext(main, expected);
    }

    /** Closes the full-screen ad the activity started last, if it did; false when it started none. */
    protected static boolean closeAd(Activity from) {
        Intent ad = shadowOf(from).peekNextStartedActivity();
        if (ad == null || !AdActivity.class.getName().equals(ad.getComponent().getClassName())) {
            return false;
        }
        shadowOf(from).getNextStartedActivity();
        Robolectric.buildActivity(AdActivity.class, ad).setup().pause().stop().destroy();
        idle();
        return true;
    }

    protected static void grantCameraAndStorage() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Takes the picture with the camera stand-in, fed the given file, and returns the crop screen. */
    protected static AdjustImageActivity shoot(PhotographActivity camera, File photo) {
        System.setProperty("futureme.camera.image", photo.getPath());
        camera.findViewById(R.id.iv_face_scan_take_photo).performClick();
        waitFor("the crop screen", () -> shadowOf(camera).peekNextStartedActivity() != null);
        return startNext(camera, AdjustImageActivity.class);
    }

    /** Crops and returns the scan screen with its upload run by the AWS TransferService. */
    protected static FaceScanningActivity cropAndScan(AdjustImageActivity crop) {
        crop.findViewById(R.id.click_crop).performClick();
        FaceScanningActivity scan = startNext(crop, FaceScanningActivity.class);
        runUpload();
        return scan;
    }

    /** The report screen the scan opens once the server has answered. */
    protected static <T extends Activity> T report(FaceScanningActivity scan, Class<T> expected) {
        waitFor("the report", () -> shadowOf(scan).peekNextStartedActivity() != null);
        return startNext(scan, expected);
    }

    /** Taps a button of the DefaultDialog the activity shows under the tag. */
    protected static void tapDialog(FragmentActivity activity, String tag, int button) {
        DefaultDialog dialog = (DefaultDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        dialog.getDialog().findViewById(button).performClick();
        idle();
    }

    /**
     * Unlocks a report the way the offer of the A/B config does once taken: the rewarded video
     * (FaceReportBlurManager) or the praise screen (PraiseActivity) mark the claim and post their event.
     */
    protected static void unlockAsOffered() {
        if (AbTestConfig.getInstance().isConfigOne()) {
            FaceUserPrefs.getInstance().markRewardClaimed();
            EventBus.getDefault().post(new RewardUnlockEvent());
        } else {
            FaceUserPrefs.getInstance().markPraiseClaimNew();
            EventBus.getDefault().post(new PraiseUnlockEvent());
        }
        idle();
    }

    /** The baby card's two photos, yours then your mate's, cropped and scanned together; returns the scan screen. */
    protected static FaceScanningActivity scanPair(File you, File mate) throws Exception {
        grantCameraAndStorage();
        AdjustImageActivity crop = shoot(openCard(startApp(), R.string.future_our_baby, PhotographActivity.class), you);
        crop.findViewById(R.id.click_crop).performClick();
        return cropAndScan(shoot(startNext(crop, PhotographActivity.class), mate));
    }

    /** Card, camera, crop and scan of one photo; returns the scan screen. */
    protected static FaceScanningActivity scanFromCard(int title, File photo) throws Exception {
        grantCameraAndStorage();
        PhotographActivity camera = openCard(startApp(), title, PhotographActivity.class);
        return cropAndScan(shoot(camera, photo));
    }
}
