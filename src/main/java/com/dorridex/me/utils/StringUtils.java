/*
 * Text helpers that read a whole stream into a string, test for blank text, look up string
 * resources through the application, and strip or detect HTML.
 */
package com.dorridex.me.utils;

import android.text.Html;
import android.text.TextUtils;

import com.dorridex.me.FutureApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Reads in 4096-byte chunks and decodes with the platform default charset. The stream is
     * closed in every case, and an IOException while reading returns an empty string.
     */
    public static String streamToString(InputStream inputStream) {
        String str = "";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer, 0, 4096);
                if (read == -1) {
                    return new String(outputStream.toByteArray());
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.logError("InputStreamTOString error = " + e.toString());
            return str;
        } finally {
            try {
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                Logger.logError("InputStreamTOString error = " + e.toString());
            }
        }
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Uses the application's resources, so it works without an activity context.
     */
    public static String getString(int i) {
        return FutureApp.getInstance().getResources().getString(i);
    }

    public static String stripHtml(String str) {
        // Removes each shortest span from < to the next >, and every newline, so
        // "<b>Hi</b>\nthere" becomes "Hithere".
        return TextUtils.isEmpty(str) ? "" : str.replaceAll("\\<.*?>|\\n", "");
    }

    /**
     * A letter or a slash must follow <, so "a < b" is not taken as a tag.
     */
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
