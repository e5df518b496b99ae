/*
 * Feeds a list of BaseCard items to a RecyclerView, creating a FeatureViewHolder for every view
 * type and binding each position's item through BaseViewHolder.bindData; holders of any other
 * class are left unbound.
 */
package com.dorridex.me.activity.face;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorridex.me.common.ItemAdapter;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.widget.holder.BaseViewHolder;
import com.dorridex.me.widget.holder.FeatureViewHolder;

public class FaceHomeAdapter extends ItemAdapter<BaseCard> {
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        return new FeatureViewHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindData(getItem(position), position);
        }
    }
}
