/*
 * Crop behaviour for scan type 104 and for any type the factory does not list. Once laid out, the
 * photo view is padded and offset, and a circle centred on the overlay is cut from the visible
 * area. The circle is saved to the left-crop path, and FaceScanningActivity is started.
 */
package com.dorridex.me.activity.face.scan.adjust_photo.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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

public class BeautyCropStrategy extends CropStrategy {

    private View overlayView;
    /**
     * sourceId is always "2" and typeId is the photoFrom value as text. Only the cancel and back
     * events use them; the other events send a fixed entrance "3" and tab "1".
     */
    private String sourceId = String.valueOf(2);
    private String typeId = "";

    protected BeautyCropStrategy(int photoFrom) {
        super(photoFrom);
        typeId = String.valueOf(photoFrom);
    }

    @Override
    public void setupPhotoView(final PhotoView photoView) {
        photoView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout. Padding is half the view size on each side, and the matrix
                // shifts the image back by that half.
                photoView.setPadding(photoView.getWidth() / 2, photoView.getHeight() / 2, photoView.getWidth() / 2, photoView.getHeight() / 2);
                Matrix matrix = new Matrix();
                matrix.postTranslate(-photoView.getWidth() / 2, -photoView.getHeight() / 2);
                photoView.setDisplayMatrix(matrix);
            }
        });
    }

    @Override
    public Bitmap cropBitmap(Bitmap visibleBitmap, Bitmap originalBitmap) {
        // The radius is half the overlay width; for example, a 1000×1200 overlay gives centre 500,
        // 600 and radius 500. This needs attachOverlay to have set overlayView first.
        return ImageUtils.cropCircle(visibleBitmap, overlayView.getWidth() / 2, overlayView.getHeight() / 2, overlayView.getWidth() / 2);
    }

    @Override
    public void attachOverlay(FrameLayout overlayLayout) {
        overlayView = overlayLayout;
        overlayLayout.setBackgroundResource(R.drawable.crop_frame);
    }

    @Override
    public void reportCropShown() {
        StatisticsReporter.getInstance().createBuilder("f000_scan_crop").setEntrance("3").setTab("1").commit();
    }

    @Override
    public void reportCancel() {
        StatisticsReporter.getInstance().createBuilder("c000_fs_cutpage_cancel").setEntrance(sourceId).setTab(typeId).commit();
    }

    @Override
    public void reportCropClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_crop").setEntrance("3").setTab("1").commit();
    }

    @Override
    public void reportRotateClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_rotate").setEntrance("3").setTab("1").commit();
    }

    @Override
    public void reportBack() {
        StatisticsReporter.getInstance().createBuilder("t000_fs_cutpage_back").setEntrance(sourceId).setTab(typeId).commit();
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
