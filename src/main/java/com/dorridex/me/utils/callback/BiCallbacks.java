/*
 * Null-tolerant dispatch helper that calls a two-argument callback only when one is given.
 */
package com.dorridex.me.utils.callback;

public abstract class BiCallbacks<T, P> implements BiCallback<T, P> {

    public static <T, P> void dispatch(BiCallback<T, P> callback, T t, P p) {
        if (callback != null) {
            callback.accept(t, p);
        }
    }
}
