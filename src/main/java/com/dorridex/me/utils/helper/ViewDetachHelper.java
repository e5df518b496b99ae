/*
 * Runs a callback once when a view is detached from its window. The listener removes itself before
 * it calls back, so later attach and detach cycles do not repeat it. Being attached does nothing.
 */
package com.dorridex.me.utils.helper;

import android.view.View;

public class ViewDetachHelper {

    public interface DetachCallback {

        void onDetached();
    }

    public static void attach(final View view, final DetachCallback callback) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                callback.onDetached();
            }
        });
    }
}
