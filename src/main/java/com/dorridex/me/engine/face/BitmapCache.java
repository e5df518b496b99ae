/*
 * Process-wide map from string keys to bitmaps, reached through a lazily created holder singleton.
 * The map itself is static, so every caller shares one store. remove recycles the bitmap it drops,
 * so no one may draw that bitmap afterwards. put replaces an existing entry without recycling the
 * old bitmap.
 */
package com.dorridex.me.engine.face;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapCache {

    private static Map<String, Object> cache = new HashMap<>();

    private static class SingletonHolder {
        private static BitmapCache INSTANCE = new BitmapCache();
    }

    public static BitmapCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private BitmapCache() {
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        Object bitmap = cache.get(key);
        // Returns null both for a missing key and for a stored value that is not a Bitmap.
        return bitmap instanceof Bitmap ? (Bitmap) bitmap : null;
    }

    public void remove(String key) {
        // Checks first, so removing an absent key does nothing and recycle is never called on
        // null.
        if (cache.get(key) != null) {
            Object bitmap = cache.remove(key);
            if (bitmap instanceof Bitmap) {
                ((Bitmap) bitmap).recycle();
            }
        }
    }
}
