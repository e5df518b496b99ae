/*
 * Callback that reports a failed request, identified by an int request type.
 */
package com.dorridex.me.engine.billing;

public interface ResultCallback {
    void onFailure(int requestType);
}
