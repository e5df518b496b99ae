/*
 * Event posted with visible true when a dialog appears and false when it is dismissed.
 */
package com.dorridex.me.dialog;

public class DialogVisibilityEvent {
    public final boolean visible;

    public DialogVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
