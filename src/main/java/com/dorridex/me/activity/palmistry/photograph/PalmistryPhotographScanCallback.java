/*
 * Gives the palm camera fixed answers to the CaptureActions settings (no auto capture, title
 * resource 0, flip supported) and sends its camera, shutter and flash events to
 * StatisticsReporter.
 */
package com.dorridex.me.activity.palmistry.photograph;

import com.dorridex.me.activity.face.scan.take_photo.capture.CaptureActions;
import com.dorridex.me.engine.face.StatisticsReporter;

/**
 * CaptureActions for the palm camera. Each event is reported with object "6" and entrance "1"; the
 * album, flip and photo-back hooks do nothing.
 */
public class PalmistryPhotographScanCallback implements CaptureActions {
    @Override
    public boolean isAutoCaptureEnabled() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public boolean isFlipSupported() {
        return true;
    }

    @Override
    public void reportCameraClick() {
        StatisticsReporter.getInstance().createBuilder("f000_scan_camera")
                .setObject("6").setEntrance("1").upload();
    }

    @Override
    public void reportAlbumClick() {

    }

    @Override
    public void reportFlipClick() {

    }

    @Override
    public void reportPhotoBack() {

    }

    @Override
    public void reportShutterClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_shutter")
                .setObject("6").setEntrance("1").upload();
    }

    @Override
    public void reportFlashChange(final int flash) {
        StatisticsReporter.getInstance().createBuilder("t000_scan_flash")
                .setObject("6").setEntrance("1")
                .setPosition(flash == 3 ? "1" : (flash == 1 ? "2" :
                        "3")).upload();
    }
}
