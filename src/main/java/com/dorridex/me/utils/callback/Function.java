/*
 * Single-argument function contract that maps one parameter value to one result.
 */
package com.dorridex.me.utils.callback;

public interface Function<Params, Result> {

    Result apply(Params params);
}
