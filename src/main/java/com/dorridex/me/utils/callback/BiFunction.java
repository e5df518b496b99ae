/*
 * Two-argument function contract that produces a result from both inputs.
 */
package com.dorridex.me.utils.callback;

public interface BiFunction<T, P, R> {

    R apply(T t, P p);
}
