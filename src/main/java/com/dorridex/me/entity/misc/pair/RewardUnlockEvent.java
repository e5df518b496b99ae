package com.dorridex.me.entity.misc.pair;

/**
 * Posted when a watched rewarded video unlocks the current report. It carries no state.
 */
public class RewardUnlockEvent {
}
