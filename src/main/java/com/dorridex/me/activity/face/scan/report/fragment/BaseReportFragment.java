/*
 * Base for the report screens. onCreateView inflates the subclass layout, takes the ReportEntrance
 * from whichever of the two report activities hosts the fragment, and only then calls initViews,
 * so subclasses can use rootView and entrance there but not in onCreate. initHelper creates the
 * blur manager only when the entrance requires purchase, and onDestroy unregisters its events. The
 * class also adds up, in elapsedMillis, the time the fragment is visible to the user: onVisible
 * and onResume open an interval, and onInvisible and onPause close it.
 */
package com.dorridex.me.activity.face.scan.report.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.activity.BaseFragment;
import com.dorridex.me.activity.face.scan.report.BaseReportActivity;
import com.dorridex.me.activity.face.scan.report.entrance.ReportEntrance;
import com.dorridex.me.activity.palmistry.report.PalmistryReportActivity;
import com.dorridex.me.engine.face.FaceReportBlurManager;
import com.dorridex.me.widget.CustomTitleView;

import future.me.old.baby.astrology.R;

public abstract class BaseReportFragment extends BaseFragment {

    protected FaceReportBlurManager reportHelper;

    protected CustomTitleView titleView;

    protected View rootView;

    protected ReportEntrance entrance;

    public FaceReportBlurManager getReportHelper() {
        return reportHelper;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);

        FragmentActivity activity = getActivity();
        // The host must be one of these two activities; otherwise entrance stays null and each
        // subclass's initViews, which reads entrance, fails.
        if (activity instanceof BaseReportActivity) {
            entrance = ((BaseReportActivity) activity).getEntranceController();
        } else if (activity instanceof PalmistryReportActivity) {
            entrance = ((PalmistryReportActivity) activity).getEntrance();
        }
        initViews();
        return rootView;
    }

    public abstract void setBackButtonVisible(boolean visible);

    protected abstract void initViews();

    protected abstract int getLayoutId();

    /**
     * Returns whether purchase is required. When it is, the blur manager covers blur_layout, and
     * it is enabled according to entrance.canGoBack(). The type string is passed through
     * unchanged; the subclasses here pass "1" or "3".
     */
    protected boolean initHelper(String type) {
        if (entrance.requiresPurchase()) {
            reportHelper = new FaceReportBlurManager(((AppCompatActivity) getActivity()),
              entrance.getReportType(), type);
            reportHelper.show4(rootView.findViewById(R.id.blur_layout));
            reportHelper.setEnabled(entrance.canGoBack());
        }
        return entrance.requiresPurchase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reportHelper != null) {
            reportHelper.unregisterEvents();
        }
    }

    /**
     * visibleStartMillis is -1 while no interval is open, so closing twice adds nothing the second
     * time. For example, visible at uptime 1000 ms and hidden at 4000 ms adds 3000 to
     * elapsedMillis.
     */
    private long elapsedMillis;
    private long visibleStartMillis = -1L;

    @Override
    protected void onVisible() {
        super.onVisible();
        visibleStartMillis = SystemClock.uptimeMillis();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (visibleStartMillis >= 0L) {
            elapsedMillis += SystemClock.uptimeMillis() - visibleStartMillis;
            visibleStartMillis = -1L;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause open and close an interval only while the fragment is user-visible, so
        // time with the app in the background is not counted.
        if (isUserVisible()) {
            visibleStartMillis = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isUserVisible()) {
            if (visibleStartMillis >= 0L) {
                elapsedMillis += SystemClock.uptimeMillis() - visibleStartMillis;
                visibleStartMillis = -1L;
            }
        }
    }
}
