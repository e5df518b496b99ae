/*
 * SelectionGroup over views in single-selection mode; selectAndShow deselects every group before
 * it selects the given tag.
 */
package com.dorridex.me.utils.helper;

import android.view.View;

public class ViewSelection extends SelectionGroup<View> {

    public ViewSelection(SelectionListener<View> listener) {
        super();
        setListener(listener);
    }

    public void selectAndShow(int index) {
        clearSelection();
        select(index);
    }
}
