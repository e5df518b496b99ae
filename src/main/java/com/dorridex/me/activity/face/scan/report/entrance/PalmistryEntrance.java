/*
 * Palm-scan report that wires done and retake views already present in the container instead of
 * building its own. Done goes to the main screen through goHome. Retake uploads an event and sends
 * the host to the palmistry photograph screen with the same content, instead of the base
 * photograph screen. Back and close simply exit, and no purchase is required.
 */
package com.dorridex.me.activity.face.scan.report.entrance;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.dorridex.me.activity.face.scan.report.ReportHost;
import com.dorridex.me.activity.palmistry.photograph.PalmistryPhotographActivity;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;

import future.me.old.baby.astrology.R;

public class PalmistryEntrance extends ReportEntrance<FrameLayout, IFace> {

    public PalmistryEntrance(ReportHost host) {
        super(host, "6");
    }

    @Override
    public void bindReport(IFace data, final ScanContent content, FrameLayout container) {
        // The container must already hold tv_done and tv_retake; otherwise findViewById returns
        // null and setting the listener throws.
        container.findViewById(R.id.tv_done).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goHome();
                    }
                });
        container.findViewById(R.id.tv_retake).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatisticsReporter.getInstance()
                                .createBuilder("c000_scan_retake")
                                .setEntrance("6")
                                .upload();
                        // The next intent is set before exitReport, the same order that goHome and
                        // the base retake use.
                        host.setNextIntent(
                                PalmistryPhotographActivity.createIntent(host.getActivity(),
                                                                         content));
                        host.exitReport();
                    }
                });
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

    @Override
    public void onReportTime(int second) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public boolean requiresPurchase() {
        return false;
    }

    @Override
    public int getTitleResId() {
        // The only entrance here that returns a non-zero title resource.
        return R.string.future_palm_scan;
    }

    @Override
    public boolean canGoBack() {
        // Overrides the base default of true.
        return false;
    }

    @Override
    public void onExit() {
        // Sent unconditionally, because onDoneReached is false.
        logEvent(false, "scan_palm");
    }

    @Override
    public int getReportType() {
        return 6;
    }

    @Override
    public void onDone(Activity activity, ScanContent content) {

    }
}
