/*
 * Shows a full-screen camera preview for a face scan, sends a captured frame or a picked album
 * image on to the adjust-image screen, and reports each click to a capture controller chosen by
 * scan type. onCreate reads the ScanContent from the intent, builds the controller from it, wires
 * the views and observes the view model; onResume then checks permissions and starts the camera,
 * and onPause clears the cameraStarted flag so the next resume starts it again. Captured bytes go
 * through cameraCallback into PhotographViewModel, whose save status of 1 opens
 * AdjustImageActivity. The flash mode is kept across runs in the "sp_app_setting" preferences, and
 * a FinishEvent on the EventBus closes the screen.
 */
package com.dorridex.me.activity.face.scan.take_photo;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.me.activity.BaseActivity;
import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.activity.face.scan.adjust_photo.AdjustImageActivity;
import com.dorridex.me.activity.face.scan.take_photo.capture.CaptureActionFactory;
import com.dorridex.me.activity.face.scan.take_photo.capture.CaptureActions;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.user.UserInstallTracker;
import com.dorridex.me.engine.viewmodel.PhotographViewModel;
import com.dorridex.me.entity.misc.FinishEvent;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.CameraUtils;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.PermissionUtils;
import com.dorridex.me.utils.RxUtils;
import com.dorridex.me.utils.StatusBarUtils;
import com.dorridex.me.utils.StringUtils;
import com.dorridex.me.utils.ThreadUtils;
import com.dorridex.me.widget.CustomTitleView;
import com.dorridex.me.widget.DefaultDialog;
import com.google.android.cameraview.CameraView;

import future.me.old.baby.astrology.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 面相拍照
 */
