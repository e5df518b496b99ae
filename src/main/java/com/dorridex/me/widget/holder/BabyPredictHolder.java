/*
 * Wraps a BabyPredictReport view, built in code rather than inflated, as a list row. Binding
 * ignores the card and the position and only asks the report view to load its cached bitmap.
 */
package com.dorridex.me.widget.holder;

import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.entity.model.horoscope.TipCard;
import com.dorridex.me.widget.face.report.BabyPredictReport;

public class BabyPredictHolder extends BaseViewHolder<TipCard> {

    private BabyPredictReport reportView;

    public BabyPredictHolder(ViewGroup parent) {
        super(parent, new BabyPredictReport(parent.getContext()));
    }

    @Override
    public void initView(View view) {
        reportView = (BabyPredictReport) view;
        // Gives the code-built view the full parent width and a height that wraps its content.
        reportView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(TipCard tipCard, int position) {
        reportView.loadCachedBitmap();
    }
}
