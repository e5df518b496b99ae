/*
 * Scan strategy that works with two crops of the same shot. The left crop is shown in the scanner
 * view, and the shutter crop is sent with request type 13. A result passes only when it has
 * exactly one face whose rectangle lies inside the bounds of the uploaded image. Those bounds are
 * then used to shift the landmarks vertically before they are drawn. Statistics are logged under
 * entrance "4", and the report screen receives a file name from shared preferences.
 */
package com.dorridex.me.activity.face.scan.scan_photo.entrance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.activity.face.scan.report.BaseReportActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.viewmodel.ScanningFaceViewModel;
import com.dorridex.me.entity.misc.CodeHolder;
import com.dorridex.me.entity.model.CodeMessage;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.face.resp.FacePlusShape;
import com.dorridex.me.entity.model.face.resp.FacePointInfo;
import com.dorridex.me.entity.model.face.resp.Landmark;
import com.dorridex.me.utils.ImageUtils;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.widget.DefaultDialog;
import com.dorridex.me.widget.face.FaceScanner;
import com.dorridex.me.widget.face.SinglePersonScanView;

import future.me.old.baby.astrology.R;

import org.greenrobot.eventbus.Subscribe;

public class FacePlusShapeScanStrategy extends ScanStrategy<FacePlusShape> {
    /**
     * Left crop, drawn in the scanner view and used as the scale reference in getFacePointInfo.
     */
    private Bitmap sourceBitmap;
    /**
     * Shutter crop, the image sent to the view model.
     */
    private Bitmap shapeBitmap;
    private long uploadStartTime;
    private long scanStartTime;
    /**
     * Bounds of the uploaded image; set in validateFace and read in getFacePointInfo, so
     * validation must run first, as faceObserver does.
     */
    private Rect clipRect;

    public FacePlusShapeScanStrategy() {
    }

    @Override
    public FaceScanner createScanView(Context context) {
        SinglePersonScanView scanView = new SinglePersonScanView(context);
        scanView.setBitmap(sourceBitmap);
        return scanView;
    }

    @Override
    public void requestScan(ScanningFaceViewModel viewModel, ScanContent info) {
        // The request uses the shutter crop, not the bitmap on screen, with type 13.
        viewModel.scanFace(shapeBitmap, 13, info);
    }

