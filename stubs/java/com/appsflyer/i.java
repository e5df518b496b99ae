package com.appsflyer;

// Stand-in for AppsFlyer's tracker (obfuscated name i): keeps each tracked event in memory
// (getTrackedEvents) instead of sending it.

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class i {

    private static final i INSTANCE = new i();

    private boolean debugLog;
    private final List<Pair<String, Map<String, Object>>> events = new ArrayList<>();

    private i() {
    }

    public static i c() {
        return INSTANCE;
    }

    /** Debug logging on or off. */
    public void a(boolean debugLog) {
        this.debugLog = debugLog;
    }

    /** Tracks an event with its values. */
    public synchronized void a(Context context, String event, Map<String, Object> values) {
        events.add(Pair.create(event, values == null ? null : new HashMap<>(values)));
        if (debugLog) {
            Log.d("AppsFlyer", event + " " + values);
        }
    }

    /** The events tracked so far, oldest first. */
    public synchronized List<Pair<String, Map<String, Object>>> getTrackedEvents() {
        return new ArrayList<>(events);
    }
}
