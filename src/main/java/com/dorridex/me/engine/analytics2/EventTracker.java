/*
 * Base for analytics trackers: a subclass opens an EventBuilder with an event name, adds typed
 * values to its Bundle and sends it to FirebaseAnalytics. The firebaseAnalytics field is
 * package-private and is set from outside by AnalyticsManager. Until it is set, each send only
 * writes an error log.
 */
package com.dorridex.me.engine.analytics2;

import android.os.Bundle;

import com.dorridex.me.utils.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class EventTracker {

    public static final String TAG = "a";

    FirebaseAnalytics firebaseAnalytics;

    protected final void uploadEvent(final String eventName, Bundle bundle) {
        // Reads the field once into a local, so the null check and the logEvent call see the same
        // reference even if the field changes between them.
        FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            Logger.logDebug(TAG, "upload: [" + eventName + "]: " + bundle);
            firebaseAnalytics.logEvent(eventName, bundle);
        } else {
            Logger.logError(TAG, "fail: [" + eventName + "]: " + bundle);
        }
    }

    protected EventBuilder newEvent(String eventName) {
        return new EventBuilder(eventName);
    }

    /**
     * Non-static inner class, so send can reach the enclosing tracker's uploadEvent and its
     * Firebase handle.
     */
    public class EventBuilder {

        private final String eventName;
        private final Bundle bundle;
        /**
         * Makes send act at most once per builder; puts after the first send still change the
         * bundle but are never uploaded.
         */
        private boolean closed;

        EventBuilder(String eventName) {
            this.eventName = eventName;
            bundle = new Bundle();
        }

        public EventBuilder putFloat(String key, float val) {
            bundle.putFloat(key, val);
            return this;
        }

        public EventBuilder putString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public void send() {
            if (!closed) {
                closed = true;
                uploadEvent(eventName, bundle);
            }
        }
    }
}
