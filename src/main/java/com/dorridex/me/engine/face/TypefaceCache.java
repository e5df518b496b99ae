/*
 * Caches Typefaces loaded from assets, keyed by asset name in a static Hashtable, so later lookups
 * reuse the same object.
 */
package com.dorridex.me.engine.face;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {

    private static Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface load(String name, Context context) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                // A failed load returns null without caching anything, so the next call tries
                // again.
                return null;
            }
            cache.put(name, typeface);
        }
        return typeface;
    }
}
