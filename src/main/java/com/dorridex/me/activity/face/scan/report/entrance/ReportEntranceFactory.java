/*
 * Chooses a report entrance from the content's scan type and passes the host to the new entrance.
 */
package com.dorridex.me.activity.face.scan.report.entrance;

import com.dorridex.me.activity.face.scan.report.ReportHost;
import com.dorridex.me.entity.model.face.ScanContent;

public class ReportEntranceFactory {

    public static ReportEntrance createEntrance(ScanContent content,
            ReportHost host) {
        switch (content.getScanType()) {
            case 101:
                return new AgingReportEntrance(host);
            case 103:
                return new BabyPredictEntrance(host);
            case 104:
                return new BeautyReportEntrance(host);
            case 105:
                return new ExoticFaceEntrance(host);
            // Any other scan type, including 102, falls back to the beauty report, which 104 also
            // selects explicitly.
            default:
                return new BeautyReportEntrance(host);
        }
    }

}
