package com.dorridex.me.activity.face.scan.adjust_photo.crop;

import com.dorridex.me.entity.model.face.ScanContent;

public final class CropStrategyFactory {

    /**
     * Picks the strategy from the scan type: 101 gets old, 102 and 103 share the two-photo baby
     * strategy, 104 gets beauty and 105 gets exotic. Any other type also gets BeautyCropStrategy.
     */
    public static CropStrategy create(ScanContent scanContent, int photoFrom) {
        switch (scanContent.getScanType()) {
            case 101:
                return new OldCropStrategy(photoFrom);
            case 102:
            case 103:
                return new BabyCropStrategy(photoFrom, scanContent);
            case 104:
                return new BeautyCropStrategy(photoFrom);
            case 105:
                return new ExoticCropStrategy(photoFrom);
            default:
                return new BeautyCropStrategy(photoFrom);
        }
    }
}
