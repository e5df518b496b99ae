/*
 * Sends three payment analytics events through the builder inherited from EventTracker. Each event
 * carries revenue, content type and currency, and the two success events also carry a content id.
 * The tracker does not hold its own Firebase handle; it uploads only after AnalyticsManager's
 * cache initializer has set one.
 */
package com.dorridex.me.engine.analytics.events;

import com.dorridex.me.engine.analytics2.EventTracker;

public class PaymentEventTracker extends EventTracker {

    public static final String TAG4 = "a";

    /**
     * Fires at once with three parameters; unlike the success events, no content id is recorded.
     */
    public void trackSubscribeClick(float revenue, String contentType, String currency) {
        newEvent("subscribe_click")
                .putFloat("revenue", revenue)
                .putString("content_type", contentType)
                .putString("currency", currency)
                .send();
    }

    public void trackPaymentSuccess(float revenue, String contentType, String currency, String contentId) {
        newEvent("payment_success")
                .putFloat("revenue", revenue)
                .putString("content_type", contentType)
                .putString("currency", currency)
                .putString("content_id", contentId)
                .send();
    }

    /**
     * Sends the same parameter set as trackPaymentSuccess under a different event name, so the two
     * can be told apart only by that name.
     */
    public void trackPaymentSuccess3Day(float revenue, String contentType, String currency, String contentId) {
        newEvent("payment_success_3day")
                .putFloat("revenue", revenue)
                .putString("content_type", contentType)
                .putString("currency", currency)
                .putString("content_id", contentId)
                .send();
    }

}
