/*
 * Shows one palmistry topic card below the expandable body text: a header with a background image,
 * an icon and a title, then two labelled scores, each drawn as a bar and a percentage. initView
 * and bindData both call the base first, so the body text view is found and filled before this
 * class fills the rest.
 */
package com.dorridex.me.widget.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.me.entity.model.palmistry.PalmistryTopicCard;
import com.dorridex.me.widget.BarView;

import future.me.old.baby.astrology.R;

public class PalmistrySpecificViewHolder extends ExpandTextViewHolder<PalmistryTopicCard> {

    private View titleBodyView;
    private ImageView titleIcon;
    private TextView titleText;
    private BarView highBar;
    private TextView highTitleText;
    private TextView highScoreText;
    private BarView lowBar;
    private TextView lowTitleText;
    private TextView lowScoreText;

    public PalmistrySpecificViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_palmistry_specific);
    }

    @Override
    public void initView(View view) {

        super.initView(view);

        titleBodyView = view.findViewById(R.id.fl_title_body);
        titleIcon = view.findViewById(R.id.iv_title_icon);
        titleText = view.findViewById(R.id.tv_title);
        highTitleText = view.findViewById(R.id.tv_high_title);
        highBar = view.findViewById(R.id.bar_high);
        highScoreText = view.findViewById(R.id.tv_high_score);

        lowTitleText = view.findViewById(R.id.tv_low_title);
        lowBar = view.findViewById(R.id.bar_low);
        lowScoreText = view.findViewById(R.id.tv_low_score);
    }

    @Override
    public void bindData(PalmistryTopicCard data, int position) {
        super.bindData(data, position);

        titleBodyView.setBackgroundResource(data.getImageRes());
        titleIcon.setImageResource(data.getIconRes());
        titleText.setText(data.getTitle());
        highTitleText.setText(data.getFirstLabel());
        // The bar takes the score as a fraction of 100, so a score of 72 sets it to 0.72.
        highBar.setPercentage(data.getFirstScore() / 100f);
        // "%s%%" prints the score followed by a literal percent sign, so 72 shows as "72%".
        highScoreText.setText(String.format("%s%%", data.getFirstScore()));

        lowTitleText.setText(data.getSecondLabel());
        // The second score uses the same scale and text format as the first.
        lowBar.setPercentage(data.getSecondScore() / 100f);
        lowScoreText.setText(String.format("%s%%", data.getSecondScore()));
    }
}
