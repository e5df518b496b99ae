/*
 * Chooses the report fragment by scan type: 101 gives OldReportFragment, 103 BabyReportFragment,
 * 105 ExoticFaceReportFragment, and any other type ListReportFragment, each built with the same
 * scan content and face.
 */
package com.dorridex.me.activity.face.scan.report.fragment;

import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;

public class ReportFragmentFactory {

    public static BaseReportFragment createFragment(ScanContent scanContent, IFace face) {
        switch (scanContent.getScanType()) {
            case 101:
                return OldReportFragment.newInstance(scanContent, face);
            case 103:
                return BabyReportFragment.newInstance(scanContent, face);
            case 105:
                return ExoticFaceReportFragment.newInstance(scanContent, face);
            default:
                return ListReportFragment.newInstance(scanContent, face);
        }
    }
}
