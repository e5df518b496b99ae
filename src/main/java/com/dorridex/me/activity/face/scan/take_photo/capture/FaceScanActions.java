/*
 * Capture-screen behaviour for the face scan types 102 and 103. Its events carry entrance "2", and
 * both the tab field and the title split on the scan type: 102 gives tab "1" and R.string.you, and
 * any other type gives tab "2" and R.string.your_mate. The type is read from the held ScanContent
 * on each call, so every method follows what that object currently reports.
 */
package com.dorridex.me.activity.face.scan.take_photo.capture;

import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.model.face.ScanContent;

import future.me.old.baby.astrology.R;

/**
 * 面相流程的照相界面行为对象类
 */

public class FaceScanActions implements CaptureActions {

    /**
     * Must not be null: the constructor and every report method call getScanType on it. The
     * factory only builds this class when the content is non-null and its type is 102 or 103.
     */
    private ScanContent scanContent;

    private String modeCode = "";

    /**
     * Type 102 sets modeCode to "1" and 103 sets it to "2"; any other type leaves it as the empty
     * string.
     */
    public FaceScanActions(ScanContent scanContent) {
        this.scanContent = scanContent;
        switch (scanContent.getScanType()) {
            case 102:
                modeCode = "1";
                break;
            case 103:
                modeCode = "2";
                break;
        }
    }

    @Override
    public void reportCameraClick() {
        // Tab rule shared by all report methods here: "1" when the type is 102, "2" for 103 or
        // anything else.
        StatisticsReporter.getInstance().createBuilder("f000_scan_camera")
                .entrance("2").tab(scanContent.getScanType() ==
                102 ?
                "1" : "2").upload();
    }

    @Override
    public void reportShutterClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_shutter")
                .entrance("2").tab(scanContent.getScanType() ==
                102 ?
                "1" : "2").upload();
    }

    @Override
    public void reportAlbumClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_album")
                .entrance("2").tab(scanContent.getScanType() ==
                102 ?
                "1" : "2").upload();
    }

    @Override
    public void reportFlipClick() {
        StatisticsReporter.getInstance().createBuilder("c000_scan_flip")
                .entrance("2").tab(scanContent.getScanType() ==
                102 ?
                "1" : "2").upload();
    }

    @Override
    public void reportFlashChange(int type) {
        // Tab follows the type as above; position maps flash type 3 to "1", 1 to "2" and every
        // other value to "3".
        StatisticsReporter.getInstance().createBuilder("t000_scan_flash")
                .entrance("2").tab(scanContent.getScanType() ==
                102 ?
                "1" : "2")
                .position(type == 3 ? "1" : type ==
                        1 ? "2" : "3").upload();
    }

    @Override
    public void reportPhotoBack() {

    }

    @Override
    public boolean isFlipSupported() {
        return true;
    }

    @Override
    public boolean isAutoCaptureEnabled() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return scanContent.getScanType() == 102 ?
                 R.string.you: R.string.your_mate;
    }
}
