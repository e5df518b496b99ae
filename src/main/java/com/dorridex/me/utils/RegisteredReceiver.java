/*
 * A broadcast receiver that owns its IntentFilter and registers itself through ReceiverRegistry,
 * using either the local or the global registrar.
 */
package com.dorridex.me.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class RegisteredReceiver extends BroadcastReceiver {
    private final String tag;
    private final IntentFilter filter;
    private boolean registered;
    private boolean useLocalBroadcast;

    public RegisteredReceiver(String str, String... strArr) {
        this(str, ReceiverRegistry.buildIntentFilter(strArr));
    }

    /**
     * onConfigureFilter runs from this constructor, so a subclass override runs before the
     * subclass's own fields are initialized.
     */
    public RegisteredReceiver(String str, IntentFilter intentFilter) {
        this.tag = str;
        this.filter = intentFilter;
        onConfigureFilter(intentFilter);
    }

    /**
     * Throws IllegalStateException when the filter has no actions. registered is set only after
     * the registrar call returns.
     */
    public void register(Context context) {
        Logger.logDebug(this.tag, "register: " + getClass().getSimpleName());
        if (this.filter.countActions() == 0) {
            throw new IllegalStateException("IntentFilter has no actions");
        }
        ReceiverRegistry.getRegistrar(context, this.useLocalBroadcast).register(this, this.filter);
        this.registered = true;
    }

    protected void onConfigureFilter(IntentFilter intentFilter) {
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
    }
}
