/*
 * Shows the general section of a palm report as a card list through PalmistryReportAdapter, with
 * the line-score card first and then each score item. The report arrives through newInstance as a
 * plain field, so the fragment saves it as Gson JSON under "key_report_bean" and restores it in
 * onCreate after recreation. The list's Done and Retake buttons each set the next intent of the
 * host PalmistryReportActivity and then leave the report.
 */
package com.dorridex.me.activity.palmistry.report.birthday;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.palmistry.photograph.PalmistryPhotographActivity;
import com.dorridex.me.activity.palmistry.report.PalmistryReportActivity;
import com.dorridex.me.activity.palmistry.report.PalmistryReportAdapter;
import com.dorridex.me.activity.face.scan.report.fragment.BaseReportFragment;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;
import com.dorridex.me.widget.CustomRecyclingView;
import com.dorridex.me.widget.holder.ReportButtonsViewHolder;
import com.google.gson.Gson;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.List;

public class PalmistryGeneralFragment extends BaseReportFragment{

    private CustomRecyclingView recyclerView;

    private PalmistryReportBean reportBean;

    /**
     * The report is held in a field, not in the arguments, so after the system recreates the
     * fragment only the saved JSON brings it back.
     */
    public static PalmistryGeneralFragment newInstance(PalmistryReportBean reportBean){
        PalmistryGeneralFragment fragment = new PalmistryGeneralFragment();
        fragment.reportBean = reportBean;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_palmistry_general;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            // restore cached palm reportBean bean
            restoreReportBean(savedInstanceState);
        }
    }

    /**
     * If parsing throws, the error is printed and reportBean keeps its value, so the list may come
     * up empty.
     */
    private void restoreReportBean(@NonNull Bundle savedState){
        String cache = savedState.getString("key_report_bean");
        if(cache != null) {
            try {
                reportBean = new Gson().fromJson(cache, PalmistryReportBean.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if(reportBean != null){
            outState.putString("key_report_bean", new Gson().toJson(reportBean));
        }
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_general);

        List<BaseCard> cards = new ArrayList<>();

        // A null report gives an empty list rather than a crash.
        if(reportBean != null) {
            //add the first item
            cards.add(reportBean.getLineScores());
            cards.addAll(reportBean.getScoreItems());
        }
        PalmistryReportAdapter adapter = new PalmistryReportAdapter();
        adapter.setItems(cards);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new ReportButtonsViewHolder.ButtonListener() {
            @Override
            public void onDone() {
                // Returns early when the fragment is detached. Otherwise the host must be a
                // PalmistryReportActivity, and its next intent is set before exitReport() is
                // called.
                if(getActivity() != null){
                    ((PalmistryReportActivity)getActivity()).setNextIntent(MainActivity.createIntent(getActivity(), 3));
                    ((PalmistryReportActivity)getActivity()).exitReport();
                }
            }

            @Override
            public void onRetake() {
                // Retake passes the "intent_key_scan_info" extra from the host's own intent to the
                // photograph screen.
                if(getActivity() != null){
                    ((PalmistryReportActivity)getActivity()).setNextIntent(PalmistryPhotographActivity.createIntent(getActivity(), getActivity().getIntent().getParcelableExtra("intent_key_scan_info")));
                    ((PalmistryReportActivity)getActivity()).exitReport();
                }
            }
        });
    }

    @Override
    public void setBackButtonVisible(boolean visible) {}
}
