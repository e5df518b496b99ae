/*
 * Defines the steps AdjustImageActivity delegates per scan type: photo view setup, overlay
 * attachment, cropping the visible bitmap, saving and moving to the next screen, and analytics
 * events. cropBitmap relies on attachOverlay having run. photoFrom is accepted but not stored
 * here, and rotate reporting does nothing unless overridden.
 */
package com.dorridex.me.activity.face.scan.adjust_photo.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.dorridex.me.entity.model.face.ScanContent;

import uk.co.senab.photoview.PhotoView;

public abstract class CropStrategy {

    protected CropStrategy(int photoFrom) {
    }

    public abstract Bitmap cropBitmap(Bitmap visibleBitmap, Bitmap originalBitmap);

    public abstract void attachOverlay(FrameLayout overlayLayout);

    public abstract void setupPhotoView(PhotoView photoView);

    public abstract void reportCropShown();

    public abstract void reportCancel();

    public abstract void reportCropClick();

    public void reportRotateClick() { }

    public abstract void reportBack();

    public abstract void saveAndNavigate(ScanContent scanContent, Bitmap cropped, Activity activity);

    public abstract boolean isCropEnabled();
}
