/*
 * Base for holders whose layout contains an ExpandTextView with the id tv_body. Subclasses call
 * super.initView to find it and super.bindData to fill it from the item's asText().
 */
package com.dorridex.me.widget.holder;

import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.entity.model.horoscope.TextProvider;
import com.dorridex.me.widget.ExpandTextView;

import future.me.old.baby.astrology.R;

public abstract class ExpandTextViewHolder<T extends TextProvider> extends BaseViewHolder<T> {

    public ExpandTextView bodyText;

    public ExpandTextViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void initView(View view) {
        bodyText = view.findViewById(R.id.tv_body);
    }

    @Override
    public void bindData(T item, int position) {
        bodyText.setText(item.asText());
    }
}
