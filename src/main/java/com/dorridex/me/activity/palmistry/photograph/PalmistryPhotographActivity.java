/*
 * Runs the palm camera screen. It reads a ScanContent from the intent, checks permissions on every
 * resume, starts the CameraView at most once between pauses and hands each captured image to
 * PhotographViewModel. A save status of 1 from the view model opens PalmistryScanActivity with
 * ScanFilePaths.getFaceUri() and the same ScanContent, debounced by ANR_GRACE_PERIOD. The flash
 * mode is cycled on tap, stored in the sp_app_setting preferences and restored when the views are
 * built. Every statistics event goes through the CaptureActions that CaptureActionFactory builds
 * from the ScanContent.
 */
package com.dorridex.me.activity.palmistry.photograph;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorridex.me.activity.BaseActivity;
import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.activity.face.scan.take_photo.capture.CaptureActionFactory;
import com.dorridex.me.activity.face.scan.take_photo.capture.CaptureActions;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.palmistry.scan.PalmistryScanActivity;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.user.UserInstallTracker;
import com.dorridex.me.engine.viewmodel.PhotographViewModel;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.CameraUtils;
import com.dorridex.me.utils.PermissionUtils;
import com.dorridex.me.utils.RxUtils;
import com.dorridex.me.widget.CustomTitleView;
import com.dorridex.me.widget.DefaultDialog;
import com.google.android.cameraview.CameraView;

