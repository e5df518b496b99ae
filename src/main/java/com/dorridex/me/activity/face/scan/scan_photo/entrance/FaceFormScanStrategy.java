/*
 * Scan strategy for a single cropped photo. It decodes one bitmap, shows it in a
 * SinglePersonScanView and sends it to ScanningFaceViewModel with type 1. It requires exactly one
 * face in the FaceForm result and opens the report with it. Along the way it logs request, upload,
 * response and error statistics under entrance "3", and it listens on the bus for upload
 * completion.
 */
package com.dorridex.me.activity.face.scan.scan_photo.entrance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.activity.face.scan.report.BaseReportActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.viewmodel.ScanningFaceViewModel;
import com.dorridex.me.entity.misc.CodeHolder;
import com.dorridex.me.entity.model.CodeMessage;
import com.dorridex.me.entity.model.face.FaceContent;
import com.dorridex.me.entity.model.face.FaceForm;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.face.resp.FacePointInfo;
import com.dorridex.me.widget.DefaultDialog;
import com.dorridex.me.widget.face.FaceScanner;
import com.dorridex.me.widget.face.SinglePersonScanView;

import future.me.old.baby.astrology.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceFormScanStrategy extends ScanStrategy<FaceForm> {
    /**
     * Decoded by loadBitmaps and used both for display and for the scan request.
     */
    private Bitmap bitmap;
    /**
     * Wall-clock start of the request, reset after the upload event so it can time the next phase.
     */
    private long requestStartTime;
    /**
     * Monotonic start time used for the whole-scan duration reported on success.
     */
    private long scanStartTime;
    private String sceneType = String.valueOf(2);

    @Override
    public boolean loadBitmaps() {
        // Returns false if the file is missing or cannot be decoded, which makes the activity
        // finish.
        bitmap = BitmapFactory.decodeFile(ScanFilePaths.getLeftCropPath());
        return bitmap != null;
    }

    @Override
    public FaceScanner createScanView(Context context) {
        SinglePersonScanView scanView = new SinglePersonScanView(context);
        scanView.setBitmap(bitmap);
        return scanView;
    }

    @Override
    public void requestScan(ScanningFaceViewModel viewModel, ScanContent content) {
        // Sends the same bitmap that is on screen, with request type 1.
        viewModel.scanFace(bitmap, 1, content);
    }

    @Override
    public void startScanRequest() {
        scanStartTime = SystemClock.elapsedRealtime();
        requestStartTime = System.currentTimeMillis();
        StatisticsReporter.getInstance()
                .createBuilder("t000_scan_request")
                .setEntrance("3")
                .send();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAmazonSucceeded(CodeHolder code){
        // Only CodeHolder events with code 1 are timed; the upload time is measured from the
        // request start and the timer then restarts.
        if(code.getCode() == 1){
            long uploadTime = System.currentTimeMillis() - requestStartTime;
            requestStartTime = System.currentTimeMillis();
            StatisticsReporter.getInstance()
                    .createBuilder("t000_beauty_response")
                    .setEntrance("3")
                    .setDuration(String.valueOf(uploadTime))
                    .send();
        }
    }

    @Override
    public void reportScanResult(int code) {
        boolean success = code == 200;
        if(success){
            // Duration in whole seconds, rounded to nearest: 2300 ms gives 2.3 + 0.5 = 2.8, so 2;
            // 2600 ms gives 3.1, so 3.
            int time = (int) (1.0f * (SystemClock.elapsedRealtime() - scanStartTime) / 1000 + 0.5f);
            StatisticsReporter.getInstance()
                    .createBuilder("t000_scan_response")
                    .setEntrance("3")
                    .setDuration(String.valueOf(time))
                    .send();
            StatisticsReporter.getInstance()
                    .createBuilder("t000_scan_verify")
                    .setEntrance("3")
                    .setResult("1")
                    .send();
        }else{
            StatisticsReporter.getInstance()
                    .createBuilder("t000_scan_verify")
                    .setEntrance("3")
                    .setResult("2")
                    .send();
        }

    }

    @Override
    public FacePointInfo getFacePointInfo(FaceForm face) {
        FacePointInfo pointInfo = null;
        // Returns null when the content is missing or holds no faces; otherwise the face shape of
        // the first face in the list.
        if(face.getContent() != null){
            List<FaceContent> faceContentList = face.getContent().getFaces();
            if(faceContentList != null && !faceContentList.isEmpty()){
                pointInfo = faceContentList.get(0).getFaceShape();
            }
        }
        return pointInfo;
    }

    @Override
    public void reportFailure(CodeMessage msg) {
        StatisticsReporter.getInstance()
                .createBuilder("f000_scan_net_err")
                .setEntrance("3")
                .setResult("-1")
                .send();
    }

    @Override
    public void reportNetError(CodeMessage msg) {
        // Only codes -2 and -3 are logged, each with its own code as the result.
        if(msg.getCode() == -2 || msg.getCode() == -3) {
            StatisticsReporter.getInstance()
                    .createBuilder("f000_scan_net_err")
                    .setEntrance("3")
                    .setResult(msg.getCode() == -2 ? "-2" : "-3")
                    .send();
        }
    }

    @Override
    public void reportQuotaError() {
        StatisticsReporter.getInstance()
                .createBuilder("f000_scan_quota_err")
                .setEntrance("3")
                .send();
    }

    @Override
    public void openReport(FaceForm form, ScanContent content, Context context) {
        // The report screen is started before this screen is finished.
        BaseReportActivity.start(form, content, context);
        if(context instanceof Activity){
            ((Activity) context).finish();
        }
    }

    @Override
    public boolean validateFace(FaceForm form, AppCompatActivity activity) {
        boolean pass = true;
        // Exactly one face passes; zero or several show the not-one-face dialog.
        if(form.getContent().getFaces().size() != 1){
            showNotFaceDialog(activity);
            pass = false;
        }
        return pass;
    }

    @Override
    public void showNotFaceDialog(AppCompatActivity activity){
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setContent(activity.getString(R.string.not_one_face_tip))
                .setConfirmText(activity.getString(R.string.face_scan_dialog_retry))
                .setCancelText(activity.getString(R.string.face_scan_dialog_cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int position) {
                        // Cancel opens MainActivity with 3 and also finishes this screen; retry
                        // only finishes it.
                        MainActivity.start(activity, 3);
                        activity.finish();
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
                .add(dialog, "count_not_match")
                .commitAllowingStateLoss();
        StatisticsReporter.getInstance()
                .createBuilder("f000_scan_face_err")
                .setEntrance("3")
                .send();
    }

    @Override
    public boolean shouldShowProgress(){
        // No processing text is shown for this strategy.
        return false;
    }

    @Override
    public boolean needsEventBus() {
        // Returning true makes the activity register this object so onUploadAmazonSucceeded
        // receives events.
        return true;
    }
}
