/*
 * Crop behaviour for scan type 101, the same as ExoticCropStrategy except that its analytics carry
 * entrance "1". The photo view gets no setup. cropBitmap returns a circle centred on the overlay
 * and also writes a shutter crop and the whole photo. saveAndNavigate stores the circle to the
 * left-crop path and opens scanning. Cancel and back report nothing.
 */
package com.dorridex.me.activity.face.scan.adjust_photo.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.activity.face.scan.scan_photo.FaceScanningActivity;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.utils.ImageFiles;
import com.dorridex.me.utils.ImageUtils;

import future.me.old.baby.astrology.R;

import uk.co.senab.photoview.PhotoView;

public class OldCropStrategy extends CropStrategy {

    private View overlayView;

    protected OldCropStrategy(int photoFrom) {
        super(photoFrom);
    }

    @Override
    public Bitmap cropBitmap(Bitmap visibleBitmap, Bitmap originalBitmap) {
        int frameWidth = overlayView.getWidth();
        int frameHeight = overlayView.getHeight();
        int cropWidth = frameWidth / 2;
        // With a 1000×1200 overlay these are 500 and 600, the circle radius is 500, and the
        // shutter crop gets width 1000 and height (int)(500 × 2.7) = 1350.
        int cropHeight = frameHeight / 2;
        // circle crop that is returned
        Bitmap cropped = ImageUtils.cropCircle(visibleBitmap, cropWidth, cropHeight, cropWidth);
        // crop saved to the shutter crop path
        Bitmap shutterBitmap = ImageUtils.cropCenter(visibleBitmap, cropWidth, cropHeight, frameWidth, (int) (cropWidth * 2.7f));
        // Because the paths are fixed, the shutter and original files are overwritten on every
        // crop.
        ImageFiles.saveBitmap(shutterBitmap, ScanFilePaths.getShutterCropPath());
        // the original bitmap is saved as well
        ImageFiles.saveBitmap(originalBitmap, ScanFilePaths.getOriginalPhotoPath());
        return cropped;
    }

    @Override
    public void attachOverlay(FrameLayout overlayLayout) {
        overlayView = overlayLayout;
        overlayLayout.setBackgroundResource(R.drawable.crop_frame);
    }

    @Override
    public void setupPhotoView(final PhotoView photoView) {

    }

    @Override
    public void reportCropShown() {
        StatisticsReporter.getInstance().createBuilder("f000_scan_crop").setEntrance("1").setTab("1").commit();
    }

    @Override
    public void reportCancel() {
    }

    @Override
    public void reportCropClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_crop").setEntrance("1").setTab("1").commit();
    }

    @Override
    public void reportRotateClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_rotate").setEntrance("1").setTab("1").commit();
    }

    @Override
    public void reportBack() {
    }

    @Override
    public void saveAndNavigate(ScanContent scanContent, Bitmap cropped, Activity activity) {
        ImageFiles.saveBitmap(cropped, ScanFilePaths.getLeftCropPath());
        FaceScanningActivity.start(activity, scanContent);
    }

    @Override
    public boolean isCropEnabled() {
        return true;
    }
}
