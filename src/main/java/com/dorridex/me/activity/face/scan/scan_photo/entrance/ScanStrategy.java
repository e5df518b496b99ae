/*
 * Base type for the per-entrance scan logic used by FaceScanningActivity. Subclasses supply the
 * bitmaps, the scanner view, the request, face validation, landmark data and statistics. The base
 * gives defaults for the progress text, for waiting on the scan animation before submitting, for
 * the not-a-face dialog and for bus registration. The type parameter ties validateFace,
 * getFacePointInfo and openReport to one face model.
 */
package com.dorridex.me.activity.face.scan.scan_photo.entrance;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.engine.viewmodel.ScanningFaceViewModel;
import com.dorridex.me.entity.model.CodeMessage;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.face.resp.FacePointInfo;
import com.dorridex.me.widget.DefaultDialog;
import com.dorridex.me.widget.face.FaceScanner;

import future.me.old.baby.astrology.R;

public abstract class ScanStrategy<F extends IFace> {
    public abstract boolean loadBitmaps();

    public abstract FaceScanner createScanView(Context context);

    public abstract void requestScan(ScanningFaceViewModel viewModel, ScanContent content);

    public abstract void startScanRequest();

    public abstract void reportScanResult(int code);

    public abstract FacePointInfo getFacePointInfo(F face);

    public abstract void reportFailure(CodeMessage msg);

    public abstract void reportNetError(CodeMessage msg);

    public abstract void reportQuotaError();

    /**
     * When true, the activity shows the processing text with animated dots until a result arrives.
     */
    public abstract boolean shouldShowProgress();

    /**
     * Format string whose single argument is the dot frame drawn by the activity's animator.
     */
    public int getProcessingTextRes() {
        return R.string.face_processing;
    }

    public abstract void openReport(F face, ScanContent content, Context context);

    /**
     * True makes the activity wait for the scanner animation to finish before opening the report;
     * false opens it as soon as a face is accepted.
     */
    public boolean shouldSubmitOnReady() {
        return true;
    }

    public void showNotFaceDialog(AppCompatActivity activity){
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setContent(activity.getString(R.string.not_one_complete_face_tip))
                .setConfirmText(activity.getString(R.string.action_retry))
                .setCancelText(activity.getString(R.string.cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int position) {
                        // Cancel opens MainActivity with 3 without finishing the current screen;
                        // retry only finishes it.
                        MainActivity.start(activity, 3);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                })
                .build();
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "not_face")
                .commitAllowingStateLoss();
    }

    /**
     * When true, the activity registers the strategy on the default EventBus after creating it and
     * unregisters it in onDestroy.
     */
    public boolean needsEventBus(){
        return false;
    }

    /**
     * Called for each non-null face; returning false makes the activity stop the scanner and log
     * code -4, so implementations show their own dialog.
     */
    public abstract boolean validateFace(F face, AppCompatActivity activity);
}
