/*
 * Baby-prediction report entrance built around a bitmap stored in BitmapCache under the key
 * "bitmap_cache". bindReport loads that bitmap into the report view and wires the done and retake
 * buttons. onSaveRequested asks for storage permission, writes the same bitmap to the gallery and
 * sets the saved flag if the write succeeds. Back and close both go through closeOrShowDialog,
 * which leaves at once when the image was saved or is gone and otherwise asks for confirmation.
 * onReportTime removes the cache entry, after which hasCachedBitmap is false and leaving no longer
 * prompts.
 */
package com.dorridex.me.activity.face.scan.report.entrance;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.dorridex.me.FutureApp;
import com.dorridex.me.activity.face.scan.entrance.baby_predictor.BabyForecastActivity;
import com.dorridex.me.activity.face.scan.report.ReportHost;
import com.dorridex.me.activity.permission.PermissionManager;
import com.dorridex.me.engine.face.BitmapCache;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.face.resp.FacePlusResult;
import com.dorridex.me.utils.ImageUtils;
import com.dorridex.me.widget.DefaultDialog;
import com.dorridex.me.widget.face.report.BabyPredictReport;

import future.me.old.baby.astrology.R;

public class BabyPredictEntrance extends
        ReportEntrance<BabyPredictReport, FacePlusResult> {

    /**
     * Set only after a successful gallery write; once it is true, leaving the report skips the
     * confirmation dialog.
     */
    private boolean saved = false;

    protected BabyPredictEntrance(ReportHost host) {
        // Entrance id "2", the same entrance value this class uses in its statistics events.
        super(host, "2");
    }

    @Override
    public void bindReport(FacePlusResult data, final ScanContent content,
                           BabyPredictReport container) {
        container.loadCachedBitmap();
        container.findViewById(R.id.ll_done).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goHome();
                    }
                });
        container.findViewById(R.id.ll_retake).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticsReporter.getInstance()
                                .createBuilder("c000_scan_retake")
                                .setEntrance("2")
                                .upload();
                        // Switches the scan type to 102 before retaking, so the photograph screen
                        // receives content with that type rather than the 103 that the factory
                        // maps to this class.
                        content.setScanType(102);
                        retake(content);
                    }
                });

        // Uploaded on each bindReport call and records that the report was shown, with entrance
        // "2" and position "2".
        StatisticsReporter.getInstance().createBuilder("f000_scan_report").setEntrance("2").setPosition("2").upload();
    }

    @Override
    public void onBackPressed() {
        closeOrShowDialog();
    }

    @Override
    public void onClose() {
        closeOrShowDialog();
    }

    // Unsaved predictions ask for confirmation before leaving
    private void closeOrShowDialog() {
        // Example: with saved false and a live cached bitmap the dialog is shown; a null or
        // recycled bitmap exits directly, because there is no image left to save.
        if (saved || !hasCachedBitmap()) {
            host.exitReport();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onSaveRequested() {
        StatisticsReporter.getInstance()
                          .createBuilder("c000_scan_save")
                          .setEntrance("2")
                          .upload();

        // The bitmap is read before permission is requested and captured by the callback, so the
        // image written is the one cached at request time.
        final Bitmap bitmap =
                BitmapCache.getInstance().get("bitmap_cache");
        // Without a usable bitmap nothing is saved and no toast is shown.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Passes request code 2222; the callback reports denied, permanently denied or granted,
        // and both denial paths show the failure toast.
        PermissionManager.getInstance()
                         .requestPermission(host.getActivity(),
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            2222,
                                            new PermissionManager.PermissionCallback() {
                                                @Override
                                                public void onDenied() {
                                                    showSaveResult(false);
                                                }

                                                @Override
                                                public void onGranted() {
                                                    // The millisecond timestamp keeps successive saves
                                                    // from reusing a file name.
                                                    String fileName =
                                                            "baby_predictor_"
                                                                    + System
                                                                    .currentTimeMillis();
                                                    boolean success =
                                                            ImageUtils
                                                                    .saveToGallery(bitmap,
                                                                                   fileName);
                                                    // A failed write leaves saved false, so leaving the
                                                    // report still prompts.
                                                    if (success) {
                                                        saved = true;
                                                    }
                                                    showSaveResult(success);
                                                }

                                                @Override
                                                public void onDeniedPermanently() {
                                                    showSaveResult(false);
                                                }
                                            });
    }

    private void showSaveResult(boolean success) {
        // The toast uses the application instance from FutureApp rather than the host activity.
        Application app = FutureApp.getInstance();
        int msgId;
        if (success) {
            msgId = R.string.save_success;
            // The success event is uploaded only when the save succeeds; a failure shows its
            // message without any event.
            StatisticsReporter.getInstance()
                              .createBuilder("t000_scan_save_success")
                              .setEntrance("2")
                              .upload();
        } else {
            msgId = R.string.baby_report_failed_saving;
        }
        Toast.makeText(app, msgId, Toast.LENGTH_SHORT).show();
    }

    private boolean hasCachedBitmap() {
        Bitmap bitmap =
                BitmapCache.getInstance().get("bitmap_cache");
        // A recycled bitmap counts as missing, the same check onSaveRequested applies.
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public void onReportTime(int second) {
        StatisticsReporter.getInstance()
                .createBuilder("t000_baby_report")
                .setDuration(String.valueOf(second))
                .upload();
        // After the entry is removed, a later close exits without the dialog and a later save does
        // nothing.
        BitmapCache.getInstance().remove("bitmap_cache");
    }

    @Override
    public void onShow() {

    }

    @Override
    public boolean requiresPurchase() {
        // Always free, unlike the aging and exotic entrances.
        return false;
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public int getIconResId() {
        // Returns the save icon instead of the base default of 0.
        return R.drawable.ic_save;
    }

    @Override
    public boolean canGoBack() {
        // Overrides the base default of true.
        return false;
    }

    @Override
    public int getReportType() {
        return 3;
    }

    @Override
    public void onDone(Activity activity, ScanContent content) {
        // Starts the forecast activity and then finishes the given activity, so that activity does
        // not stay on the back stack.
        BabyForecastActivity.start(activity);
        activity.finish();
    }

    private void showExitDialog() {
        AppCompatActivity activity = host.getActivity();

        DefaultDialog dialog = new DefaultDialog.Builder()
                .setMessage(activity.getString(R.string.aging_report_exit_confirm))
                .setConfirmText(activity.getString(R.string.yes))
                .setCancelText(activity.getString(R.string.cancel))
                .setCancelable(false)
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        host.exitReport();
                    }
                })
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int action) {
                        // Cancelling clears the host's next intent and leaves the report open.
                        host.setNextIntent(null);
                    }
                }).build();
        // The dialog is added as a fragment with commitAllowingStateLoss, so the commit does not
        // throw if the activity state was already saved.
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, "download_tip")
                .commitAllowingStateLoss();
    }
}