public class PhotographActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference key in the "sp_app_setting" store for the last flash mode chosen with the flash
     * button; every reader falls back to 3 when nothing is saved.
     */
    private static final String SP_KEY_PALM_FLASH_STATE = "sp_key_palm_flash_state";
    private CameraView cameraView;
    private ImageView albumButton;
    /**
     * Each permission is requested at most once until onStop resets these flags; onResume runs
     * checkCameraPermission on every resume, so without them a missing permission would be
     * requested again on each resume.
     */
    private boolean cameraPermissionRequested;
    private boolean sdcardPermissionRequested;
    private ScanContent scanContent;
    /**
     * Set when startCamera runs its start sequence and cleared in onPause, so the camera is
     * started at most once per resume.
     */
    private boolean cameraStarted;
    /**
     * Built by CaptureActionFactory from the scan content; it supplies the tip text resource, the
     * flip and auto-capture switches, and the report call for each click.
     */
    private CaptureActions controller;
    private View progressView;
    private PhotographViewModel viewModel;
    private TextView tipText;
    private View thumbnailView;
    private ImageView flashButton;

    /**
     * Null data is ignored; otherwise the bytes go to the view model to be saved, and the progress
     * overlay shown here stays until the save status observer hides it.
     */
    private CameraView.a_2 cameraCallback = new CameraView.a_2() {
        @Override
        public void a(CameraView cameraView, byte[] data) {
            if (data == null) {
                return;
            }
            viewModel.takePicture(cameraView, data);
            progressView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The scan content goes under "intent_key_scan_info", the key loadScanContent reads;
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, which Android requires to
     * start an activity from outside one.
     */
    public static void start(Context context, ScanContent scanContent) {
        Intent intent = new Intent(context, PhotographActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_scan_info", scanContent);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as start but returns it, for a caller that launches it itself.
     */
    public static Intent createIntent(Context context, ScanContent scanContent) {
        Intent intent = new Intent(context, PhotographActivity.class);
        intent.putExtra("intent_key_scan_info", scanContent);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);

        // Unregistered in onDestroy, so FinishEvent can close this screen for as long as it
        // exists.
        EventBus.getDefault().register(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Order matters: the controller needs scanContent, initViews reads the controller, and
        // observeViewModel assigns viewModel before attachViewModel uses it and before
        // cameraCallback can fire.
        loadScanContent();
        initController();
        initViews();
        observeViewModel();
        attachViewModel();
        hideTipsDelayed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the camera view's teardown calls, passing the callback that initViews registered,
        // before removing the EventBus registration made in onCreate.
        if (cameraView.c()) {
            cameraView.b();
        }
        cameraView.b(cameraCallback);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(FinishEvent event) {
        finish();
    }

    private void loadScanContent() {
        scanContent = getIntent().getParcelableExtra("intent_key_scan_info");
    }

    private void initController() {
        controller = CaptureActionFactory.create(scanContent);
    }

    private void initViews() {
        StatusBarUtils.setTranslucent(this);

        cameraView = findViewById(R.id.cv_face_scan_camera);
        cameraView.a(cameraCallback);
        CameraUtils.setBestAspectRatio(cameraView);
        albumButton = findViewById(R.id.iv_face_scan_choose_photo);
        progressView = findViewById(R.id.fl_progress);

        flashButton = findViewById(R.id.iv_flash);
        tipText = findViewById(R.id.tv_face_take_photo_text);
        // A title resource of 0 means the controller has no tip text, so the tip view is hidden.
        if (controller.getTitleRes() != 0) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(controller.getTitleRes());
        } else {
            tipText.setVisibility(View.GONE);
        }

        albumButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);

        findViewById(R.id.iv_face_scan_change_facing).setOnClickListener(this);
        findViewById(R.id.iv_face_scan_take_photo).setOnClickListener(this);

        thumbnailView = findViewById(R.id.v_face_take_photo_thumbnail);

        CustomTitleView titleView = findViewById(R.id.title_layout);
        titleView.setOnTitleClickListener(new CustomTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
            }
        });

        // When flipping is not supported, both overlay views are hidden.
        if (!controller.isFlipSupported()) {
            findViewById(R.id.overlay).setVisibility(View.GONE);
            findViewById(R.id.overlay2).setVisibility(View.GONE);
        }
        // With auto capture the thumbnail gets the disabled background, and pickFromAlbum refuses
        // to open the album; a thumbnail loaded later sets the normal background again.
        if (controller.isAutoCaptureEnabled()) {
            thumbnailView.setBackgroundResource(R.drawable.bg_face_take_photo_thumbnail_disable);
        }

        controller.reportCameraClick();

        //初始化闪光灯状态
        applyFlashMode();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so after onPause has cleared cameraStarted the camera is started
        // again once permissions allow.
        checkCameraPermission();
    }

    private void requestCameraPermission() {
        if (!cameraPermissionRequested) {
            cameraPermissionRequested = true;
            PermissionUtils.requestCameraPermission(this);
        }
    }

    private void requestSdcardPermission() {
        if (!sdcardPermissionRequested) {
            sdcardPermissionRequested = true;
            PermissionUtils.requestStoragePermission(this);
        }
    }

    /**
     * The flag is set before the start calls, so a second call from onResume or
     * onRequestPermissionsResult returns early. If a start call throws, the flag stays set; only
     * when toast is true, as right after the camera permission is granted, does the error dialog
     * appear, and confirming it closes the screen.
     */
    private void startCamera(boolean toast) {
        if (cameraStarted) {
            return;
        }
        try {
            cameraStarted = true;
            // When both this check and AppConfig.delayedCameraStart are true, the start sequence
            // runs about 20 ms later on the main thread instead of immediately.
            if (com.google.android.cameraview.RomUtils.isOppo() && AppConfig.delayedCameraStart) {
                Observable.timer(20L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxUtils.SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                onTick((Long) o);
                            }

                            public void onTick(Long tick) {
                                // The subscription is dropped before the two camera view calls run
                                // once.
                                unsubscribe();
                                cameraView.b();
                                cameraView.a();
                            }
                        });
            } else {
                cameraView.b();
                cameraView.a();
            }
        } catch (Exception e) {
            // Only the immediate path reaches this catch; the timer path runs its calls on a later
            // main-thread tick, outside this try block.
            if (toast) {
                showCameraInitError();
            }
        }
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(PhotographViewModel.class);
        // Status 1 opens the adjust screen on ScanFilePaths.getFaceUri() with source code 1, while
        // the album path in onActivityResult passes 2; every status, including other values, hides
        // the progress overlay shown by cameraCallback.
        viewModel.getSaveStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer localImageId) {
                if (localImageId == 1) {
                    AdjustImageActivity.start(PhotographActivity.this, ScanFilePaths.getFaceUri(), scanContent, 1);
                }
                progressView.setVisibility(View.GONE);
            }
        });
        // The loaded bitmap replaces the album button image and sets the normal thumbnail
        // background, which also replaces the disabled one set for auto capture.
        viewModel.getThumbnail().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                albumButton.setImageBitmap(bitmap);
                thumbnailView.setBackgroundResource(R.drawable.bg_face_take_photo_thumbnail);
            }
        });
    }

    private void notifyCaptureStarted() {
        controller.reportShutterClick();
    }

    private void notifyAlbumOpened() {
        controller.reportAlbumClick();
    }

    private void notifyFacingChanged() {
        controller.reportFlipClick();
    }

    /**
     * 从sp中读取闪光灯状态并传给controller
     */
    private void restoreFlashState() {
        // Reads the saved flash mode (default 3) and passes it only to the controller's flash
        // report; the camera's flash is not changed here.
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        int savedMode = sp.getIntOrDefault(SP_KEY_PALM_FLASH_STATE, 3);
        controller.reportFlashChange(savedMode);
    }

    private void attachViewModel() {
        viewModel.loadThumbnail(this);
    }

    private void hideTipsDelayed() {
        // Scan type 103 hides both tip views at once; any other type shows them for 3000 ms before
        // hiding them on the main thread.
        if (scanContent.getScanType() == 103) {
            findViewById(R.id.iv_tips).setVisibility(View.GONE);
            findViewById(R.id.tv_tips).setVisibility(View.GONE);
            return;
        }
        ThreadUtils.postOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.iv_tips).setVisibility(View.GONE);
                findViewById(R.id.tv_tips).setVisibility(View.GONE);
            }
        }, 3000L);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each case runs the button's action first, then the matching controller report.
            case R.id.iv_face_scan_choose_photo:
                pickFromAlbum();

                notifyAlbumOpened();
                break;
            case R.id.iv_face_scan_change_facing:
                switchFacing();

                notifyFacingChanged();
                break;
            case R.id.iv_face_scan_take_photo:
                takePhoto();

                notifyCaptureStarted();
                // A shutter press also reports the saved flash mode.
                restoreFlashState();
                break;
            case R.id.iv_flash:
                toggleFlash();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back press is reported before either exit path runs.
        controller.reportPhotoBack();

        //类型103时直接退出当前页面，否则回到首页
        if (scanContent.getScanType() != 103) {
            MainActivity.start(this, 3);

        } else {
            super.onBackPressed();
        }
    }

    private void pickFromAlbum() {
        // In auto-capture mode the album stays closed and only a toast is shown.
        if (controller.isAutoCaptureEnabled()) {
            Toast.makeText(this, StringUtils.getString(R.string.album_click_disabled), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            // Request code 1 sends the picked image to onActivityResult, which opens
            // AdjustImageActivity with source 2; if no app can handle the pick intent, a toast is
            // shown instead.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.open_local_album_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void takePhoto() {
        CameraUtils.takePicture(cameraView);
    }

    private void switchFacing() {
        try {
            // Facing toggles between 0 and 1, and only the switch back to 0 applies the saved
            // flash mode again through applyFlashMode. Any exception is caught and ignored, so a
            // failed switch leaves the screen as it was.
            if (cameraView.getFacing() == 0) {
                //切到前置
                cameraView.setFacing(1);
            } else {
                //切到后置，恢复闪光灯
                cameraView.setFacing(0);
                applyFlashMode();
            }
        } catch (Exception ex) {
        }
    }

    private void toggleFlash() {
        // Cycles 3 to 1 to 0 and back to 3, and any other value goes to 3. For example, with mode
        // 1 the camera is set to 0, the "no" icon is shown, and 0 is saved. The icon and the
        // stored value use the mode read back from the camera view, not the one requested.
        if (CameraUtils.getFlashMode(cameraView) == 3) {
            CameraUtils.setFlashMode(cameraView, 1);
        } else if (CameraUtils.getFlashMode(cameraView) == 1) {
            CameraUtils.setFlashMode(cameraView, 0);
        } else {
            CameraUtils.setFlashMode(cameraView, 3);
        }
        int mode = CameraUtils.getFlashMode(cameraView);
        updateFlashIcon(mode);

        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        sp.putInt2(SP_KEY_PALM_FLASH_STATE, mode);
    }

    private void updateFlashIcon(int mode) {
        // Modes 0 and 1 have their own icons; 3 and any other value show the auto icon.
        switch (mode) {
            case 0:
                //关闭
                flashButton.setImageResource(R.drawable.ic_flash_no);
                break;
            case 1:
                flashButton.setImageResource(R.drawable.ic_flash_yes);
                break;
            default:
                //自动
                flashButton.setImageResource(R.drawable.ic_flash_auto);
                break;
        }
    }

    private void applyFlashMode() {
        //检测到特定机型时关闭闪光灯并隐藏按钮
        if (com.google.android.cameraview.RomUtils.isSmG9250()) {
            CameraUtils.setFlashMode(cameraView, 0);
            flashButton.setVisibility(View.INVISIBLE);
        } else {
            SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
            int savedMode = sp.getIntOrDefault(SP_KEY_PALM_FLASH_STATE, 3);
            CameraUtils.setFlashMode(cameraView, savedMode);
            updateFlashIcon(savedMode);
        }
    }

    @Override
    protected void onPause() {
        // Clearing the flag lets the permission check in onResume start the camera again.
        cameraView.b();
        cameraStarted = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reset so the next resume can ask for each missing permission once more.
        cameraPermissionRequested = false;
        sdcardPermissionRequested = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the album pick from pickFromAlbum, and a null result, such as a cancelled
        // pick, does nothing; request 2 only logs the "id" extra.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                AdjustImageActivity.start(this, data.getData(), scanContent, 2);
                break;
            case 2:
                if (data == null) {
                    return;
                }
                String file_path = data.getStringExtra("id");
                Logger.logInfo("剪切后的图片：" + file_path);
                break;
        }
    }

    private void checkCameraPermission() {
        // Storage permission is requested only when the tracker reports both the target-26
        // migration need and a test user and storage is not yet granted. Otherwise camera
        // permission is requested if it is missing, and the camera is started once it is held.
        if (UserInstallTracker.getInstance().needsTarget26Migration()
                && !PermissionUtils.hasStoragePermission(this)
                && UserInstallTracker.getInstance().isTestUser()) {
            requestSdcardPermission();
        } else if (!PermissionUtils.hasCameraPermission(this)) {
            requestCameraPermission();
        } else {
            startCamera(false);
        }
    }

    /**
     * Called after storage is granted, to continue with the camera permission step.
     */
    private void checkSdcardPermission() {
        if (PermissionUtils.hasCameraPermission(this)) {
            startCamera(false);
        } else {
            requestCameraPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reported event: 1 when granted, 2 when denied while a rationale can still be shown (the
        // screen closes), and 3 when denied without rationale (the permission dialog from
        // PermissionUtils is shown). Code 2 is reported as the sdcard permission and code 1 as the
        // camera permission.
        int event = 3;
        switch (requestCode) {
            case 2:
                // An empty grantResults, such as an interrupted request, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkSdcardPermission();
                    event = 1;
                } else {
                    boolean show = permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (show) {
                        event = 2;
                        finish();
                    } else {
                        PermissionUtils.showPermissionDialog(this);
                    }
                }
                StatisticsReporter.getInstance().createBuilder("t000_permission_sdcard").addParam(String.valueOf(event)).report();
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // toast is true here, so a start failure right after the grant shows the error
                    // dialog.
                    startCamera(true);
                    event = 1;
                } else {
                    boolean show = permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (show) {
                        event = 2;
                        finish();
                    } else {
                        PermissionUtils.showPermissionDialog(this);
                    }
                }
                StatisticsReporter.getInstance().createBuilder("t000_permission_camera").addParam(String.valueOf(event)).report();
                break;
        }
    }

    private void showCameraInitError() {
        // The dialog cannot be cancelled and its confirm closes the screen;
        // commitAllowingStateLoss lets it be added even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().add(new DefaultDialog.Builder()
                .setMessage(getString(R.string.failed_init_camera))
                .setCancelable(false)
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                })
                .build(), "no_permission").commitAllowingStateLoss();
    }
}
