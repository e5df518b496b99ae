/*
 * Base for report entrances: each subclass binds one data type into one container view type and
 * answers host callbacks for back, close, done, exit and timing. The navigation helpers store the
 * next intent on the host and then call exitReport, so the host leaves with that intent. The
 * default back and close call exitReport without setting an intent.
 */
package com.dorridex.me.activity.face.scan.report.entrance;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorridex.me.activity.face.scan.report.ReportHost;
import com.dorridex.me.activity.face.scan.take_photo.PhotographActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.engine.face.RateGuide;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;

public abstract class ReportEntrance<T extends ViewGroup, R extends IFace> {

    /**
     * Fixed at construction and returned by getEntranceId; BeautyReportEntrance passes null.
     */
    final protected String entranceId;
    protected ReportHost host;
    /**
     * Package-private and false by default; it gates logEvent calls made with onDoneReached true.
     */
    boolean exitEnabled;

    protected ReportEntrance(ReportHost host, String entranceId) {
        this.host = host;
        this.entranceId = entranceId;
    }

    public abstract void onReportTime(int second);

    public abstract boolean requiresPurchase();

    public abstract void onDone(Activity activity, ScanContent content);

    public abstract void bindReport(R data, ScanContent content, T container);

    public abstract void onShow();

    public abstract int getTitleResId();

    public boolean canGoBack() {
        return true;
    }

    public int getIconResId() {
        return 0;
    }

    public void onBackPressed() {
        host.exitReport();
    }

    public void onClose() {
        host.exitReport();
    }

    public void onExit() {

    }

    public void onDetach() {

    }

    public void onSaveRequested() {

    }

    void goHome() {
        // The intent is set first because exitReport is the call that leaves the report.
        host.setNextIntent(MainActivity.createIntent(host.getActivity(), 3));
        host.exitReport();
    }

    void retake(ScanContent scanContent) {
        host.setNextIntent(PhotographActivity.createIntent(host.getActivity(), scanContent));
        host.exitReport();
    }

    public void logEvent(boolean onDoneReached, String id) {
        // Conditional events are only recorded while exit tracking is enabled
        if (onDoneReached && !exitEnabled) {
            return;
        }
        // Example: logEvent(true, id) with exitEnabled false returns early, while logEvent(false,
        // id) always reaches RateGuide.
        RateGuide.onOperation(id);
    }

    public String getEntranceId() {
        return entranceId;
    }

    public abstract int getReportType();
}
