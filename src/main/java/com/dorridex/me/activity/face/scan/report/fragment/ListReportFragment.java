/*
 * Shows a report in a RecyclerView by passing the face result and scan info, read back from the
 * fragment arguments, to the report entrance for binding. newInstance stores both in a Bundle and
 * onCreate restores them. initViews, called by the base class after inflation, wires the title
 * bar's back and save clicks to the entrance and applies its optional title and icon. The Bundle
 * keys must match on both sides, or the fields are null.
 */
package com.dorridex.me.activity.face.scan.report.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.widget.CustomTitleView;

import future.me.old.baby.astrology.R;

public class ListReportFragment extends BaseReportFragment {

    private ScanContent scanContent;
    private IFace face;

    /**
     * Arguments go through a Bundle so they survive the system recreating the fragment.
     */
    public static BaseReportFragment newInstance(ScanContent scanContent, IFace face) {
        Bundle args = new Bundle();
        args.putParcelable("arg_scan_info", scanContent);
        args.putParcelable("arg_face_result", face);
        ListReportFragment fragment = new ListReportFragment();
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
        return R.layout.fragment_list_report;
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        // titleView is null until initViews runs, so this must not be called earlier.
        titleView.setLeftButtonVisible(visible);
    }

    @Override
    protected void initViews() {
        titleView = (CustomTitleView) rootView.findViewById(R.id.title_layout);
        titleView.setOnTitleClickListener(new CustomTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The blur helper gets the first chance at back; only a missing helper or a false
                // recordExposure result leaves the screen.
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

        // Zero means no title or icon from the entrance, so the layout defaults remain.
        if (entrance.getTitleResId() != 0) {
            titleView.setTitle(entrance.getTitleResId());
        }

        if (entrance.getIconResId() != 0) {
            titleView.setRightRes(entrance.getIconResId());
        }

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.layout_report);
        entrance.bindReport(face, scanContent, recyclerView);
    }
}
