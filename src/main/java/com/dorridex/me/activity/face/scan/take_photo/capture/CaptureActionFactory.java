/*
 * Chooses the capture-screen behaviour from a scan's type, so the camera screen can report
 * statistics and ask about flip, auto capture and title through the CaptureActions interface
 * alone.
 */
package com.dorridex.me.activity.face.scan.take_photo.capture;

import com.dorridex.me.activity.palmistry.photograph.PalmistryPhotographScanCallback;
import com.dorridex.me.entity.model.face.ScanContent;

public class CaptureActionFactory {

    /**
     * 根据扫描类型创建对应的照相界面行为对象，为空或未知类型时使用默认行为
     */
    public static CaptureActions create(ScanContent scanContent) {
        // A null content falls into the same default as types 101 and any unlisted type.
        CaptureActions actions;
        if (scanContent == null) {
            actions = new DefaultScanActions();
        } else {
            switch (scanContent.getScanType()) {
                case 101:
                    actions = new DefaultScanActions();
                    break;
                // Types 102 and 103 share FaceScanActions, which reads the type again to split its
                // tab and title; 106 uses the palmistry callback class, which must therefore
                // implement CaptureActions.
                case 102:
                case 103:
                    actions = new FaceScanActions(scanContent);
                    break;
                case 104:
                    actions = new PhotoBackScanActions();
                    break;
                case 105:
                    actions = new AltScanActions();
                    break;
                case 106:
                    actions = new PalmistryPhotographScanCallback();
                    break;
                default:
                    actions = new DefaultScanActions();
            }
        }
        return actions;
    }

}
