/*
 * Lazily creates one process-wide manager that owns the FirebaseAnalytics client and hands out
 * event trackers from an InstanceCache. The cache's initializer copies the Firebase client into
 * each tracker it builds. That step is what lets EventTracker.uploadEvent log events instead of
 * reporting a failure.
 */
package com.dorridex.me.engine.analytics2;

import android.content.Context;

import com.dorridex.me.FutureApp;
import com.dorridex.me.engine.analytics.events.PaymentEventTracker;
import com.dorridex.me.utils.InstanceCache;
import com.dorridex.me.utils.callback.ResultCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManager {

    public static final String TAG = "b";

    private static volatile AnalyticsManager instance;

    /**
     * Uses double-checked locking. The volatile field makes the fully built object visible to
     * other threads, and the second null check inside the lock stops two racing callers from each
     * creating an instance.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    private final InstanceCache<EventTracker, Void> listeners;

    private final Context context;

    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsManager() {
        listeners = new InstanceCache<>();
        context = FutureApp.getInstance();
        // The Firebase client is fetched with the application object read just above, so FutureApp
        // must already hold its instance when getInstance first runs.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // every tracker created by the cache gets the shared FirebaseAnalytics instance
        listeners.setInitializer(new ResultCallback<EventTracker>() {
            @Override
            public void accept(EventTracker eventTracker) {
                eventTracker.firebaseAnalytics = firebaseAnalytics;
            }
        });
    }

    public PaymentEventTracker getPaymentTracker() {
        // The cast relies on the cache returning an instance of exactly the class passed as the
        // key.
        return (PaymentEventTracker) listeners.get(PaymentEventTracker.class);
    }

}
