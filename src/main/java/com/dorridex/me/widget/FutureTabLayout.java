package com.dorridex.me.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * Tab strip of the astrology forecast pages (today, tomorrow, week, month, year). The tabs,
 * their titles and the indicator come from the ViewPager given to setupWithViewPager; the look is
 * set in the layout.
 */
public class FutureTabLayout extends TabLayout {

    public FutureTabLayout(Context context) {
        super(context);
    }

    public FutureTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FutureTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
