/*
 * Wraps a BeautyReportView, built in code, as a list row. Each bind hands the report view the
 * score result and the finish listener given at construction.
 */
package com.dorridex.me.widget.holder;

import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.entity.model.horoscope.BeautyScoreResult;
import com.dorridex.me.widget.face.report.BeautyReportView;

public class ReportViewHolder extends BaseViewHolder<BeautyScoreResult> {

    private BeautyReportView reportView;
    private ReportButtonsViewHolder.ButtonListener finishListener;

    public ReportViewHolder(ViewGroup parent, ReportButtonsViewHolder.ButtonListener finishListener) {
        super(parent, new BeautyReportView(parent.getContext()));
        this.finishListener = finishListener;
    }

    @Override
    public void initView(View view) {
        reportView = (BeautyReportView) view;
        reportView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(BeautyScoreResult scoreResult, int position) {
        reportView.setData(scoreResult);
        // The listener is passed at bind time because it is only assigned after the base
        // constructor, which runs initView, has returned.
        reportView.setOnFinishListener(finishListener);
    }
}
