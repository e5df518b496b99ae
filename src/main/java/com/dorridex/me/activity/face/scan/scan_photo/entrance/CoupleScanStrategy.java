/*
 * Runs the two-person scan: loads two saved photos, stacks them into one image, sends it for
 * detection, checks the result and opens the baby forecast screen. loadBitmaps must return true
 * before requestScan, because the worker task reads firstBitmap and secondBitmap directly.
 * startScanRequest sets the clocks that onUploadAmazonSucceeded and reportScanResult read.
 * createScanView keeps the FaceScanView so that openReport can stop it. Every statistics event is
 * uploaded with type "2", except the scan response event, which uses type "1".
 */
package com.dorridex.me.activity.face.scan.scan_photo.entrance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.activity.face.scan.entrance.baby_predictor.BabyForecastActivity;
import com.dorridex.me.activity.face.scan.take_photo.PhotographActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.viewmodel.ScanningFaceViewModel;
import com.dorridex.me.entity.misc.CodeHolder;
import com.dorridex.me.entity.model.CodeMessage;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.face.resp.Face;
import com.dorridex.me.entity.model.face.resp.FacePlusShape;
import com.dorridex.me.entity.model.face.resp.FacePointInfo;
import com.dorridex.me.entity.model.face.resp.FaceRectangle;
import com.dorridex.me.utils.ImageFiles;
import com.dorridex.me.utils.ThreadUtils;
import com.dorridex.me.widget.DefaultDialog;
import com.dorridex.me.widget.face.FaceScanView;
import com.dorridex.me.widget.face.FaceScanner;

