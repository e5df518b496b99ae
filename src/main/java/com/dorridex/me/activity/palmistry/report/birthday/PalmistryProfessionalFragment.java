/*
 * Lists the professional section of a palm report, one card per topic card of the report, through
 * PalmistryReportAdapter. Like the general tab, it keeps the report in a field set by newInstance,
 * writes it to the saved state as Gson JSON under "key_report_bean" and reads it back in onCreate.
 * Done and Retake point the host PalmistryReportActivity's next intent at the main screen or the
 * photograph screen, and then exit the report.
 */
package com.dorridex.me.activity.palmistry.report.birthday;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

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

public class PalmistryProfessionalFragment extends BaseReportFragment {

    private PalmistryReportBean reportBean;

    private CustomRecyclingView recyclerView;

    /**
     * The arguments are not used, so the saved JSON is the only way the report comes back after
     * recreation.
     */
    public static PalmistryProfessionalFragment newInstance(PalmistryReportBean reportBean){
        PalmistryProfessionalFragment fragment = new PalmistryProfessionalFragment();
        fragment.reportBean = reportBean;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_palmistry_professional;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            // restore cached palm reportBean bean
            restoreReportBean(savedInstanceState);
        }
    }

    /**
     * A missing key or a failing parse leaves reportBean as it was; any Throwable is only printed.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null report writes nothing, so onCreate later finds no key.
        if(reportBean != null){
            outState.putString("key_report_bean", new Gson().toJson(reportBean));
        }
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_professional);

        List<BaseCard> cards = new ArrayList<>();
        // Without a report, the adapter receives an empty list.
        if(reportBean != null) {
            cards.addAll(reportBean.getTopicCards());
        }
        PalmistryReportAdapter adapter = new PalmistryReportAdapter();
        adapter.setItems(cards);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new ReportButtonsViewHolder.ButtonListener() {
            @Override
            public void onDone() {
                // Each handler returns early when the fragment is detached; otherwise the host
                // must be a PalmistryReportActivity, or the cast throws ClassCastException.
                if(getActivity() != null){
                    ((PalmistryReportActivity)getActivity()).setNextIntent(MainActivity.createIntent(getActivity(), 3));
                    ((PalmistryReportActivity)getActivity()).exitReport();
                }
            }

            @Override
            public void onRetake() {
                // The host intent's "intent_key_scan_info" extra is handed on to the photograph
                // screen's intent.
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
