package com.dorridex.me.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setDraggable(false)), for example while a page is
 * busy. Pages still change through setCurrentItem.
 */
public class InterceptibleViewPager extends ViewPager {

    private boolean draggable = true;

    public InterceptibleViewPager(Context context) {
        super(context);
    }

    public InterceptibleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return draggable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return draggable && super.onTouchEvent(ev);
    }
}
