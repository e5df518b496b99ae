/*
 * Crop behaviour for the two-photo scan, where type 102 is the first photo and 103 the second.
 * Once laid out, the photo view is padded and offset, and the result is a circle cut centred on
 * the overlay. Saving the first photo switches the shared ScanContent to 103 and reopens the
 * camera. The second photo is saved and sent to scanning.
 */
package com.dorridex.me.activity.face.scan.adjust_photo.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;

import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.activity.face.scan.scan_photo.FaceScanningActivity;
import com.dorridex.me.activity.face.scan.take_photo.PhotographActivity;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.utils.ImageFiles;
import com.dorridex.me.utils.ImageUtils;

import future.me.old.baby.astrology.R;

import uk.co.senab.photoview.PhotoView;

public class BabyCropStrategy extends CropStrategy {

    private View overlayView;
    private final ScanContent scanContent;
    private String cropType = "";

    protected BabyCropStrategy(int photoFrom, ScanContent scanContent) {
        super(photoFrom);
        this.scanContent = scanContent;
        // cropType becomes "1" for 102 and "2" for 103, and stays empty for any other type.
        switch (scanContent.getScanType()) {
            case 102:
                cropType = "1";
                break;
            case 103:
                cropType = "2";
                break;
            default:
                break;
        }
    }

    @Override
    public void setupPhotoView(final PhotoView photoView) {
        // Posted so that getWidth and getHeight return laid-out sizes. The padding is half the
        // view size on every side, and the display matrix is moved back by the same half. For
        // example, a 1080×1600 view gets horizontal padding 540, vertical padding 800 and a (-540,
        // -800) translation.
        photoView.post(new Runnable() {
            @Override
            public void run() {
                photoView.setPadding(photoView.getWidth() / 2, photoView.getHeight() / 2, photoView.getWidth() / 2, photoView.getHeight() / 2);
                Matrix matrix = new Matrix();
                matrix.postTranslate(-photoView.getWidth() / 2, -photoView.getHeight() / 2);
                photoView.setDisplayMatrix(matrix);
            }
        });
    }

    @Override
    public Bitmap cropBitmap(Bitmap visibleBitmap, Bitmap originalBitmap) {
        // The circle is centred on the overlay, with a radius of half the overlay width. For
        // example, a 1000×1200 overlay gives 500, 600 and 500. attachOverlay must have run first,
        // or overlayView is null.
        return ImageUtils.cropCircle(visibleBitmap, overlayView.getWidth() / 2, overlayView.getHeight() / 2, overlayView.getWidth() / 2);
    }

    @Override
    public void attachOverlay(FrameLayout overlayLayout) {
        overlayView = overlayLayout;
        overlayLayout.setBackgroundResource(R.drawable.crop_frame);
    }

    @Override
    public void reportCropShown() {
        // Tab is "1" for the first photo and "2" for anything else; entrance "2" marks this flow.
        StatisticsReporter.getInstance().createBuilder("f000_scan_crop")
                .setEntrance("2")
                .setTab(scanContent.getScanType() == 102 ? "1" : "2")
                .commit();
    }

    @Override
    public void reportCancel() {
    }

    @Override
    public void reportCropClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_crop")
                .setEntrance("2")
                .setTab(scanContent.getScanType() == 102 ? "1" : "2")
                .commit();
    }

    @Override
    public void reportRotateClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_rotate")
                .setEntrance("2")
                .setTab(scanContent.getScanType() == 102 ? "1" : "2")
                .commit();
    }

    @Override
    public void reportBack() {
    }

    @Override
    public void saveAndNavigate(ScanContent scanContent, Bitmap cropped, Activity activity) {
        // the first photo of the pair is stored, then the second one is taken
        if (scanContent.getScanType() == 102) {
            ImageFiles.saveBitmap(cropped, ScanFilePaths.getDuel1Path());
            // The type change is made on the passed ScanContent itself, which PhotographActivity
            // then receives, so the next crop in this flow takes the 103 branch.
            scanContent.setScanType(103);
            PhotographActivity.start(activity, scanContent);
        } else {
            ImageFiles.saveBitmap(cropped, ScanFilePaths.getDuel2Path());
            FaceScanningActivity.start(activity, scanContent);
        }
    }

    @Override
    public boolean isCropEnabled() {
        return true;
    }
}
