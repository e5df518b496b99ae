/*
 * Single-value callback contract that consumes a result and returns nothing.
 */
package com.dorridex.me.utils.callback;

public interface ResultCallback<Result> {

    void accept(Result result);
}
