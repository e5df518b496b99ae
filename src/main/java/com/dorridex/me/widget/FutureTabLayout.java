package com.dorridex.me.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import future.me.old.baby.astrology.R;

/**
 * Tab strip of the astrology forecast pages (today, tomorrow, week, month, year). The tabs and the
 * indicator come from the ViewPager given to setupWithViewPager; its adapter has no titles, so each
 * tab is labelled from R.array.forecast_tabs by the item id of its page, which is the page's list
 * index in both directions. The look is set in the layout.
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

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        String[] labels = getResources().getStringArray(R.array.forecast_tabs);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).setText(labels[(int) adapter.getItemId(i)]);
        }
    }
}
