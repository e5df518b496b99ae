/*
 * Shows a report by passing the face result and scan info to the report entrance, which binds them
 * into the report view from the layout. newInstance packs both values into a Bundle and onCreate
 * unpacks them. initViews, which the base class calls from onCreateView, sets up the title bar's
 * back and save actions and then hands the data to the entrance. The Bundle keys must match
 * between newInstance and onCreate, or the fields stay null.
 */
package com.dorridex.me.activity.face.scan.report.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.widget.CustomTitleView;
import com.dorridex.me.widget.face.report.BabyPredictReport;

import future.me.old.baby.astrology.R;

public class BabyReportFragment extends BaseReportFragment {

    private ScanContent scanContent;
    private IFace face;

    /**
     * Arguments travel in a Bundle rather than a constructor so they are restored when the system
     * recreates the fragment.
     */
    public static BaseReportFragment newInstance(ScanContent scanContent, IFace face) {
        Bundle args = new Bundle();
        args.putParcelable("arg_scan_info", scanContent);
        args.putParcelable("arg_face_result", face);
        BaseReportFragment fragment = new BabyReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanContent = getArguments().getParcelable("arg_scan_info");
        face = getArguments().getParcelable("arg_face_result");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_report;
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        // titleView is only assigned in initViews, so calling this before the view is created
        // dereferences null.
        titleView.setLeftButtonVisible(visible);
    }

    @Override
    protected void initViews() {
        titleView = (CustomTitleView) rootView.findViewById(R.id.title_layout);
        titleView.setOnTitleClickListener(new CustomTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Back leaves only when there is no blur helper or recordExposure returns false; a
                // true result consumes the click.
                if (reportHelper == null ||
                      !reportHelper.recordExposure()) {
                    entrance.onBackPressed();
                }
            }

            @Override
            public void onRightClick(View view) {
                entrance.onSaveRequested();
            }
        });

        // A resource id of 0 means the entrance gives no title, so the layout's own title stays;
        // the icon check below follows the same rule.
        if (entrance.getTitleResId() != 0) {
            titleView.setTitle(entrance.getTitleResId());
        }

        if (entrance.getIconResId() != 0) {
            titleView.setRightRes(entrance.getIconResId());
        }

        BabyPredictReport report = (BabyPredictReport) rootView.findViewById(R.id.baby_report);
        entrance.bindReport(face, scanContent, report);
    }
}
