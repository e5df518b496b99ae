/*
 * Serves ItemAdapter's item list to the sign grid. Each item is read as a ZodiacSign and bound to
 * a ZodiacViewHolder.
 */
package com.dorridex.me.activity.choosezodiac;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorridex.me.common.ItemAdapter;
import com.dorridex.me.common.ViewTyped;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.widget.holder.ZodiacViewHolder;

class ZodiacAdapter extends ItemAdapter {

    /**
     * Throws ClassCastException if an item is not a ZodiacSign, and the list's own exception for
     * an out-of-range position.
     */
    public ZodiacSign getHoroscope(int position) {
        return (ZodiacSign) getItems().get(position);
    }


    @Override
    public int getItemCount() {
        // The count follows ItemAdapter's list, so it changes only when those items change.
        return getItems().size();
    }

    @Override
    public ViewTyped getItem(int position) {
        return getHoroscope(position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row gets the same holder type.
        return new ZodiacViewHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // createItemViewHolder always returns a ZodiacViewHolder, so this check always passes.
        if (holder instanceof ZodiacViewHolder) {
            ((ZodiacViewHolder) holder).bindData(getHoroscope(position), position);
        }
    }
}
