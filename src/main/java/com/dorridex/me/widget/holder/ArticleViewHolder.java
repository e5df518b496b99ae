/*
 * Shows an article card's title in a list row and sets the row container's top padding, in pixels,
 * from the card's read count. bindData checks the current padding first, so the padding is only
 * rewritten when the value changes.
 */
package com.dorridex.me.widget.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.me.entity.model.horoscope.ArticleCard;

import future.me.old.baby.astrology.R;

public class ArticleViewHolder extends BaseViewHolder<ArticleCard> {

    private TextView articleText;
    private View container;

    public ArticleViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_future_article);
    }

    @Override
    public void initView(View view) {
        container = view.findViewById(R.id.cl_parent);
        articleText = view.findViewById(R.id.tv_article);
    }

    @Override
    public void bindData(ArticleCard articleCard, int position) {
        int paddingTop = articleCard.getReadCount();
        if (!hasTopPadding(paddingTop)) {
            // setPadding also resets the left, right and bottom padding to zero.
            container.setPadding(0, paddingTop, 0, 0);
        }
        articleText.setText(articleCard.getTitle());
    }

    private boolean hasTopPadding(int paddingTop) {
        return container.getPaddingTop() == paddingTop;
    }
}
