package com.dorridex.me.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and unit conversion from the system display metrics, so it works before any
 * Context exists (widgets use it in static initialisers).
 */
public class DisplayUtils {
    public static int screenWidth = metrics().widthPixels;
    public static int screenHeight = metrics().heightPixels;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }
}
