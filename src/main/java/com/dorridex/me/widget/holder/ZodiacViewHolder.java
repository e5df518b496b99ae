/*
 * Shows one zodiac sign per row, with its icon, name and date range, and highlights the row whose
 * id matches the sign saved in AstroSignCache. The layout's text colors are captured in initView.
 * This lets bindData restore them when a recycled row that was highlighted is bound to another
 * sign.
 */
package com.dorridex.me.widget.holder;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.me.activity.astrology.AstroSignCache;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.utils.Zodiac;

import future.me.old.baby.astrology.R;

public class ZodiacViewHolder extends BaseViewHolder<ZodiacSign> {

    private TextView nameText;
    private ImageView iconView;
    private TextView dateText;
    private View rippleView;
    private ColorStateList defaultNameColors;
    private ColorStateList defaultDateColors;

    public ZodiacViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_choose_zodiac);
    }

    @Override
    public void initView(final View view) {
        nameText = view.findViewById(R.id.tv_name);
        iconView = view.findViewById(R.id.iv_icon);
        dateText = view.findViewById(R.id.tv_date);
        rippleView = view.findViewById(R.id.v_ripple);
        defaultNameColors = nameText.getTextColors();
        defaultDateColors = dateText.getTextColors();
        // The ripple view takes the touch, so its click is passed on and triggers the root view's
        // own click handling.
        rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.performClick();
            }
        });
    }

    @Override
    public void bindData(ZodiacSign zodiacSign, int position) {
        iconView.setImageResource(Zodiac.getZodiacIcon(zodiacSign.getZodiacId()));
        nameText.setText(zodiacSign.getSignName());
        dateText.setText(zodiacSign.getDateRange());

        int savedId = AstroSignCache.getSavedSign();
        // A saved id of 0 or below means no sign gets highlighted, even a sign with that id.
        if (savedId > 0 && savedId == zodiacSign.getZodiacId()) {
            highlight();
        } else {
            iconView.clearColorFilter();
            nameText.setTextColor(defaultNameColors);
            dateText.setTextColor(defaultDateColors);
        }
    }

    private void highlight() {
        // These fixed ARGB colors replace the defaults until the next bind to a non-matching sign
        // restores them.
        iconView.setColorFilter(0xfffd433e);
        nameText.setTextColor(0xffffef40);
        dateText.setTextColor(0xffffef40);
    }
}
