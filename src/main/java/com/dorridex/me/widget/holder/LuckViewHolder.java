/*
 * Shows a luck score card: one number for overall luck, plus six category rows where each value is
 * drawn as that many icons. bindData sets the score text and then calls fillIcons for each row.
 * fillIcons rebuilds a row only when its child count differs from the value. createIcon builds
 * each 24dp icon in code, using the context of the score view that initView found.
 */
package com.dorridex.me.widget.holder;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.me.entity.model.horoscope.LuckScoreCard;
import com.dorridex.me.utils.DisplayUtils;

import future.me.old.baby.astrology.R;

public class LuckViewHolder extends BaseViewHolder<LuckScoreCard> {

    private TextView scoreText;
    private LinearLayout loveLayout;
    private LinearLayout healthLayout;
    private LinearLayout wealthLayout;
    private LinearLayout familyLayout;
    private LinearLayout careerLayout;
    private LinearLayout marriageLayout;

    public LuckViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_future_luck);
    }

    @Override
    public void initView(View view) {
        scoreText = view.findViewById(R.id.tv_luck_score);
        loveLayout = view.findViewById(R.id.ll_love);
        healthLayout = view.findViewById(R.id.ll_health);
        wealthLayout = view.findViewById(R.id.ll_wealth);
        familyLayout = view.findViewById(R.id.ll_family);
        careerLayout = view.findViewById(R.id.ll_career);
        marriageLayout = view.findViewById(R.id.ll_marriage);
    }

    @Override
    public void bindData(LuckScoreCard luckScoreCard, int position) {
        scoreText.setText(String.valueOf(luckScoreCard.getLuck()));

        fillIcons(loveLayout, R.drawable.ic_love, luckScoreCard.getLove());
        fillIcons(healthLayout, R.drawable.ic_health, luckScoreCard.getHealth());
        fillIcons(wealthLayout, R.drawable.ic_wealth, luckScoreCard.getWealth());
        fillIcons(familyLayout, R.drawable.ic_family, luckScoreCard.getFamily());
        fillIcons(careerLayout, R.drawable.ic_career, luckScoreCard.getCareer());
        fillIcons(marriageLayout, R.drawable.ic_marriage, luckScoreCard.getMarriage());
    }

    /**
     * Leaves the row holding exactly star icons. With 3 icons and star 5, it removes all 3 and
     * adds 5 new ones. When star equals the child count, it returns at once, so rebinding the same
     * value creates no views. When star is 0 or less, the row ends up empty.
     */
    private void fillIcons(LinearLayout layout, int res, int star) {
        int count = layout.getChildCount();
        if (count == star) {
            return;
        }
        if (count > 0) {
            layout.removeAllViews();
        }
        for (int i = 0; i < star; ++i) {
            layout.addView(createIcon(res));
        }
    }

    private ImageView createIcon(int res) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(res);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(24.0F), DisplayUtils.dpToPx(24.0F));
        int offset = DisplayUtils.dpToPx(1.0F);
        // Start and end margins need API 17. Older versions fall back to left and right margins,
        // which match them in left-to-right layouts.
        if (Build.VERSION.SDK_INT >= 17) {
            params.setMarginStart(offset);
            params.setMarginEnd(offset);
        } else {
            params.leftMargin = offset;
            params.rightMargin = offset;
        }
        view.setLayoutParams(params);
        return view;
    }

    private Context getContext() {
        // Valid only after initView has set scoreText.
        return scoreText.getContext();
    }
}
