/*
 * Copies group selection onto each view's selected state and accepts every change by returning
 * true, so SelectionGroup flips the group flag each time.
 */
package com.dorridex.me.utils.helper;

import android.view.View;

import java.util.List;

public class ViewSelectionListener implements SelectionGroup.SelectionListener<View> {

    @Override
    public boolean onSelected(int position, List<View> items) {
        for (View view : items) {
            view.setSelected(true);
        }
        return true;
    }

    @Override
    public boolean onDeselected(int position, List<View> items) {
        for (View view : items) {
            view.setSelected(false);
        }
        return true;
    }
}