    @Override
    public void startScanRequest() {
        uploadStartTime = System.currentTimeMillis();
        scanStartTime = SystemClock.elapsedRealtime();
        StatisticsReporter.getInstance()
                .createBuilder("t000_scan_request")
                .setEntrance("4")
                .send();
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread; only code 13 resets the
     * upload timer.
     */
    @Subscribe
    public void onUploadAmazonSucceeded(CodeHolder code){
        if(code.getCode() == 13){
            long upload = System.currentTimeMillis() - uploadStartTime;
            uploadStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void reportScanResult(int code) {
        boolean success = code == 200;
        if(success){
            // Same rounding as the other strategy: elapsed milliseconds over 1000 plus 0.5,
            // truncated to whole seconds.
            int time = (int) (1.0f * (SystemClock.elapsedRealtime() - scanStartTime) / 1000 + 0.5f);
            StatisticsReporter.getInstance()
                    .createBuilder("t000_scan_response")
                    .setEntrance("4")
                    .setDuration(String.valueOf(time))
                    .send();
            StatisticsReporter.getInstance()
                    .createBuilder("t000_scan_verify")
                    .setEntrance("4")
                    .setResult("1")
                    .send();
        }else{
            StatisticsReporter.getInstance()
                    .createBuilder("t000_scan_verify")
                    .setEntrance("4")
                    .setResult("2")
                    .send();
        }

    }

    @Override
    public FacePointInfo getFacePointInfo(FacePlusShape face) {

        // Relies on validateFace having confirmed exactly one face and set clipRect.
        Landmark landmark = face.getFaces().get(0).getLandmark();
        // Example: clipRect 600 wide and a 1200×1600 source give scale 0.5 and fullHeight 800;
        // with clipRect centerY 500, dif = 500 − 400 = 100, so the landmarks move up by 100.
        float scale = (float) clipRect.width() / sourceBitmap.getWidth();
        int fullHeight = (int) (sourceBitmap.getHeight() * scale);
        int dif = clipRect.centerY() - (fullHeight / 2);

        // Shifts the landmark held by the face itself, so calling this twice would shift it twice.
        landmark.shiftY(-dif);
        return landmark.getFacePointInfo();
    }



    @Override
    public boolean loadBitmaps() {
        // Both crops must decode; if either fails, loadBitmaps returns false and the activity
        // finishes.
        String seePath = ScanFilePaths.getLeftCropPath();
        String shapePath = ScanFilePaths.getShutterCropPath();
        sourceBitmap = BitmapFactory.decodeFile(seePath);
        shapeBitmap = BitmapFactory.decodeFile(shapePath);
        return sourceBitmap != null && shapeBitmap != null;
    }

    @Override
    public void reportQuotaError() {
        StatisticsReporter.getInstance()
                .createBuilder("f000_scan_quota_err")
                .setEntrance("4")
                .send();
    }

    @Override
    public void reportFailure(CodeMessage msg) {
        StatisticsReporter.getInstance()
                .createBuilder("f000_scan_net_err")
                .setEntrance("4")
                .setResult("-1")
                .send();
    }

    @Override
    public void reportNetError(CodeMessage msg) {
        // Only codes -2 and -3 are logged, each with its own code as the result.
        if(msg.getCode() == -2 || msg.getCode() == -3) {
            StatisticsReporter.getInstance()
                    .createBuilder("f000_scan_net_err")
                    .setEntrance("4")
                    .setResult(msg.getCode() == -2 ? "-2" : "-3")
                    .send();
        }
    }

    @Override
    public void openReport(FacePlusShape face, ScanContent content, Context context) {
        // The stored file name is attached to the face as its extra before the report screen
        // starts.
        String infoFilePathName = SharedPrefsHelper.of("sp_face_user").getString("key_face_info_file_name");
        face.setExtra(infoFilePathName);
        BaseReportActivity.start(face, content, context);
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            activity.finish();
        }
    }

    @Override
    public boolean validateFace(FacePlusShape face, AppCompatActivity activity){
        // Null and empty face lists are handled first, so the later get(0) always has an element.
        if (face.getFaces() == null || face.getFaces().isEmpty()) {
            Logger.logDebug("服务器返回空的人脸数据");
            showCountMismatchDialog(activity);
            return false;
        } else if (face.getFaces().size() != 1) {
            Logger.logDebug("服务器返回人脸数目不为1");
            showCountMismatchDialog(activity);
            return false;
        } else {
            Rect faceRect = face.getFaces().get(0).getFaceRectangle().toRect();
            // Bounds come from the upload path, not from the decoded crops, and are kept for
            // getFacePointInfo.
            clipRect = ImageUtils.getImageBounds(ScanFilePaths.getUploadPath());
            // A face rectangle that reaches past the image bounds fails with the face-not-complete
            // dialog.
            if (clipRect.contains(faceRect)) {
                Logger.logDebug("ScanOldMeLogic", "人脸识别 - 人脸框在图片范围内");
                return true;
            } else {
                Logger.logDebug("ScanOldMeLogic", "人脸识别 - 人脸框超出图片范围");
                shootFaceNotComplete(activity);
                return false;
            }
        }
    }

    /**
     * Cancel opens MainActivity with 3 but, unlike retry, does not finish this screen.
     */
    private void shootFaceNotComplete(AppCompatActivity activity){

        DefaultDialog dialog = new DefaultDialog.Builder()
                .setContent(activity.getString(R.string.face_not_complete))
                .setConfirmText(activity.getString(R.string.face_scan_dialog_retry))
                .setCancelText(activity.getString(R.string.face_scan_dialog_cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int which) {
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
                .add(dialog, "count_not_match")
                .commitAllowingStateLoss();
        StatisticsReporter.getInstance()
                .createBuilder("f000_scan_face_err")
                .setEntrance("4")
                .send();
    }

    /**
     * Shown when the result has no faces or more than one; it uses the same fragment tag as the
     * face-not-complete dialog.
     */
    private void showCountMismatchDialog(AppCompatActivity activity) {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setContent(activity.getString(R.string.ethnicity_face_count_not_match))
                .setConfirmText(activity.getString(R.string.face_scan_dialog_retry))
                .setCancelText(activity.getString(R.string.face_scan_dialog_cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int position) {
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
                .add(dialog, "count_not_match")
                .commitAllowingStateLoss();
        StatisticsReporter.getInstance()
                .createBuilder("f000_scan_face_err")
                .setEntrance("4")
                .send();
    }
    @Override
    public void showNotFaceDialog(AppCompatActivity activity) {
        // Keeps the base dialog and adds this strategy's face-error statistic.
        super.showNotFaceDialog(activity);
        StatisticsReporter.getInstance()
                .createBuilder("f000_scan_face_err")
                .setEntrance("4")
                .send();
    }

    @Override
    public boolean shouldShowProgress() {
        return false;
    }

    @Override
    public boolean needsEventBus() {
        // Returning true makes the activity register this object for the CodeHolder upload events.
        return true;
    }
}
