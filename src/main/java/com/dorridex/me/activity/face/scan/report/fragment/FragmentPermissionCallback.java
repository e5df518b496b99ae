/*
 * Wraps a permission callback so that each result is forwarded only while the fragment's activity
 * exists and is not finishing, and only if a delegate was given; otherwise the result is dropped.
 * Results that arrive after the screen has closed therefore never reach UI code that needs a live
 * context.
 */
package com.dorridex.me.activity.face.scan.report.fragment;

import android.support.v4.app.Fragment;

import com.dorridex.me.activity.permission.PermissionManager;

public class FragmentPermissionCallback implements PermissionManager.PermissionCallback {

    private Fragment fragment;

    private PermissionManager.PermissionCallback callback;

    public FragmentPermissionCallback(Fragment fragment, PermissionManager.PermissionCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    private boolean isActivityAlive() {
        return fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    @Override
    public void onDenied() {
        if (isActivityAlive() && callback != null) {
            callback.onDenied();
        }
    }

    @Override
    public void onGranted() {
        if (isActivityAlive() && callback != null) {
            callback.onGranted();
        }
    }

    @Override
    public void onDeniedPermanently() {
        if (isActivityAlive() && callback != null) {
            callback.onDeniedPermanently();
        }
    }
}
