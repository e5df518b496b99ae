package com.dorridex.me.engine.config;

/**
 * Client credentials of the subscription service; placeholders, like the licence key that
 * PayManager passes beside them.
 */
public class ClientConfig {
    public static String getClientKey() {
        return "YOUR_SUBSCRIBE_CLIENT_KEY";
    }

    public static String getClientCode() {
        return "YOUR_SUBSCRIBE_CLIENT_CODE";
    }
}
