/*
 * Scroller that ignores any requested scroll duration and uses its own fixed 800 ms, paired with a
 * quintic ease-out curve. install puts it into a ViewPager's private scroller field through
 * reflection, so page changes animate at that fixed speed. If reflection fails, the exception is
 * only printed as a stack trace.
 */
package com.dorridex.me.utils.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class FixedSpeedScroller extends Scroller {

    private int duration = 800;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Ease-out curve f(x) = (x-1)^5 + 1, with f(0) = 0 and f(1) = 1; at x = 0.5 it gives 1 -
     * 0.03125 = 0.96875, so most of the motion happens early.
     */
    private static final Interpolator interpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            input -= 1.0f;
            return input * input * input * input * input + 1;
        }
    };

    public static void install(ViewPager pager) {
        try {
            Field field = Class.forName("android.support.v4.view.ViewPager").getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext(), interpolator);
            // The replacement is made per pager instance, so only this pager gets the fixed speed.
            field.set(pager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
