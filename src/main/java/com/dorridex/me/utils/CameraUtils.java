package com.dorridex.me.utils;

import android.util.DisplayMetrics;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;

/**
 * 相机工具：预览比例、拍照与闪光灯（0 关闭，1 打开，3 自动）
 */
public class CameraUtils {

    /**
     * Picks, among the ratios the camera supports, the one closest to the screen's, so the preview
     * fills the screen with the least cropping.
     */
    public static void setBestAspectRatio(CameraView cameraView) {
        DisplayMetrics metrics = cameraView.getResources().getDisplayMetrics();
        float screenRatio = Math.max(metrics.widthPixels, metrics.heightPixels) * 1f
                / Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        AspectRatio best = null;
        for (AspectRatio ratio : cameraView.getSupportedAspectRatios()) {
            if (best == null || Math.abs(ratio.toFloat() - screenRatio) < Math.abs(best.toFloat() - screenRatio)) {
                best = ratio;
            }
        }
        if (best != null) {
            cameraView.setAspectRatio(best);
        }
    }

    /**
     * Takes a picture when the camera is open; the JPEG arrives in the view's callback.
     */
    public static void takePicture(CameraView cameraView) {
        if (cameraView.c()) {
            cameraView.takePicture();
        }
    }

    public static int getFlashMode(CameraView cameraView) {
        return cameraView.getFlash();
    }

    public static void setFlashMode(CameraView cameraView, int mode) {
        cameraView.setFlash(mode);
    }
}
