/*
 * Small view helpers that find the activity hosting a view, and set one click listener on, or look
 * up, several views by id.
 */
package com.dorridex.me.utils;

import android.app.Activity;
import android.view.View;

public class ViewUtils {
    public static Activity getActivity(View view) {
        return findActivity(view);
    }

    /**
     * Climbs through parents until a view's context is an Activity. A wrapped context is not
     * unwrapped, so the view must sit under a view whose context is the activity itself.
     */
    private static Activity findActivity(View view) {
        if (view.getContext() instanceof Activity) {
            return (Activity) view.getContext();
        }
        return findActivity((View) view.getParent());
    }

    public static void setClickListeners(View view, View.OnClickListener onClickListener, int... iArr) {
        for (int i : iArr) {
            view.findViewById(i).setOnClickListener(onClickListener);
        }
    }

    /**
     * Keeps the order of the ids, and an id that is not found gives a null entry.
     */
    public static View[] findViews(View view, int... iArr) {
        View[] viewArr = new View[iArr.length];
        for (int i = 0; i < iArr.length; i++) {
            viewArr[i] = view.findViewById(iArr[i]);
        }
        return viewArr;
    }
}
