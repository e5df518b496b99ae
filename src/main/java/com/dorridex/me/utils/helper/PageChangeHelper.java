/*
 * Wraps a ViewPager page-change listener into a simpler one that gets an absolute horizontal pixel
 * offset and the selected page; scroll-state changes are dropped.
 */
package com.dorridex.me.utils.helper;

import android.support.v4.view.ViewPager;

import com.dorridex.me.utils.DisplayUtils;

public class PageChangeHelper {

    public interface PageChangeListener {

        void onPageScrolled2(int pixelOffset, int position);

        void onPageSelected2(int position);
    }

    public static void addPageChangeListener(ViewPager pager, final PageChangeListener listener) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Treats each page as one screen wide: page 2 with 120 px of swipe on a 1080 px
                // screen gives 2 * 1080 + 120 = 2280.
                int pixelOffset = position * DisplayUtils.screenWidth + positionOffsetPixels;
                listener.onPageScrolled2(pixelOffset, position);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected2(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
