package com.dorridex.me.utils;

import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils2 {
    private static final Pattern TAG = Pattern.compile("<[a-zA-Z/][^>]*>");

    /**
     * True when the text holds at least one HTML tag.
     */
    public static boolean hasMarkup(String text) {
        return !TextUtils.isEmpty(text) && TAG.matcher(text).find();
    }

    /**
     * The text of an HTML fragment, tags removed and entities decoded; null gives "".
     */
    public static String toPlainText(String markup) {
        return TextUtils.isEmpty(markup) ? "" : Html.fromHtml(markup).toString().trim();
    }
}
