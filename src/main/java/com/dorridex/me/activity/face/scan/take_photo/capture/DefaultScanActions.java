/*
 * Default capture-screen behaviour, used for scan type 101, for a null scan content and for any
 * type the factory does not list. Each statistics event is sent with entrance "1" and tab "1", and
 * photo back reports nothing. Flip is allowed and auto capture is off.
 */
package com.dorridex.me.activity.face.scan.take_photo.capture;

import com.dorridex.me.engine.face.StatisticsReporter;

/**
 * 默认的照相界面行为对象类
 */
public class DefaultScanActions implements CaptureActions {
    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void reportCameraClick() {
        StatisticsReporter.getInstance().createBuilder("f000_scan_camera")
                .entrance("1").tab("1").upload();
    }

    @Override
    public void reportShutterClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_shutter")
                .entrance("1").tab("1").upload();
    }

    @Override
    public void reportAlbumClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_album")
                .entrance("1").tab("1").upload();
    }

    @Override
    public void reportFlipClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_flip")
                .entrance("1").tab("1").upload();
    }

    @Override
    public void reportFlashChange(int type) {
        StatisticsReporter.getInstance().createBuilder("t000_scan_flash")
                .entrance("1").tab("1")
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
