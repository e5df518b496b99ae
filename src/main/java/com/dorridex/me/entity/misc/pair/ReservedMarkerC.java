package com.dorridex.me.entity.misc.pair;

/**
 * Empty class with no fields or methods, so it carries no state.
 */
public class ReservedMarkerC {
}
