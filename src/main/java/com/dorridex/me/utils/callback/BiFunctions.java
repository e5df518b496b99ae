/*
 * Applies a two-argument function if it is present, and returns null when the function itself is
 * null.
 */
package com.dorridex.me.utils.callback;

public abstract class BiFunctions<T, P, R> implements BiFunction<T, P, R> {

    public static <T, P, R> R apply(BiFunction<T, P, R> fun, T t, P p) {
        R r = null;
        if (fun != null) {
            r = fun.apply(t, p);
        }
        return r;
    }
}