import future.me.old.baby.astrology.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoupleScanStrategy extends ScanStrategy<FacePlusShape> {

    /**
     * Set together by loadBitmaps and read only by requestScan's worker task. firstBitmap fills
     * the top of the merged image and secondBitmap the part below it.
     */
    private Bitmap firstBitmap, secondBitmap;
    /**
     * Stays null until createScanView runs, which is why openReport checks it before calling it.
     */
    private FaceScanView faceView;
    /**
     * Wall-clock start time, set in startScanRequest and restarted by onUploadAmazonSucceeded.
     */
    private long startMillis;
    /**
     * Monotonic start time from elapsedRealtime. reportScanResult uses it, so changes to the
     * device clock do not affect the reported duration.
     */
    private long startRealtime;

    /**
     * Merges the photos and saves the result off the caller's thread by posting the work to
     * ThreadUtils. It throws if loadBitmaps left either bitmap null.
     */
    @Override
    public void requestScan(final ScanningFaceViewModel viewModel, final ScanContent scanContent) {
        ThreadUtils.postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // Stack both photos vertically into one image for a single request
                Bitmap bitmap = Bitmap.createBitmap(
                        Math.max(firstBitmap.getWidth(), secondBitmap.getWidth()),
                        firstBitmap.getHeight() + secondBitmap.getHeight(),
                        Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                canvas.drawBitmap(firstBitmap, 0, 0, paint);
                // The second photo is drawn at y = firstBitmap's height so the two do not overlap.
                // For example, 300x300 and 280x300 inputs give a 300x600 image with the second at
                // y=300. The strip to the right of a narrower photo stays unpainted.
                canvas.drawBitmap(secondBitmap, 0, firstBitmap.getHeight(), paint);
                // The merged file is written before the scan starts, so the saved copy and the
                // bitmap sent to scanFace are the same image.
                ImageFiles.saveBitmap(bitmap, ScanFilePaths.getMergePhotoPath());
                // The 4 passed here is the code that onUploadAmazonSucceeded filters on.
                viewModel.scanFace(bitmap, 4, scanContent);
            }
        });
    }

    /**
     * Builds the two-name scan view and stores it in faceView for openReport.
     */
    @Override
    public FaceScanner createScanView(Context context) {
        faceView = new FaceScanView(context);
        faceView.setNameTexts(R.string.you, R.string.your_mate);
        // -1 is MATCH_PARENT in both directions, so the view fills its FrameLayout parent.
        faceView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return faceView;
    }

    /**
     * Takes both timestamps before uploading the request event. Call it before reportScanResult,
     * or the duration is measured from zero.
     */
    @Override
    public void startScanRequest() {
        startMillis = System.currentTimeMillis();
        startRealtime = SystemClock.elapsedRealtime();
        StatisticsReporter.getInstance().createBuilder("t000_scan_request")
                .setType("2").upload();
    }

    @Override
    public boolean shouldSubmitOnReady() {
        return false;
    }

    /**
     * EventBus delivers this on the main thread, so field writes here happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAmazonSucceeded(CodeHolder holder) {
        // Only events with code 4 count, the code this strategy passes to scanFace. Any other code
        // is ignored.
        if (holder.getCode() == 4) {
            long elapsedTime = System.currentTimeMillis() - startMillis;
            startMillis = System.currentTimeMillis();
        }
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * A 200 status reports a response duration and a success check result "1". Any other status
     * reports only the check result "2".
     */
    @Override
    public void reportScanResult(int statusCode) {
        if (statusCode == 200) {
            // Adding 0.5 before the int cast rounds to the nearest second. For example, 2300 ms
            // gives 2.8, which becomes 2, and 2600 ms gives 3.1, which becomes 3.
            float delta = (SystemClock.elapsedRealtime() - startRealtime) * 1f / 1000 + 0.5f;
            int diffTime = (int) delta;
            StatisticsReporter.getInstance().createBuilder("t000_scan_response")
                    .setType("1")
                    .setDuration(String.valueOf(diffTime))
                    .upload();

            StatisticsReporter.getInstance().createBuilder("t000_scan_verify")
                    .setType("2")
                    .setResult("1")
                    .upload();
        } else {
            StatisticsReporter.getInstance().createBuilder("t000_scan_verify")
                    .setType("2")
                    .setResult("2")
                    .upload();
        }
    }

    /**
     * mContext must be an Activity, or the cast below throws ClassCastException.
     */
    @Override
    public void openReport(FacePlusShape scanResult, ScanContent scanContent, Context mContext) {
        if (faceView != null) {
            faceView.stopScan();
        }
        BabyForecastActivity.start((Activity) mContext);
    }

    @Override
    public void reportQuotaError() {
        StatisticsReporter.getInstance().createBuilder("f000_scan_quota_err")
                .setType("2").upload();
    }

    @Override
    public void reportFailure(CodeMessage codeMessage) {
        StatisticsReporter.getInstance().createBuilder("f000_scan_net_err").setType("2")
                .setResult("-1").upload();
    }

    /**
     * Only codes -2 and -3 are reported, each with its own code as the result string. Other codes
     * upload nothing.
     */
    @Override
    public void reportNetError(CodeMessage codeMessage) {
        if (codeMessage.getCode() == -2
                || codeMessage.getCode() == -3) {
            StatisticsReporter.getInstance().createBuilder("f000_scan_net_err").setType("2")
                    .setResult(codeMessage.getCode() == -2
                            ? "-2"
                            : "-3").upload();
        }
    }

    /**
     * This strategy has no landmark data and always returns null.
     */
    @Override
    public FacePointInfo getFacePointInfo(FacePlusShape scanResult) {
        return null;
    }

    /**
     * Expects exactly two faces. Each rectangle's top picks which photo the face belongs to, and
     * then each face is bounds-checked against its own region. Every failure shows a dialog and
     * returns false.
     */
    @Override
    public boolean validateFace(FacePlusShape scanResult, AppCompatActivity activity) {
        if (scanResult == null || scanResult.getFaces() == null) {
            showNotFaceDialog(activity);
            return false;
        }

        List<Face> faceList = scanResult.getFaces();
        if (faceList.size() != 2) {
            showNotFaceDialog(activity);
            return false;
        }

        int startX0 = faceList.get(0).getFaceRectangle().getTop();
        int startX1 = faceList.get(1).getFaceRectangle().getTop();

        // One top must be below 300 and the other above it. Two faces in the same half fail here,
        // and so does a top of exactly 300, which matches neither test.
        if (!(startX0 < 300 && startX1 > 300) && !(startX0 > 300 && startX1 < 300)) {
            showNotFaceDialog(activity);
            return false;
        }
        FaceRectangle leftFace;
        FaceRectangle rightFace;
        // For example, tops 120 and 410 make face 0 the leftFace. Tops 410 and 120 take the else
        // branch and swap the roles.
        if (startX0 < 300 && startX1 > 300) {
            leftFace = faceList.get(0).getFaceRectangle();
            rightFace = faceList.get(1).getFaceRectangle();
        } else {
            rightFace = faceList.get(0).getFaceRectangle();
            leftFace = faceList.get(1).getFaceRectangle();
        }

        // Each face has to lie completely inside its own photo of the merged image
        if (leftFace.getLeft() < 0
                || leftFace.getTop() < 0
                || rightFace.getLeft() < 0
                || rightFace.getTop() < 300
                || leftFace.getLeft() + leftFace.getWidth() > 300
                || leftFace.getTop() + leftFace.getHeight() > 300
                || rightFace.getLeft() + rightFace.getWidth() > 300
                || rightFace.getTop() + rightFace.getHeight() > 600) {
            showFaceNotCompleteDialog(activity);
            return false;
        }
        return true;
    }

    /**
     * Both files are always decoded. It returns false if either decode gives null, and requestScan
     * must not run then.
     */
    @Override
    public boolean loadBitmaps() {
        firstBitmap = BitmapFactory.decodeFile(ScanFilePaths.getDuel1Path());
        secondBitmap = BitmapFactory.decodeFile(ScanFilePaths.getDuel2Path());
        return firstBitmap != null && secondBitmap != null;
    }

    /**
     * On cancel, opens MainActivity with 3. On confirm, restarts photo capture with a new
     * ScanContent of scan type 102. The failure is also uploaded as a face error event.
     */
    public void showFaceNotCompleteDialog(final AppCompatActivity activity) {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setMessage(activity.getString(R.string.face_not_complete))
                .setConfirmText(activity.getString(R.string.retake))
                .setCancelText(activity.getString(R.string.cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int dismiss) {
                        MainActivity.start(activity, 3);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ScanContent scanContent = new ScanContent();
                        scanContent.setScanType(102);
                        PhotographActivity.start(activity, scanContent);
                    }
                }).build();
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, without throwing IllegalStateException.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "face_not_complete")
                .commitAllowingStateLoss();
        StatisticsReporter.getInstance().createBuilder("f000_scan_face_err")
                .setType("2").upload();
    }

    /**
     * Has the same buttons, actions and statistics event as showFaceNotCompleteDialog. Only the
     * message, the confirm text and the fragment tag differ.
     */
    @Override
    public void showNotFaceDialog(final AppCompatActivity activity) {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setMessage(activity.getString(R.string.not_one_face_tip))
                .setConfirmText(activity.getString(R.string.action_retry))
                .setCancelText(activity.getString(R.string.cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int dismiss) {
                        MainActivity.start(activity, 3);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ScanContent scanContent = new ScanContent();
                        scanContent.setScanType(102);
                        PhotographActivity.start(activity, scanContent);
                    }
                }).build();
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "not_face")
                .commitAllowingStateLoss();
        StatisticsReporter.getInstance().createBuilder("f000_scan_face_err")
                .setType("2").upload();
    }

    @Override
    public boolean shouldShowProgress() {
        return false;
    }
}
