package com.dorridex.me.activity.palmistry.photograph;

import com.dorridex.me.activity.face.scan.take_photo.capture.CaptureActions;
import com.dorridex.me.engine.face.StatisticsReporter;

/**
 * CaptureActions for the palm camera. Each event is reported with object "6" and entrance "1"; the
 * pause, resume and release hooks do nothing.
 */
public class PalmistryPhotographScanCallback implements CaptureActions {
    @Override
    public boolean isFlashOnlyMode() {
        return false;
    }

    @Override
    public int getFlashDefault() {
        return 0;
    }

    @Override
    public boolean isAutoFocusSupported() {
        return true;
    }

    @Override
    public void onCameraOpened() {
        StatisticsReporter.getInstance().createBuilder("f000_scan_camera")
                .setObject("6").setEntrance("1").upload();
    }

    @Override
    public void onCameraPaused() {

    }

    @Override
    public void onCameraResumed() {

    }

    @Override
    public void onCameraReleased() {

    }

    @Override
    public void onShutter() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_shutter")
                .setObject("6").setEntrance("1").upload();
    }

    @Override
    public void onFlashChanged(final int flash) {
        StatisticsReporter.getInstance().createBuilder("t000_scan_flash")
                .setObject("6").setEntrance("1")
                .setPosition(flash == 3 ? "1" : (flash == 1 ? "2" :
                        "3")).upload();
    }
}
