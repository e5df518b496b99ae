package com.dorridex.me.activity.face.scan.take_photo.capture;

/**
 * 照相界面行为对象：每种扫描类型的标题与埋点，由 {@link CaptureActionFactory} 按扫描类型创建
 */
public interface CaptureActions {

    /**
     * Tip text resource shown over the camera; 0 means no tip.
     */
    int getTitleRes();

    /**
     * Called once when the camera screen is set up.
     */
    void reportCameraClick();

    void reportShutterClick();

    void reportAlbumClick();

    void reportFlipClick();

    /**
     * @param type flash mode: 0 off, 1 on, 3 auto
     */
    void reportFlashChange(int type);

    /**
     * Called when the user leaves the camera screen.
     */
    void reportPhotoBack();

    /**
     * False hides the camera overlays.
     */
    boolean isFlipSupported();

    /**
     * True disables the album button.
     */
    boolean isAutoCaptureEnabled();
}
