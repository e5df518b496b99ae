package com.dorridex.me.activity.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.dorridex.me.activity.face.FaceFlow;
import com.dorridex.me.activity.face.scan.report.BaseReportActivity;
import com.dorridex.me.activity.face.scan.take_photo.PhotographActivity;
import com.dorridex.me.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RuntimePermissionsTest extends FaceFlow {

    private static final String SETTINGS = "android.settings.APPLICATION_DETAILS_SETTINGS";

    /** The camera screen asks for the camera: denied, it closes; denied for good, it offers the app's settings. */
    @Test
    public void cameraAskedOnTheCameraScreen() throws Exception {
        MainActivity main = startApp();
        PhotographActivity camera = openCard(main, R.string.future_old_me, PhotographActivity.class);
        deny(camera, Manifest.permission.CAMERA, false);
        assertTrue(camera.isFinishing());

        camera = openCard(main, R.string.future_old_me, PhotographActivity.class);
        deny(camera, Manifest.permission.CAMERA, true);
        tapDialog(camera, "101", R.id.btn_positive);
        assertEquals(SETTINGS, shadowOf(camera).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Saving a report asks for storage: denied or interrupted, it fails; denied for good, the settings can grant
     * it and it saves; granted while the screen turns, it saves.
     */
    @Test
    public void storageAskedOnSave() throws Exception {
        BaseReportActivity report = report(scanFromCard(R.string.future_old_me, facePhoto()), BaseReportActivity.class);
        unlockAsOffered();
        View save = report.findViewById(R.id.iv_save);
        waitFor("the aged face", () -> save.getVisibility() == View.VISIBLE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        save.performClick();
        deny(startNext(report, PermissionsActivity.class), Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        assertEquals(report.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());

        save.performClick();
        PermissionsActivity ask = startNext(report, PermissionsActivity.class);
        deny(ask, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        tapDialog(ask, "101", R.id.btn_positive);
        ShadowActivity.IntentForResult settings = shadowOf(ask).getNextStartedActivityForResult();
        assertEquals(SETTINGS, settings.intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(ask).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(report.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);

        // the system interrupts the request and answers with nothing: not granted
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save.performClick();
        ask = startNext(report, PermissionsActivity.class);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        idle();
        assertEquals(report.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());

        // the screen turns while it asks and the permission is granted: the recreated screen answers
        save.performClick();
        ask = startNext(report, PermissionsActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ask.recreate();
        idle();
        assertEquals(report.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    /** Answers the permission request the activity made last as the user does: denied, or denied for good. */
    private static void deny(Activity activity, String permission, boolean forGood) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, asked.requestedPermissions[0]);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, !forGood);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
    }
}
