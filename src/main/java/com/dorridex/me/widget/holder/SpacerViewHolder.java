/*
 * Uses a bare View as a filler row. It has no layout, and binding does nothing whatever item is
 * passed.
 */
package com.dorridex.me.widget.holder;

import android.view.View;
import android.view.ViewGroup;

public class SpacerViewHolder extends BaseViewHolder {

    public SpacerViewHolder(ViewGroup parent) {
        super(parent, new View(parent.getContext()));
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void bindData(Object item, int position) {
    }
}
