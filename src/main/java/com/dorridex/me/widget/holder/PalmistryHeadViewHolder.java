/*
 * Shows three palm scores, heart, head and life, each as a bar and as a number. Each bar takes its
 * score as a fraction of 5, while the text shows the raw score.
 */
package com.dorridex.me.widget.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.me.entity.model.palmistry.PalmistryScores;
import com.dorridex.me.widget.BarView;

import future.me.old.baby.astrology.R;

public class PalmistryHeadViewHolder extends BaseViewHolder<PalmistryScores> {

    private static final String TAG = "k";

    private BarView heartBar;
    private BarView headBar;
    private BarView lifeBar;

    private TextView heartScoreText;
    private TextView headScoreText;
    private TextView lifeScoreText;

    public PalmistryHeadViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_palmistry_head);
    }

    @Override
    public void initView(View view) {

        heartBar = view.findViewById(R.id.bar_heart);
        headBar = view.findViewById(R.id.bar_head);
        lifeBar = view.findViewById(R.id.bar_life);

        heartScoreText = view.findViewById(R.id.tv_heart_score);
        headScoreText = view.findViewById(R.id.tv_head_score);
        lifeScoreText = view.findViewById(R.id.tv_life_score);
    }

    @Override
    public void bindData(PalmistryScores data, int position) {
        // The float divisor keeps the fraction: a score of 4 sets the bar to 0.8, and a score of 5
        // sets it to 1.0.
        heartBar.setPercentage(data.getHeart() / 5f);
        headBar.setPercentage(data.getHead() / 5f);
        lifeBar.setPercentage(data.getLife() / 5f);

        // The text shows the unscaled score, so a score of 4 reads "4" next to a bar at 0.8.
        heartScoreText.setText(String.valueOf(data.getHeart()));
        headScoreText.setText(String.valueOf(data.getHead()));
        lifeScoreText.setText(String.valueOf(data.getLife()));
    }
}
