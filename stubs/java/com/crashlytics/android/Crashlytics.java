package com.crashlytics.android;

// Stand-in for Crashlytics: a Fabric kit that keeps the custom keys it is given in memory (getKeys).

import java.util.LinkedHashMap;
import java.util.Map;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final Map<String, Object> keys = new LinkedHashMap<>();

    public static synchronized void setBool(String key, boolean value) {
        keys.put(key, value);
    }

    public static synchronized Map<String, Object> getKeys() {
        return new LinkedHashMap<>(keys);
    }
}
