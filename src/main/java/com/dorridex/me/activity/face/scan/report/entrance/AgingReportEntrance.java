/*
 * Aging report entrance: back and close both leave the host report, finishing uploads an
 * age-report event with entrance type "2", and exiting records an operation through the base
 * logEvent. A purchase is required unless SkuManager reports feature 2. bindReport, onShow and
 * onReportTime do nothing.
 */
package com.dorridex.me.activity.face.scan.report.entrance;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dorridex.me.activity.face.scan.report.ReportHost;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.face.resp.FacePlusShape;

public class AgingReportEntrance extends ReportEntrance<FrameLayout, FacePlusShape> {

    protected AgingReportEntrance(ReportHost host) {
        // Passes "1" as the entrance id that getEntranceId returns.
        super(host, "1");
    }

    @Override
    public void bindReport(FacePlusShape data, ScanContent content, FrameLayout container) {

    }

    @Override
    public void onBackPressed() {
        closeHost();
    }

    @Override
    public void onClose() {
        closeHost();
    }

    private void closeHost() {
        host.exitReport();
    }

    private void trackEvent(String eventId, String type) {
        StatisticsReporter.getInstance().createBuilder(eventId).setEntrance(type).upload();
    }

    @Override
    public void onReportTime(int second) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public boolean requiresPurchase() {
        // The result is inverted: a true result from hasFeature means no purchase is needed.
        return !SkuManager.hasFeature(2);
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public int getReportType() {
        return 2;
    }

    @Override
    public void onDone(Activity activity, ScanContent content) {
        trackEvent("f000_age_report", "2");
    }

    @Override
    public void onExit() {
        // Because onDoneReached is false, the base class never skips this event, so the operation
        // always reaches RateGuide.
        logEvent(false, "exit_aging_shutter_report");
    }
}
