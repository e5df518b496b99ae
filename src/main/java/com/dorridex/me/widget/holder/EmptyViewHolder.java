/*
 * Holds a bare View as an empty row. initView and bindData do nothing, and the stored callback's
 * interface declares no methods.
 */
package com.dorridex.me.widget.holder;

import android.view.View;
import android.view.ViewGroup;

public class EmptyViewHolder extends BaseViewHolder {

    private Callback listener;

    public EmptyViewHolder(ViewGroup parent, final Callback listener) {
        super(parent, new View(parent.getContext()));
        this.listener = listener;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void bindData(Object item, int position) {
    }

    public interface Callback {
    }
}
