/*
 * Wraps an app-private SharedPreferences file with typed put and get calls. of() reuses the cached
 * preferences object for a file name while its soft reference still holds it, and otherwise loads
 * it from FutureApp and caches it again. Each call returns a new wrapper. Async puts use apply and
 * Sync puts use commit, each on its own editor.
 */
package com.dorridex.me.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorridex.me.FutureApp;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SharedPrefsHelper {
    /**
     * Soft references let the garbage collector reclaim an entry under memory pressure. The
     * cleared entry stays in the map until of() replaces it.
     */
    private static Map<String, SoftReference<SharedPreferences>> cache = new HashMap<>();
    private SharedPreferences preferences;

    private SharedPrefsHelper(SharedPreferences sharedPrefs) {
        preferences = sharedPrefs;
    }

    public static SharedPrefsHelper of(String sharedName) {
        SharedPreferences sharedPrefs = null;
        if (cache.containsKey(sharedName)) {
            sharedPrefs = cache.get(sharedName).get();
        }

        // Null here covers both a name seen for the first time and a reference the collector has
        // already cleared.
        if (sharedPrefs == null) {
            sharedPrefs = FutureApp.getInstance()
                    .getSharedPreferences(sharedName, Context.MODE_PRIVATE);
            cache.put(sharedName, new SoftReference<>(sharedPrefs));
        }

        return new SharedPrefsHelper(sharedPrefs);
    }

    /**
     * Returns a new editor on each call, so every put below is written separately. To write
     * several keys together, chain them on one editor from this method.
     */
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    /**
     * apply updates memory at once, queues the disk write and returns nothing.
     */
    public void putBooleanAsync(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    /**
     * commit writes to disk on the calling thread; the success flag it returns is dropped here.
     */
    public void putBooleanSync(String key, boolean value) {
        edit().putBoolean(key, value).commit();
    }

    public void putIntAsync(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public void putIntSync(String key, int value) {
        edit().putInt(key, value).commit();
    }

    public void putLongAsync(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public void putLongSync(String key, long value) {
        edit().putLong(key, value).commit();
    }

    public void putStringAsync(String key, String value) {
        edit().putString(key, value).apply();
    }

    public void putStringSync(String key, String value) {
        edit().putString(key, value).commit();
    }

    /**
     * The "2" forms write at once, like the Sync forms.
     */
    public void putBoolean2(String key, boolean value) {
        putBooleanSync(key, value);
    }

    public void putInt2(String key, int value) {
        putIntSync(key, value);
    }

    public void putLong2(String key, long value) {
        putLongSync(key, value);
    }

    public void putString2(String key, String value) {
        putStringSync(key, value);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getStringOrDefault(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Defaults to -1, so a stored -1 and a missing key read the same. getIntOrDefault with another
     * default can tell them apart; getLong has the same trait.
     */
    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    public int getIntOrDefault(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key) {
        return preferences.getLong(key, -1);
    }

    public long getLongOrDefault(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
