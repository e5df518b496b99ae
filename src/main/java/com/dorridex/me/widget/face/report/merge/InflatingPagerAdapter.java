/*
 * Base PagerAdapter that builds each page by inflating the layout from getLayoutId and letting
 * subclasses fill it in bindView before adding it to the container. The page View itself is the
 * key object, so isViewFromObject compares by identity and destroyItem removes that view.
 */
package com.dorridex.me.widget.face.report.merge;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class InflatingPagerAdapter extends PagerAdapter {

    public abstract int getLayoutId(int position);

    public abstract void bindView(View view, int position);


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int layoutId = getLayoutId(position);
        View view = View.inflate(container.getContext(), layoutId, null);
        bindView(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
