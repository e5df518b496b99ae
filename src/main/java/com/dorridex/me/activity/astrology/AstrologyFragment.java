/*
 * Tabbed forecast screen hosting five AstrologyPageFragment pages, types 1 to 5, in a ViewPager
 * tied to a FutureTabLayout. In right-to-left layouts the order is mirrored: pager position p maps
 * to page count − p − 1. Page selection is reported with the same mirrored index, so the sent
 * value is the logical page plus one. Selecting a page also marks a fortune interaction for the
 * rate guide.
 */
package com.dorridex.me.activity.astrology;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dorridex.me.FutureApp;
import com.dorridex.me.activity.LayoutFragment;
import com.dorridex.me.engine.face.RateGuide;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.widget.FutureTabLayout;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.List;

public class AstrologyFragment extends LayoutFragment {
    private ViewPager mViewPager;

    /**
     * Rebuilt by initPages each time the view is created; the pager adapter holds this same list.
     */
    private List<AstrologyPageFragment> mPages = new ArrayList<>(5);
    private boolean mReversed = false;
    /**
     * Logical page to open first; mirrored before use when the layout is right-to-left.
     */
    private int mStartIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment creation.
        mReversed = FutureApp.isRtlLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_astrology;
    }

    @Override
    public void initViews() {
        initPages();
        setupViewPager();
        onPageVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onPageVisible();
        }
    }

    private void setupViewPager() {
        mViewPager = findView(R.id.vp_forecast);
        mViewPager.setAdapter(new ForecastPagerAdapter(this.getChildFragmentManager(), mPages, mReversed));
        mViewPager.addOnPageChangeListener(mPageListener);
        // The limit equals the page count, so all five pages stay alive off screen. The selection
        // after it mirrors the start index: with index 0 and five pages, right-to-left selects
        // position 4, which the adapter maps back to page 0.
        mViewPager.setOffscreenPageLimit(mPages.size());
        // 默认设置 item 的选择为 fragment
        mViewPager.setCurrentItem(mReversed ? mPages.size() - mStartIndex - 1 : mStartIndex, true);

        FutureTabLayout tabLayout = findView(R.id.future_tab_layout);
        tabLayout.setupWithViewPager(mViewPager);

        // Selecting position 0 while it is already current fires no page-selected callback, so the
        // listener is called directly to report it.
        if (mViewPager.getCurrentItem() == 0) {
            mPageListener.onPageSelected(0);
        }
    }

    private void initPages() {
        mPages.clear();
        mPages.add(AstrologyPageFragment.newInstance(1));
        mPages.add(AstrologyPageFragment.newInstance(2));
        mPages.add(AstrologyPageFragment.newInstance(3));
        mPages.add(AstrologyPageFragment.newInstance(4));
        mPages.add(AstrologyPageFragment.newInstance(5));
    }

    private void onPageVisible() {
    }

    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Mirrored back to the logical index; in right-to-left, position 4 of 5 reports page
            // 0, sent as value 1.
            reportPageSelected("f000_astro_forecast", mReversed ? mPages.size() - position - 1 : position);
            RateGuide.markFortuneInteraction();
        }
    };

    private void reportPageSelected(String eventId, int position) {
        // One-based value.
        StatisticsReporter.getInstance().createBuilder(eventId).setValue(String.valueOf(position + 1)).send();
    }

    private static class ForecastPagerAdapter extends FragmentPagerAdapter {
        private List<AstrologyPageFragment> mPages;
        private boolean mReversed;

        ForecastPagerAdapter(FragmentManager fm, List<AstrologyPageFragment> pages, boolean reverse) {
            super(fm);
            mPages = pages;
            mReversed = reverse;
        }

        @Override
        public Fragment getItem(int position) {
            // Same mirroring as in onPageSelected.
            return mPages.get(mReversed ? getCount() - position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the logical index, so each fragment keeps the same id in either direction.
            return mReversed ? getCount() - position - 1 : position;
        }

        @Override
        public int getCount() {
            return mPages == null ? 0 : mPages.size();
        }
    }
}
