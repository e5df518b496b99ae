/*
 * Crop behaviour for scan type 105. The photo view is left as is, and cropBitmap returns a circle
 * centred on the overlay after writing two extra files. saveAndNavigate then stores the circle
 * crop to the left-crop path and opens scanning. Analytics use entrance "4"; cancel and back send
 * nothing.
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

public class ExoticCropStrategy extends CropStrategy {

    private View overlayView;


    protected ExoticCropStrategy(int photoFrom) {
        super(photoFrom);
    }

    @Override
    public Bitmap cropBitmap(Bitmap visibleBitmap, Bitmap originalBitmap) {
        // With a 1000×1200 overlay, cropWidth is 500 and cropHeight is 600. The circle crop gets
        // 500, 600 and 500, and the centre crop gets 500, 600, 1000 and (int)(500 × 2.7) = 1350.
        int frameWidth = overlayView.getWidth();
        int frameHeight = overlayView.getHeight();
        int cropWidth = frameWidth / 2;
        int cropHeight = frameHeight / 2;
        Bitmap cropped = ImageUtils.cropCircle(visibleBitmap, cropWidth, cropHeight, cropWidth);
        Bitmap shutterBitmap = ImageUtils.cropCenter(visibleBitmap, cropWidth, cropHeight, frameWidth, (int) (cropWidth * 2.7f));
        ImageFiles.saveBitmap(shutterBitmap, ScanFilePaths.getShutterCropPath());
        // originalBitmap is the screen-scaled photo from AdjustImageActivity, so the saved
        // original is at most screen size. Both saves happen on every crop, before the circle is
        // returned.
        ImageFiles.saveBitmap(originalBitmap, ScanFilePaths.getOriginalPhotoPath());
        return cropped;
    }

    @Override
    public void attachOverlay(FrameLayout overlayLayout) {
        overlayView = overlayLayout;
        overlayLayout.setBackgroundResource(R.drawable.crop_frame);
    }

    @Override
    public void setupPhotoView(final PhotoView photoView) { }

    @Override
    public void reportCropShown() {
        StatisticsReporter.getInstance().createBuilder("f000_scan_crop").setEntrance("4").setTab("1").commit();
    }

    @Override
    public void reportCancel() {
    }

    @Override
    public void reportCropClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_crop").setEntrance("4").setTab("1").commit();
    }

    @Override
    public void reportRotateClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_rotate").setEntrance("4").setTab("1").commit();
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
