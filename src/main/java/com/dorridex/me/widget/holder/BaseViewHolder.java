/*
 * Base for the RecyclerView holders: each constructor ends in one initView call on the row view,
 * and bindData fills that view for each item.
 */
package com.dorridex.me.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected View itemView;
    public ViewGroup parent;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        // Inflates without attaching to the parent; the parent only supplies the layout params,
        // and RecyclerView adds the view itself.
        this(parent, LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false));
    }

    public BaseViewHolder(ViewGroup parent, View view) {
        super(view);
        this.itemView = view;
        this.parent = parent;
        // This runs before subclass constructor bodies, so any subclass field set in its own
        // constructor is still unset inside initView.
        initView(this.itemView);
    }

    public View getView() {
        return itemView;
    }

    /**
     * 初始化 HOLDER
     */
    public abstract void initView(View view);

    /**
     * 给 Holder 赋数据
     */
    public abstract void bindData(T item, int position);

}
