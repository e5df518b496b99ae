/*
 * Exotic-face report hosted in a FrameLayout. bindReport creates a FaceReportView with an
 * ExoticReportPresenter, fills the container with it, listens for its actions and registers it on
 * the default EventBus. Before leaving or retaking, the entrance checks whether feature 5 is owned
 * and the view is ready but unsaved; if so, a confirmation dialog decides, and otherwise the host
 * exits or retakes with scan type 105. onReportTime unregisters the view from EventBus, and
 * onDetach tells the view that the report was shown.
 */
package com.dorridex.me.activity.face.scan.report.entrance;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorridex.me.activity.face.scan.report.ReportHost;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.face.resp.FacePlusShape;
import com.dorridex.me.widget.DefaultDialog;
import com.dorridex.me.widget.face.report.FaceReportView;
import com.dorridex.me.widget.face.report.exotic.ExoticReportPresenter;

import org.greenrobot.eventbus.EventBus;

import future.me.old.baby.astrology.R;

public class ExoticFaceEntrance extends
        ReportEntrance<FrameLayout, FacePlusShape> {

    /**
     * Created in bindReport; closeOrSaveExit, retake and onDetach dereference it, so bindReport
     * must run before any of them.
     */
    private FaceReportView reportView;

    protected ExoticFaceEntrance(ReportHost host) {
        super(host, "3");
    }

    @Override
    public void bindReport(FacePlusShape data, final ScanContent content,
                           FrameLayout container) {
        reportView = new FaceReportView(container.getContext());
        reportView.setupEntrance(new ExoticReportPresenter());
        // -1 by -1 is MATCH_PARENT in both directions, so the view fills the container.
        reportView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        reportView.setData(data);
        container.addView(reportView);
        reportView.observeActions(new Observer<Integer>() {
            @Override
            public void onChanged(Integer result) {
                // 4369 is the view's retake request
                if (result != null && result == 4369) {
                    StatisticsReporter.getInstance()
                                      .createBuilder("c000_scan_retake")
                                      .setEntrance("4")
                                      .upload();
                    retake(content);
                } else {
                    // Any other action, including null, is handled as a back press and may open
                    // the confirmation dialog.
                    onBackPressed();
                }
            }
        });
        // Registered here and unregistered in onReportTime; EventBus throws if the same view is
        // registered twice.
        EventBus.getDefault().register(reportView);
    }

    @Override
    public void onClose() {
        closeOrSaveExit();
    }

    @Override
    public void onBackPressed() {
        closeOrSaveExit();
    }

    private void closeOrSaveExit() {
        // Example: if feature 5 is owned and the view is ready but not saved, the dialog is shown;
        // if any one of these fails, the host exits directly.
        if (SkuManager.hasFeature(5)
                && !reportView.isSaved() && reportView.isReady()) {
            showExitConfirm(false, null);
        } else {
            host.exitReport();
        }
    }

    @Override
    public void onReportTime(int second) {
        if (reportView != null) {
            // The null check lets this run even when bindReport never created the view.
            EventBus.getDefault().unregister(reportView);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        logEvent(false, "exit_exotic_face_report");
    }

    @Override
    public void onShow() {

    }

    @Override
    public boolean requiresPurchase() {
        // Free only when feature 5 is owned, the same check that guards the exit dialog.
        return !SkuManager.hasFeature(5);
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public int getReportType() {
        return 5;
    }

    @Override
    public void onDone(Activity activity, ScanContent content) {

    }

    @Override
    void retake(ScanContent scanContent) {
        if (SkuManager.hasFeature(5)
                && !reportView.isSaved() && reportView.isReady()) {
            showExitConfirm(true, scanContent);
        } else {
            retakeAsDefault(scanContent);
        }
    }

    private void retakeAsDefault(ScanContent scanContent) {
        // Resets the scan type to 105, the value the factory maps to this entrance, before the
        // base retake builds the photograph intent.
        scanContent.setScanType(105);
        super.retake(scanContent);
    }

    private void showExitConfirm(final boolean shouldRetake, final ScanContent content) {
        AppCompatActivity activity = host.getActivity();
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setMessage(activity.getString(R.string.aging_report_exit_confirm))
                .setConfirmText(activity.getString(R.string.yes))
                .setCancelText(activity.getString(R.string.cancel))
                .setCancelable(false)
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming exits when the dialog was opened for leaving, and retakes
                        // only when it was opened from retake with content.
                        if (!shouldRetake || content == null) {
                            host.exitReport();
                        } else {
                            retakeAsDefault(content);
                        }
                    }
                })
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int action) {
                        host.setNextIntent(null);
                    }
                }).build();
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, "download_tip")
                .commitAllowingStateLoss();
    }

    @Override
    public void onDetach() {
        // Forwards the detach to the view, so reportView must already exist.
        reportView.onReportShown();
    }
}
