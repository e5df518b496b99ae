package com.dorridex.me.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Builds intent filters and registers receivers either system-wide or on the in-app local bus.
 */
public class ReceiverRegistry {

    public interface Registrar {
        void register(BroadcastReceiver receiver, IntentFilter filter);
    }

    public static IntentFilter buildIntentFilter(String... actions) {
        IntentFilter filter = new IntentFilter();
        if (actions != null) {
            for (String action : actions) {
                filter.addAction(action);
            }
        }
        return filter;
    }

    public static Registrar getRegistrar(final Context context, boolean local) {
        if (local) {
            return new Registrar() {
                @Override
                public void register(BroadcastReceiver receiver, IntentFilter filter) {
                    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
                }
            };
        }
        return new Registrar() {
            @Override
            public void register(BroadcastReceiver receiver, IntentFilter filter) {
                context.registerReceiver(receiver, filter);
            }
        };
    }
}
