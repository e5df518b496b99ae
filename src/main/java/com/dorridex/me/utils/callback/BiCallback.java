/*
 * Two-argument callback contract that consumes both values and returns nothing.
 */
package com.dorridex.me.utils.callback;

public interface BiCallback<T, P> {

    void accept(T t, P p);
}
