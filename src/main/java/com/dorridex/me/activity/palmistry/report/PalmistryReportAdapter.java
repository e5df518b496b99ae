/*
 * Creates the palm report's list holders by view type for ItemAdapter. An unknown type throws a
 * NullPointerException that names the type. clickListener is read only when a button holder is
 * created, so setClickListener must be called before that holder is built for the holder to
 * receive it.
 */
package com.dorridex.me.activity.palmistry.report;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorridex.me.common.ItemAdapter;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.widget.holder.BaseViewHolder;
import com.dorridex.me.widget.holder.PalmistryGeneralViewHolder;
import com.dorridex.me.widget.holder.PalmistryHeadViewHolder;
import com.dorridex.me.widget.holder.PalmistrySpecificViewHolder;
import com.dorridex.me.widget.holder.ReportButtonsViewHolder;

/**
 * Maps card view types to holders: 202 head, 71 specific, 72 general, 35 report buttons.
 */
public class PalmistryReportAdapter extends ItemAdapter<BaseCard> {
    private ReportButtonsViewHolder.ButtonListener clickListener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int
            viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
        case 202:
            holder = new PalmistryHeadViewHolder(parent);
            break;
        case 71:
            holder = new PalmistrySpecificViewHolder(parent);
            break;
        case 72:
            holder = new PalmistryGeneralViewHolder(parent);
            break;
        case 35:
            holder = new ReportButtonsViewHolder(parent, clickListener);
            break;
        }
        // Example: type 40 matches no case and throws "ViewHolder is null, view type:40".
        if (holder == null) {
            throw new NullPointerException("ViewHolder is null, view type:" +
                    viewType);
        }
        return holder;
    }

    /**
     * Holders created earlier keep the listener they were given; this affects only later ones.
     */
    public void setClickListener(final ReportButtonsViewHolder.ButtonListener clickListener) {
        this.clickListener = clickListener;
    }
}
