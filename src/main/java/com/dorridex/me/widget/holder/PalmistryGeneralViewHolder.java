/*
 * Builds on the expandable-text holder: the base finds and fills the body text, and this class
 * adds a palm-line icon and a title line made from the item's title and score.
 */
package com.dorridex.me.widget.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.me.entity.model.palmistry.PalmistryScoreItem;

import future.me.old.baby.astrology.R;

public class PalmistryGeneralViewHolder extends ExpandTextViewHolder<PalmistryScoreItem> {

    private ImageView palmLineView;
    private TextView titleText;

    public PalmistryGeneralViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_palmistry_general);
    }

    @Override
    public void initView(View view) {
        // Keeps the base lookup of the body text; without it, the base bindData would use a null
        // view.
        super.initView(view);
        palmLineView = view.findViewById(R.id.iv_palm_line);
        titleText = view.findViewById(R.id.tv_title);
    }

    @Override
    public void bindData(PalmistryScoreItem data, int position) {
        super.bindData(data, position);
        palmLineView.setImageResource(data.getIconRes());
        // For the title "Life" and the score 8, this gives "Life 8".
        String titleValue = data.getTitle() + " " + data.getScore();
        titleText.setText(titleValue);
    }
}
