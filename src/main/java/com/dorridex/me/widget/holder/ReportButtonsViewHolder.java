/*
 * A row with two buttons, done and retake. This holder handles their clicks itself and forwards
 * them to the ButtonListener given at construction. The card passed to bindData is ignored.
 */
package com.dorridex.me.widget.holder;

import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.entity.model.horoscope.ModuleCard;

import future.me.old.baby.astrology.R;

public class ReportButtonsViewHolder extends BaseViewHolder<ModuleCard> implements View.OnClickListener {

    private ButtonListener listener;

    public ReportButtonsViewHolder(ViewGroup parent, ButtonListener listener) {
        super(parent, R.layout.layout_report_finish_buttons);
        this.listener = listener;
    }

    @Override
    public void initView(View view) {
        // The click handlers are registered here, inside the base constructor, before listener is
        // assigned. onClick reads the field at click time, so by then it sees the listener.
        view.findViewById(R.id.ll_done).setOnClickListener(this);
        view.findViewById(R.id.ll_retake).setOnClickListener(this);
    }

    @Override
    public void bindData(ModuleCard card, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_done:
                // A null listener is allowed; in that case the click is dropped.
                if (listener != null) {
                    listener.onDone();
                }
                break;
            case R.id.ll_retake:
                if (listener != null) {
                    listener.onRetake();
                }
                break;
        }
    }

    public interface ButtonListener {
        void onDone();
        void onRetake();
    }
}
