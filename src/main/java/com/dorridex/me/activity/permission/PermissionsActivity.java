/*
 * Asks the system for one permission on behalf of PermissionManager and turns the answer into one
 * of its notify calls. launch passes the request code and the permission as extras. onCreate reads
 * them back; if the permission is already held it notifies granted at once, and otherwise it asks
 * the system, whose reply arrives in onRequestPermissionsResult. A refusal with "don't ask again"
 * leads to a dialog that can open the app's system settings, and the permission is checked again
 * when that settings screen returns to onActivityResult. The same request code is used for the
 * system request, for the settings screen and for each notify, and the screen finishes after every
 * outcome.
 */
package com.dorridex.me.activity.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.dorridex.me.activity.BaseActivity;
import com.dorridex.me.widget.DefaultDialog;

import future.me.old.baby.astrology.R;

public class PermissionsActivity extends BaseActivity {
    private int requestCode;
    private String permission;

    static void launch(Context context, int requestCode, String permission) {
        Intent intent = new Intent(context, PermissionsActivity.class);
        // Starting an activity from a context that is not an activity, such as an application
        // context, requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_request_code", requestCode);
        intent.putExtra("intent_key_permission", permission);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives code 0. PermissionManager calls launch only on API 23 or later,
        // where the checkSelfPermission and requestPermissions calls below exist.
        this.requestCode = this.getIntent().getIntExtra("intent_key_request_code", 0);
        this.permission = this.getIntent().getStringExtra("intent_key_permission");
        if (this.checkSelfPermission(this.permission) == PackageManager.PERMISSION_GRANTED) {
            PermissionManager.getInstance().notifyGranted(this.requestCode);
            this.finish();
        } else {
            this.requestPermissions(new String[]{this.permission}, this.requestCode);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            // An empty result array, meaning the request was interrupted, is reported as an
            // ordinary denial, and the short-circuit keeps permissions[0] from being read in that
            // case. A denial for which the system would still show a rationale can be asked again
            // later, so it is also a plain denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionManager.getInstance().notifyGranted(requestCode);
                this.finish();
            } else if (grantResults.length == 0
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                PermissionManager.getInstance().notifyDenied(requestCode);
                this.finish();
            } else {
                // "Don't ask again" was chosen: only the system settings can grant it now
                this.showPermissionDialog();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            // The settings screen gives back no result, so the permission is checked again. It is
            // reported granted if the user switched it on there, and permanently denied otherwise.
            if(this.checkSelfPermission(this.permission) == PackageManager.PERMISSION_GRANTED) {
                PermissionManager.getInstance().notifyGranted(this.requestCode);
            } else {
                PermissionManager.getInstance().notifyDeniedPermanently(this.requestCode);
            }

            this.finish();
        }
    }

    private void showPermissionDialog() {
        DefaultDialog dialog = (new DefaultDialog.Builder()).setTitle(this.getString(R.string.permissions_required_title)).
                setContent(this.getString(R.string.permissions_required_content)).
                setConfirmText(this.getString(R.string.permissions_required_go_to_settings)).
                setCancelText(this.getString(R.string.permissions_required_cancel)).setOnCancelListener(new DefaultDialog.OnCancelListener() {
            @Override
            public void onCancel(int button) {
                PermissionsActivity.this.finish();
                PermissionManager.getInstance().notifyDeniedPermanently(PermissionsActivity.this.requestCode);
            }
        }).setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                PermissionsActivity.this.openAppSettings();
            }
        }).build();
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved, instead of throwing.
        this.getSupportFragmentManager().beginTransaction().add(dialog,"101").commitAllowingStateLoss();
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        // Starting settings for a result with the same request code is what routes its return into
        // onActivityResult.
        this.startActivityForResult(intent, this.requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the callback for this code, so any later notify for it does nothing. A screen
        // recreated for a configuration change keeps it for the new instance to notify.
        if (!this.isChangingConfigurations()) {
            PermissionManager.getInstance().removeCallback(this.requestCode);
        }
    }
}
