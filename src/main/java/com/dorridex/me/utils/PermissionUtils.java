/*
 * Checks and requests the camera and storage runtime permissions, and offers a dialog that sends
 * the user to the app's settings page. Requests use code 1 for camera and code 2 for storage. The
 * settings screen is opened with code 101, so the calling activity receives these codes in its
 * result callbacks.
 */
package com.dorridex.me.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.dorridex.me.widget.DefaultDialog;

import future.me.old.baby.astrology.R;

/**
 * When AppConfig.permissionsEnabled is false, checks report granted and requests are skipped.
 */
public class PermissionUtils {
    static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static void requestCameraPermission(Activity activity) {
        // 0 is PERMISSION_GRANTED, so no request is made when the permission is already granted.
        if (AppConfig.permissionsEnabled && ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 1);
        }
    }

    public static boolean hasCameraPermission(Activity activity) {
        if (AppConfig.permissionsEnabled) {
            return ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0;
        }
        return true;
    }

    /**
     * Only read access is checked, but read and write are requested together.
     */
    public static void requestStoragePermission(Activity activity) {
        if (AppConfig.permissionsEnabled && ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 2);
        }
    }

    /**
     * Reports on read access only.
     */
    public static boolean hasStoragePermission(Activity activity) {
        if (AppConfig.permissionsEnabled) {
            return ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
        }
        return true;
    }

    /**
     * Cancel finishes the given activity and confirm opens settings. The activity must be a
     * FragmentActivity for the cast to succeed. commitAllowingStateLoss lets this run after state
     * has been saved, but the dialog may then not be restored.
     */
    public static void showPermissionDialog(final Activity activity) {
        DefaultDialog build = new DefaultDialog.Builder().setTitle(activity.getString(R.string.permissions_required_title)).setContent(activity.getString(R.string.permissions_required_content)).setConfirmText(activity.getString(R.string.permissions_required_go_to_settings)).setCancelText(activity.getString(R.string.permissions_required_cancel)).setOnCancelListener(new DefaultDialog.OnCancelListener() {
            @Override // com.dorridex.me.widget.DefaultDialog.OnCancelListener
            public void onCancel(int i) {
                activity.finish();
            }
        }).setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
            @Override // com.dorridex.me.widget.DefaultDialog.OnConfirmListener
            public void onConfirm() {
                PermissionUtils.openAppSettings(activity);
            }
        }).build();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(build, "101")
                .commitAllowingStateLoss();
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI points the settings screen at this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 101);
    }
}
