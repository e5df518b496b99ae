package com.dorridex.me.entity.misc.pair;

/**
 * Posted when the praise offer unlocks the current report. It carries no state.
 */
public class PraiseUnlockEvent {
}
