/*
 * Listens for the system close-dialogs broadcast and maps its reason extra to home-key,
 * recent-apps or lock-screen calls on a listener. register stores the listener and registers the
 * receiver with the given context. unregister removes the receiver only while it is registered, so
 * calling it twice or before register does nothing.
 */
package com.dorridex.me.utils.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

/**
 * Detect Home Key on the device
 */
public class HomeKeyReceiver {

    private BroadcastReceiver receiver = null;
    private Context context = null;
    private HomeKeyListener listener;
    /**
     * Set by register and cleared by unregister, so unregisterReceiver is not called on a receiver
     * that is not registered.
     */
    private boolean registered;

    public HomeKeyReceiver(Context context) {
        this.context = context;
        this.receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast with no intent or no action is ignored before any comparison.
                if (intent == null ||
                        intent.getAction() == null) {
                    return;
                }

                if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");

                    // Empty or missing reasons, or an unset listener, are ignored; a reason other
                    // than the three listed matches no case and is dropped.
                    if (!TextUtils.isEmpty(reason) && listener != null) {
                        switch (reason) {
                            case "homekey":
                                listener.onHomeKey();
                                break;
                            case "recentapps":
                                listener.onRecentApps();
                                break;
                            case "lock":
                                listener.onLockScreen();
                                break;
                        }
                    }
                }
            }
        };
    }

    /**
     * Start listening for HomeKey
     */
    public void register(HomeKeyListener listener) {
        // Each call replaces the listener, so the most recent listener gets every later event.
        this.listener = listener;
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registered = true;
    }

    /**
     * Stop listening for HomeKey
     */
    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
