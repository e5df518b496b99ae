/*
 * RecyclerView adapter for report cards. It maps view types 35, 61 and 64 to their holders and
 * throws on any other type.
 */
package com.dorridex.me.activity.face.scan.report;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorridex.me.common.ItemAdapter;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.widget.holder.BabyPredictHolder;
import com.dorridex.me.widget.holder.BaseViewHolder;
import com.dorridex.me.widget.holder.ReportButtonsViewHolder;
import com.dorridex.me.widget.holder.ReportViewHolder;

public class ReportAdapter extends ItemAdapter<BaseCard> {

    /**
     * Passed into holders when they are created, so it must be set before the list binds.
     */
    private ReportButtonsViewHolder.ButtonListener listener2;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 35:
                holder = new ReportButtonsViewHolder(parent, listener2);
                break;
            case 61:
                holder = new BabyPredictHolder(parent);
                break;
            case 64:
                holder = new ReportViewHolder(parent, listener2);
                break;
        }
        if (holder == null) {
            // An unknown view type fails fast, with the type in the message.
            throw new NullPointerException("ViewHolder is null, view type:" + viewType);
        }
        return holder;
    }

    public void setListener(ReportButtonsViewHolder.ButtonListener listener) {
        this.listener2 = listener;
    }

}
