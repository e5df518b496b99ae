/*
 * Collects an event name and parameters through chained setters that each return the builder.
 * send() then passes the name, the parameter map and the app instance to a call on the imported i
 * class.
 */
package com.dorridex.me.engine.analytics;

import com.appsflyer.i;
import com.dorridex.me.FutureApp;
import com.dorridex.me.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {
    private String eventName;
    /**
     * A fresh map for each builder; calling the same setter twice keeps only the last value.
     */
    private Map<String, Object> params = new HashMap<>();

    static {
        i.c().a(Logger.isEnabled());
    }

    private EventBuilder(String eventName) {
        this.eventName = eventName;
    }

    public static EventBuilder create(String eventName) {
        return new EventBuilder(eventName);
    }

    /**
     * 商品id
     */
    public EventBuilder setContentId(String value) {
        params.put("af_content_id", value);
        return this;
    }

    /**
     * The type of products
     */
    public EventBuilder setContentType(String value) {
        params.put("af_content_type", value);
        return this;
    }


    /**
     * The currency code of the payment transaction
     */
    public EventBuilder setCurrency(String value) {
        params.put("af_currency", value);
        return this;
    }

    /**
     * Transaction revenue
     */
    public EventBuilder setRevenue(float value) {
        // Stored as a boxed Float under "af_revenue", so a price of -1 would be sent unchanged.
        params.put("af_revenue", value);
        return this;
    }

    public void send() {
        i.c().a(FutureApp.getInstance(), eventName, params);
    }

}
