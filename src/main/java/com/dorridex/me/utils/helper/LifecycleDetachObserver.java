/*
 * Adapts a lifecycle owner to the detach callback: when the owner is destroyed, the observer
 * removes itself first and then fires the callback. The owner and callback fields must be set
 * before the observer is added to the lifecycle.
 */
package com.dorridex.me.utils.helper;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

final class LifecycleDetachObserver implements GenericLifecycleObserver {

    LifecycleOwner owner;
    ViewDetachHelper.DetachCallback callback;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner.getLifecycle().removeObserver(this);
            callback.onDetached();
        }
    }
}