import future.me.old.baby.astrology.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PalmistryPhotographActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_SCAN_INFO = "intent_key_scan_info";
    /**
     * Window, in milliseconds of SystemClock.elapsedRealtime(), within which a second save status
     * of 1 is ignored.
     */
    private static final long ANR_GRACE_PERIOD = 2000L;
    /**
     * Flash values stored under sp_key_palm_flash_state and passed to CameraUtils. The same
     * numbers reach CaptureActions.reportFlashChange.
     */
    private static final int FLASH_IDX_ON = 1;
    private static final int FLASH_IDX_AUTO = 3;
    private static final int FLASH_IDX_OFF = 0;
    private PhotographViewModel viewModel;
    private ScanContent scanContent;
    private CustomTitleView titleView;
    private CameraView cameraView;
    /**
     * Set when startCamera runs and cleared in onPause, so repeated resumes and permission results
     * start the camera only once between pauses.
     */
    private boolean cameraStarted;
    /**
     * This flag and settingsRequested let each permission request go out at most once until onStop
     * clears them. checkPermissions runs on every onResume and would otherwise ask again each
     * time.
     */
    private boolean storagePermissionRequested;
    private boolean settingsRequested;
    private ImageView shutterBtn;
    private View progressView;
    private ImageView flashIcon;
    /**
     * -1 means no scan has been started yet, so the first save result always passes the debounce
     * check.
     */
    private long lastScanTime = -1;
    private CaptureActions scanCallback;
    private CameraView.Callback cameraCallback = new CameraView
            .Callback() {
        @Override
        public void onPictureTaken(CameraView cameraView, final byte[]
                imageBytes) {
            // A null image is dropped without showing the progress view. Otherwise the bytes go to
            // the view model, and the progress view stays up until the observer in initViewModel
            // hides it.
            if (imageBytes == null) {
                return;
            }
            viewModel.takePicture(cameraView, imageBytes);
            progressView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, hence the
     * check. The ScanContent travels under KEY_SCAN_INFO, where loadScanContent reads it.
     */
    public static void start(Context context, @NonNull final ScanContent
            scanContent) {
        Intent intent = new Intent(context, PalmistryPhotographActivity
                .class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_SCAN_INFO, scanContent);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as start but returns it for the caller to launch.
     */
    public static Intent createIntent(Context context, @NonNull final
    ScanContent scanContent) {
        Intent intent = new Intent(context,
                PalmistryPhotographActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_SCAN_INFO, scanContent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palmistry_photograph);
        // Hide status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        loadScanContent();
        initViewModel();
    }

    private void initViews() {
        titleView = (CustomTitleView) findViewById(R.id
                .custom_title_view);
        titleView.setOnTitleClickListener(new CustomTitleView
                .OnTitleClickListener() {
            @Override
            public void onLeftClick(final View v) {
                scanCallback.reportPhotoBack();
                // Leaving through the title's left button reports the back event and opens
                // MainActivity with argument 3, the same as onBackPressed.
                MainActivity.start(PalmistryPhotographActivity.this, 3);
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        flashIcon = (ImageView) findViewById(R.id.iv_flash);
        flashIcon.setOnClickListener(this);
        cameraView = (CameraView) findViewById(R.id
                .cv_palm_photograph);
        cameraView.a(cameraCallback);
        CameraUtils.setBestAspectRatio(cameraView);
        shutterBtn = (ImageView) findViewById(R.id
                .iv_palm_take_photo);
        shutterBtn.setOnClickListener(this);
        progressView = findViewById(R.id.fl_progress);
        // Init flash state
        restoreFlashState();
    }

    private void loadScanContent() {
        // Reads the ScanContent put by start or createIntent. reportCameraClick fires once per
        // onCreate, so a recreated activity reports it again.
        scanContent = getIntent().getParcelableExtra(KEY_SCAN_INFO);
        if (null == scanContent) {
            finish();
        }
        scanCallback = CaptureActionFactory.create(scanContent);
        scanCallback.reportCameraClick();
    }

    private void initViewModel() {
        // The view model is scoped to this activity, and the observer is tied to the activity's
        // lifecycle.
        viewModel = ViewModelProviders.of(this).get
                (PhotographViewModel.class);
        viewModel.getSaveStatus().observe(this,
                new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable final Integer status) {
                int code = status;
                // Only status 1 opens the scan screen; any other status just hides the progress
                // view. Example: results at 10,000 and 11,500 ms are 1,500 apart, which is within
                // 2,000, so the second is dropped; one at 12,500 would pass. A dropped result
                // returns before the progress view is hidden.
                if (code == 1) {
                    long currentTime = SystemClock.elapsedRealtime();
                    // Ignore a repeated result within the grace period
                    if (lastScanTime != -1 && currentTime -
                            lastScanTime <= ANR_GRACE_PERIOD) {
                        return;
                    }
                    lastScanTime = currentTime;
                    PalmistryScanActivity.start(
                            PalmistryPhotographActivity.this,
                            ScanFilePaths.getFaceUri(),
                            scanContent);
                }
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermissions();
    }

    private void checkPermissions() {
        // Three cases, checked in order. A test user who needs the target-26 migration and lacks
        // storage permission goes to openAppSettings. Otherwise a missing camera permission goes
        // to requestStoragePermission. Otherwise the camera starts, with no error dialog on
        // failure.
        if (UserInstallTracker.getInstance().needsTarget26Migration() &&
                !PermissionUtils.hasStoragePermission(this) &&
                UserInstallTracker.getInstance().isTestUser()) {
            openAppSettings();
        } else if (!PermissionUtils
                .hasCameraPermission(this)) {
            requestStoragePermission();
        } else {
            startCamera(false);
        }
    }

    private void openAppSettings() {
        // Calls PermissionUtils.requestStoragePermission at most once until onStop resets
        // settingsRequested.
        if (!settingsRequested) {
            settingsRequested = true;
            PermissionUtils.requestStoragePermission(this);
        }
    }

    private void requestStoragePermission() {
        // Calls PermissionUtils.requestCameraPermission at most once until onStop resets
        // storagePermissionRequested. recheckPermissions also lands here, so after a first request
        // it does nothing until the next onStop.
        if (!storagePermissionRequested) {
            storagePermissionRequested = true;
            PermissionUtils.requestCameraPermission
                    (this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
        // Logged result: 1 granted, 2 denied and finished, 3 permission dialog shown
        switch (requestCode) {
            // Code 1 is logged as t000_permission_camera. A grant starts the camera with
            // showDenyTip true, so a failure on that path shows the error dialog.
            case 1:
            {
                int logCode = 3;
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    logCode = 1;
                    startCamera(true);
                } else {
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again. That case shows PermissionUtils' dialog and keeps log
                    // code 3, while a plain denial finishes the screen with code 2.
                    boolean showRationale = permissions
                            .length > 0 && ActivityCompat
                            .shouldShowRequestPermissionRationale(
                                    this,
                                    permissions[0]
                            );
                    if (showRationale) {
                        logCode = 2;
                        finish();
                    } else {
                        PermissionUtils.showPermissionDialog
                                (PalmistryPhotographActivity.this);
                    }
                }
                StatisticsReporter.getInstance()
                        .createBuilder("t000_permission_camera")
                        .setObject(String.valueOf(logCode)).upload();
                break;
            }
            // Code 2 is logged as t000_permission_sdcard. A grant goes through recheckPermissions
            // rather than straight to the camera, since camera permission may still be missing.
            case 2:
            {
                int logCode = 3;
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    logCode = 1;
                    recheckPermissions();
                } else {
                    boolean showRationale = permissions
                            .length > 0 && ActivityCompat
                            .shouldShowRequestPermissionRationale(
                                    this,
                                    permissions[0]
                            );
                    if (showRationale) {
                        logCode = 2;
                        finish();
                    } else {
                        PermissionUtils.showPermissionDialog
                                (PalmistryPhotographActivity.this);
                    }
                }
                StatisticsReporter.getInstance()
                        .createBuilder("t000_permission_sdcard")
                        .setObject(String.valueOf(logCode)).upload();
                break;
            }
        }
    }

    private void recheckPermissions() {
        if (PermissionUtils
                .hasCameraPermission(PalmistryPhotographActivity
                        .this)) {
            startCamera(false);
        } else {
            requestStoragePermission();
        }
    }

    private void startCamera(boolean showDenyTip) {
        // The flag is set before the camera calls, and onPause clears it.
        if (cameraStarted) {
            return;
        }
        try {
            cameraStarted = true;
            // When AppConfig.delayedCameraStart and the RomUtils.isOppo() check are both true, the two
            // camera calls move into a main-thread subscriber given a 20 ms argument.
            if (com.google.android.cameraview.RomUtils.isOppo() && AppConfig.delayedCameraStart) {
                // interval keeps emitting until unsubscribed. startCapture unsubscribes on the
                // first tick, so the two camera calls run a single time, on the main thread
                // through observeOn.
                Observable.interval(
                        20L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxUtils.SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                startCapture((Long) o);
                            }

                            public void startCapture(Long
                                                             aLong) {
                                unsubscribe();
                                cameraView.b();
                                cameraView.a();
                            }
                        });
            } else {
                cameraView.b();
                cameraView.a();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // The dialog shows only when showDenyTip is true, which happens only on the path right
            // after a camera permission grant.
            if (showDenyTip) {
                showCameraError();
            }
        }
    }

    private void showCameraError() {
        // commitAllowingStateLoss lets this run from the permission callback even if instance
        // state has been saved. The dialog can't be cancelled, so confirming, which finishes the
        // activity, is the only way out.
        getSupportFragmentManager()
                .beginTransaction()
                .add(new DefaultDialog.Builder()
                                .setMessage(getString(R.string
                                        .failed_init_camera)
                                )
                                .setCancelable(false)
                                .setOnConfirmListener(new
                                                            DefaultDialog.OnConfirmListener() {
                                                                @Override
                                                                public void
                                                                onConfirm
                                                                        () {
                                                                    finish
                                                                            ();
                                                                }
                                                            }
                                )
                                .build(), "no_permission"
                )
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_flash:
            toggleFlash();
            break;
        case R.id.iv_palm_take_photo:
            // Order kept: CameraUtils.takePicture runs, then the shutter event, then the stored
            // flash value is reported.
            capturePhoto();
            notifyShutter();
            applyFlashState();
            break;
        default:
            break;
        }
    }

    private void capturePhoto() {
        CameraUtils.takePicture(cameraView);
    }

    private void notifyShutter() {
        scanCallback.reportShutterClick();
    }

    private void applyFlashState() {
        // Reports the stored preference, defaulting to FLASH_IDX_AUTO, not the mode read back from
        // the camera view.
        int state = SharedPrefsHelper.of("sp_app_setting")
                .getIntOrDefault("sp_key_palm_flash_state",
                FLASH_IDX_AUTO);
        scanCallback.reportFlashChange(state);
    }

    private void restoreFlashState() {
        // When RomUtils.isSmG9250() is true, the flash is forced off and the icon is hidden.
        // INVISIBLE keeps the icon's layout space.
        if (com.google.android.cameraview.RomUtils.isSmG9250()) {
            CameraUtils.setFlashMode(cameraView, FLASH_IDX_OFF);
            flashIcon.setVisibility(View.INVISIBLE);
        } else {
            // Otherwise the stored mode, or FLASH_IDX_AUTO when none is stored, is applied to the
            // camera and shown on the icon.
            int status = SharedPrefsHelper.of("sp_app_setting")
                    .getIntOrDefault("sp_key_palm_flash_state",
                            FLASH_IDX_AUTO);
            CameraUtils.setFlashMode(cameraView, status);
            updateFlashIcon(status);
        }
    }

    private void toggleFlash() {
        // Cycles auto (3) to on (1) to off (0) and back to auto; any other current value also goes
        // to auto. Example: a stored 3 becomes 1, then 0, then 3 on three taps.
        if (CameraUtils.getFlashMode(cameraView) ==
                FLASH_IDX_AUTO) {
            CameraUtils.setFlashMode(cameraView, FLASH_IDX_ON);
        } else if (CameraUtils.getFlashMode(cameraView) ==
                FLASH_IDX_ON) {
            CameraUtils.setFlashMode(cameraView, FLASH_IDX_OFF);
        } else {
            CameraUtils.setFlashMode(cameraView, FLASH_IDX_AUTO);
        }
        // The mode is read back from the camera view rather than taken from the branch. That read
        // value is what the icon shows and what gets stored.
        int status = CameraUtils.getFlashMode(cameraView);
        updateFlashIcon(status);
        SharedPrefsHelper.of("sp_app_setting").putInt2(
                "sp_key_palm_flash_state", status);
    }

    private void updateFlashIcon(int status) {
        // 0 and 1 have their own icons; 3 and any other value show the auto icon.
        switch (status) {
        case FLASH_IDX_OFF:
            flashIcon.setImageResource(R.drawable.ic_flash_no);
            break;
        case FLASH_IDX_ON:
            flashIcon.setImageResource(R.drawable.ic_flash_yes);
            break;
        default:
            flashIcon.setImageResource(R.drawable.ic_flash_auto);
            break;
        }
    }

    @Override
    public void onBackPressed() {
        scanCallback.reportPhotoBack();
        MainActivity.start(this, 3);
    }

    @Override
    protected void onPause() {
        cameraView.b();
        // Clearing the flag lets the next onResume start the camera again.
        cameraStarted = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reset here so that the next return to the screen may ask for permissions again.
        storagePermissionRequested = false;
        settingsRequested = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraView
                .c()) {
            cameraView.b();
        }
        cameraView.b(cameraCallback);
    }
}
