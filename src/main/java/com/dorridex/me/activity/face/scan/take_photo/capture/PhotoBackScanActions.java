/*
 * Capture-screen behaviour for scan type 104. Camera, shutter, album, flip and flash events are
 * sent with entrance "3" and tab "1". Unlike the default, alternate and face behaviours, its
 * photo-back hook sends an event, c000_fs_photoback. Flip is allowed, auto capture is off and the
 * title resource is 0.
 */
package com.dorridex.me.activity.face.scan.take_photo.capture;

import com.dorridex.me.engine.face.StatisticsReporter;

public class PhotoBackScanActions implements CaptureActions {

    /**
     * Holds "2", used only as the entrance of the photo-back event, unlike the "3" the other
     * events carry.
     */
    private String mode = String.valueOf(2);

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void reportCameraClick() {
        StatisticsReporter.getInstance().createBuilder("f000_scan_camera")
                .entrance("3").tab("1").upload();
    }

    @Override
    public void reportShutterClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_shutter")
                .entrance("3").tab("1").upload();
    }

    @Override
    public void reportAlbumClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_album")
                .entrance("3").tab("1").upload();
    }

    @Override
    public void reportFlipClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_flip")
                .entrance("3").tab("1").upload();
    }

    @Override
    public void reportFlashChange(int type) {
        StatisticsReporter.getInstance().createBuilder("t000_scan_flash")
                .entrance("3").tab("1").position(type == 3 ? "1" : type ==
                1 ? "2" : "3").upload();
    }

    @Override
    public void reportPhotoBack() {
        StatisticsReporter.getInstance().createBuilder("c000_fs_photoback")
                .entrance(mode).upload();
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
