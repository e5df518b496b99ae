/*
 * Null-tolerant dispatch helpers for result callbacks; a missing callback is skipped without
 * error.
 */
package com.dorridex.me.utils.callback;

public abstract class ResultCallbacks<Result> implements ResultCallback<Result> {

    /**
     * Fires the callback with a null result, for notifications that carry no value.
     */
    public static void dispatch(ResultCallback<?> callback) {
        dispatch(callback, null);
    }

    public static <Result> void dispatch(ResultCallback<Result> callback, Result result) {
        if (callback != null) {
            callback.accept(result);
        }
    }
}
