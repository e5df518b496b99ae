/*
 * DialogFragment base that lets a caller attach one dismiss listener, called after the framework's
 * own dismissal handling.
 */
package com.dorridex.me.dialog;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

public abstract class DismissListenerDialog extends DialogFragment {

    private DialogInterface.OnDismissListener dismissListener;

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional, and a later setDismissListener call replaces an earlier one.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
