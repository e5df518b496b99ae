/*
 * Sets an EditText hint drawn at a given text size.
 */
package com.dorridex.me.utils;

import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

public class HintUtils {
    /**
     * The size i is in dp because the span's dip flag is true. An empty or null string leaves the
     * current hint unchanged.
     */
    public static void setHintWithSize(EditText editText, String str, int i) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(i, true), 0, spannableString.length(), 33);
        editText.setHint(new SpannedString(spannableString));
    }
}
