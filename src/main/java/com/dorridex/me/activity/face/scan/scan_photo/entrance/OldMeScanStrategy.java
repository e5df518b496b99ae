/*
 * Runs the single-person scan: loadBitmaps decodes a display photo and an upload photo,
 * createScanView shows the first and requestScan sends the second with code 11. validateFace
 * requires exactly one face lying inside the upload file's bounds, and it records those bounds in
 * imageRect. getFacePointInfo then uses imageRect to shift the landmarks into display coordinates,
 * so it must run after a successful validation. openReport attaches a stored name key to the
 * result, opens the report screen and finishes the calling activity. Statistics events are
 * uploaded with type "1".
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

public class OldMeScanStrategy extends ScanStrategy<FacePlusShape> {

    /**
     * The display photo, shown by createScanView and used by getFacePointInfo to work out the
     * scale.
     */
    private Bitmap facePhoto;
    /**
     * The image sent for detection. It is never drawn.
     */
    private Bitmap uploadBitmap;
    private long startTimeMillis;
    private long startRealtime;
    /**
     * Bounds of the upload file, stays null until validateFace reaches the single-face branch.
     */
    private Rect imageRect;

    /**
     * imageRect is set only in validateFace, so this must run after a successful validation. Only
     * face 0 is read, which that validation guarantees is the only one.
     */
    @Override
    public FacePointInfo getFacePointInfo(FacePlusShape plusShape) {
        Landmark landmark = plusShape.getFaces().get(0).getLandmark();
        // Worked example: imageRect width 600 and facePhoto 300x400 give a ratio of 2.0 and
        // bitmapHeight 800. With centerY 500, shiftY = -(500 - 400) = -100.
        float ratio = (float) imageRect.width() / facePhoto.getWidth();
        int bitmapHeight = (int) (facePhoto.getHeight() * ratio);
        // Move the landmarks from image coordinates into the coordinates of the scaled, centered photo
        int shiftY = -(imageRect.centerY() - bitmapHeight / 2);
        landmark.shiftY(shiftY);
        return landmark.getFacePointInfo();
    }

    /**
     * Scans uploadBitmap directly on the calling thread, with no merge step. The 11 is the code
     * onUploadAmazonSucceeded checks for.
     */
    @Override
    public void requestScan(ScanningFaceViewModel viewModel, ScanContent scanContent) {
        viewModel.scanFace(uploadBitmap, 11, scanContent);
    }

    /**
     * Depends on loadBitmaps having set facePhoto before this runs.
     */
    @Override
    public FaceScanner createScanView(Context context) {
        SinglePersonScanView scanView = new SinglePersonScanView(context);
        scanView.setBitmap(facePhoto);
        return scanView;
    }

    /**
     * The elapsedRealtime value set here is what reportScanResult measures from.
     */
    @Override
    public void startScanRequest() {
        startTimeMillis = System.currentTimeMillis();
        startRealtime = SystemClock.elapsedRealtime();
        StatisticsReporter.getInstance().createBuilder("t000_scan_request")
                .setType("1").upload();
    }

    @Override
    public void reportScanResult(int statusCode) {
        if (statusCode == 200) {
            // Rounds to the nearest whole second. For example, 1400 ms gives 1.9, which becomes 1.
            float delta = (SystemClock.elapsedRealtime() - startRealtime) * 1f / 1000 + 0.5f;
            int diffTime = (int) delta;
            StatisticsReporter.getInstance().createBuilder("t000_scan_response")
                    .setType("1")
                    .setDuration(String.valueOf(diffTime))
                    .upload();
            StatisticsReporter.getInstance().createBuilder("t000_scan_verify")
                    .setType("1")
                    .setResult("1")
                    .upload();
        } else {
            StatisticsReporter.getInstance().createBuilder("t000_scan_verify")
                    .setType("1")
                    .setResult("2")
                    .upload();
        }
    }

    /**
     * The name key read from SharedPrefsHelper travels with the result as its extra. The context
     * is finished only when it is an Activity, so other contexts open the report without finishing
     * anything.
     */
    @Override
    public void openReport(FacePlusShape scanResult, ScanContent scanContent, Context mContext) {
        String nameKey = SharedPrefsHelper.of("sp_face_user")
                .getString("key_face_info_file_name");
        scanResult.setExtra(nameKey);
        BaseReportActivity.start(scanResult, scanContent, mContext);
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public boolean validateFace(FacePlusShape scanResult, AppCompatActivity activity) {

        // scanResult itself must be non-null. A null or empty face list and a count other than 1
        // both show the face-count dialog.
        if (scanResult.getFaces() == null || scanResult.getFaces().isEmpty()) {
            Logger.logDebug("服务器返回空的人脸数据");
            showFaceCountDialog(activity);
            return false;
        } else if (scanResult.getFaces().size() != 1) {
            Logger.logDebug("服务器返回人脸数目不为1");
            showFaceCountDialog(activity);
            return false;
        } else {
            Rect face = scanResult.getFaces().get(0).getFaceRectangle().toRect();
            // This assignment is what getFacePointInfo later relies on. The face box must fit
            // entirely inside the upload file's bounds, edges included.
            imageRect = ImageUtils.getImageBounds(ScanFilePaths.getUploadPath());
            // Rect.contains is false whenever imageRect is empty, so a failed bounds read also
            // ends in the incomplete-face dialog.
            if (imageRect.contains(face)) {
                Logger.logDebug("ScanOldMeLogic", "人脸识别 - 人脸框在图片范围内");
                return true;
            } else {
                Logger.logDebug("ScanOldMeLogic", "人脸识别 - 人脸框超出图片范围");
                showNotCompleteDialog(activity);
                return false;
            }
        }
    }

    /**
     * Both files are always decoded. It returns true only when both bitmaps exist, which
     * createScanView, requestScan and getFacePointInfo all depend on.
     */
    @Override
    public boolean loadBitmaps() {
        facePhoto = BitmapFactory.decodeFile(ScanFilePaths.getLeftCropPath());
        uploadBitmap = BitmapFactory.decodeFile(ScanFilePaths.getShutterCropPath());
        return facePhoto != null && uploadBitmap != null;
    }

    @Override
    public void reportQuotaError() {
        StatisticsReporter.getInstance().createBuilder("f000_scan_quota_err")
                .setType("1").upload();
    }

    @Override
    public void reportFailure(CodeMessage codeMessage) {
        StatisticsReporter.getInstance().createBuilder("f000_scan_net_err")
                .setType("1")
                .setResult("-1").upload();
    }

    /**
     * Reports only codes -2 and -3, each as its own result string.
     */
    @Override
    public void reportNetError(CodeMessage codeMessage) {
        if (codeMessage.getCode() == -2
                || codeMessage.getCode() == -3) {
            StatisticsReporter.getInstance().createBuilder("f000_scan_net_err")
                    .setType("1")
                    .setResult(codeMessage.getCode() == -2
                            ? "-2"
                            : "-3").upload();
        }
    }

    /**
     * With no threadMode given, EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onUploadAmazonSucceeded(CodeHolder holder) {
        // Only events carrying code 11, the code requestScan passes to scanFace, restart the
        // timer.
        if (holder.getCode() == 11) {
            long elapsedTime = System.currentTimeMillis() - startTimeMillis;
            startTimeMillis = System.currentTimeMillis();
        }
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * Unlike the two-person flow, confirm just finishes the activity and does not reopen the
     * camera. Cancel opens MainActivity with 3.
     */
    private void showNotCompleteDialog(final AppCompatActivity activity) {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setMessage(activity.getString(R.string.face_not_complete))
                .setConfirmText(activity.getString(R.string.face_scan_dialog_retry))
                .setCancelText(activity.getString(R.string.face_scan_dialog_cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int dismiss) {
                        MainActivity.start(activity, 3);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                }).build();
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "count_not_match")
                .commitAllowingStateLoss();
        StatisticsReporter.getInstance().createBuilder("f000_scan_face_err")
                .setType("1").upload();
    }

    /**
     * Used for both the zero-face and the many-face results. It has the same buttons and actions
     * as showNotCompleteDialog but a different message.
     */
    private void showFaceCountDialog(final AppCompatActivity activity) {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setMessage(activity.getString(R.string.ethnicity_face_count_not_match))
                .setConfirmText(activity.getString(R.string.face_scan_dialog_retry))
                .setCancelText(activity.getString(R.string.face_scan_dialog_cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int dismiss) {
                        MainActivity.start(activity, 3);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                }).build();
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "count_not_match")
                .commitAllowingStateLoss();
        StatisticsReporter.getInstance().createBuilder("f000_scan_face_err")
                .setType("1").upload();
    }

    /**
     * Runs the base dialog first and then uploads a face error event with type "1".
     */
    @Override
    public void showNotFaceDialog(AppCompatActivity activity) {
        super.showNotFaceDialog(activity);
        StatisticsReporter.getInstance().createBuilder("f000_scan_face_err")
                .setType("1").upload();
    }

    @Override
    public boolean shouldShowProgress() {
        return false;
    }
}
