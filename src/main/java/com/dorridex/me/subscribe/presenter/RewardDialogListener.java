/*
 * Declares no methods; RewardAdDialog implements it as a type marker.
 */
package com.dorridex.me.subscribe.presenter;

public interface RewardDialogListener {
}
