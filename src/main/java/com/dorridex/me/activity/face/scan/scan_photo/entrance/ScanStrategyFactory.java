package com.dorridex.me.activity.face.scan.scan_photo.entrance;

import com.dorridex.me.entity.model.face.ScanContent;

public final class ScanStrategyFactory {

    /**
     * Type 105 and every unlisted type both get FacePlusShapeScanStrategy, so this never returns
     * null. scanContent must be non-null.
     */
    public static ScanStrategy createStrategy(ScanContent scanContent) {
        switch (scanContent.getScanType()) {
            case 101:
                return new OldMeScanStrategy();

            case 103:
                return new CoupleScanStrategy();

            case 104:
                return new FaceFormScanStrategy();

            case 105:
                return new FacePlusShapeScanStrategy();

            default:
                return new FacePlusShapeScanStrategy();
        }
    }

}
