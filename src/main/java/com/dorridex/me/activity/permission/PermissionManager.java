/*
 * Routes runtime-permission requests through a separate screen and reports the outcome back to the
 * caller. requestPermission stores the caller's callback under its request code and starts
 * PermissionsActivity. That screen later calls one of the notify methods with the same code, and
 * calls removeCallback when it is destroyed. Every access to the shared map goes through
 * synchronized methods on the single, lazily created instance.
 */
package com.dorridex.me.activity.permission;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

public class PermissionManager {
    private static PermissionManager instance;
    private final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }

        return instance;
    }

    private PermissionManager() {
    }

    synchronized void removeCallback(int requestCode) {
        this.callbacks.remove(requestCode);
    }

    public synchronized void requestPermission(Context context, String permission, int requestCode, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsActivity.launch(context, requestCode, permission);
            // SparseArray.append replaces any callback already stored under the same request code,
            // so if two pending requests share a code, only the later callback is notified.
            this.callbacks.append(requestCode, callback);
        } else {
            // Before API 23 permissions are granted at install time
            callback.onGranted();
        }

    }

    synchronized void notifyGranted(int requestCode) {
        // Notifying leaves the callback registered. A code with no callback, for example one
        // cleared by removeCallback, is ignored.
        if (this.callbacks.get(requestCode) != null) {
            this.callbacks.get(requestCode).onGranted();
        }

    }

    synchronized void notifyDenied(int requestCode) {
        if (this.callbacks.get(requestCode) != null) {
            this.callbacks.get(requestCode).onDenied();
        }

    }

    synchronized void notifyDeniedPermanently(int requestCode) {
        if (this.callbacks.get(requestCode) != null) {
            this.callbacks.get(requestCode).onDeniedPermanently();
        }

    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        void onDeniedPermanently();
    }
}
