/*
 * Supplies the capture-screen behaviour for scan type 105. Every statistics event goes out through
 * StatisticsReporter's builder with entrance "4" and tab "1", and photo back reports nothing. Flip
 * is allowed and auto capture is off. CaptureActionFactory hands it to the camera screen, which
 * calls the report methods as the user acts.
 */
package com.dorridex.me.activity.face.scan.take_photo.capture;

import com.dorridex.me.engine.face.StatisticsReporter;

/**
 * 扫描类型105对应的照相界面行为对象类
 */
public class AltScanActions implements CaptureActions {
    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void reportCameraClick() {
        StatisticsReporter.getInstance().createBuilder("f000_scan_camera")
                .entrance("4").tab("1").upload();
    }

    @Override
    public void reportShutterClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_shutter")
                .entrance("4").tab("1").upload();
    }

    @Override
    public void reportAlbumClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_album")
                .entrance("4").tab("1").upload();
    }

    @Override
    public void reportFlipClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_flip")
                .entrance("4").tab("1").upload();
    }

    @Override
    public void reportFlashChange(int type) {
        StatisticsReporter.getInstance().createBuilder("t000_scan_flash")
                .entrance("4").tab("1")
                .position(type == 3 ? "1" : type ==
                        1 ? "2" : "3").upload();
    }

    @Override
    public void reportPhotoBack() {
        // 无此埋点
    }

    @Override
    public boolean isFlipSupported() {
        return true;
    }

    @Override
    public boolean isAutoCaptureEnabled() {
        return false;
    }

}
