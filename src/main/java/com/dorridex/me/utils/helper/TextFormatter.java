/*
 * Builds percentage text from string resources that hold format patterns, either as plain text or
 * as a styled span. The styled form puts the formatted percentage into a template resource and
 * sets a text size and color span on the first place that text appears.
 */
package com.dorridex.me.utils.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.dorridex.me.utils.StringUtils;

import future.me.old.baby.astrology.R;

import java.text.DecimalFormat;

public class TextFormatter {

    public static CharSequence formatPercent(Context context, double percent, int rawTemplate, int colorRes, int textStyle) {
        String percentInt = String.format(StringUtils.getString(R.string.percent_sign), percent);
        String raw = context.getResources().getString(rawTemplate);
        raw = String.format(raw, percentInt);

        // indexOf finds the first match, so if the template holds the same characters earlier,
        // that earlier place is styled.
        int start = raw.indexOf(percentInt);

        ColorStateList color = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes));
        // The third argument of TextAppearanceSpan is a text size in pixels, so textStyle is used
        // as a size.
        TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.NORMAL, textStyle, color, null);

        SpannableStringBuilder sb = new SpannableStringBuilder(raw);
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted later right after the percentage take the
        // style, but text inserted before it does not.
        sb.setSpan(span, start, start + percentInt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return sb;
    }

    public static String formatPercent(float percent) {
        // Two fixed decimals through DecimalFormat: 12.5f gives "12.50" before the percent pattern
        // wraps it.
        String f2 = format(percent, "0.00");
        return String.format(StringUtils.getString(R.string.percent_sign), f2);
    }

    public static String format(float source, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        return format.format(source);
    }
}
