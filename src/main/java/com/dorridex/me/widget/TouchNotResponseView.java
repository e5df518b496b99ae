/*
 * A blank view that consumes every touch it receives, so views behind it in that area get none.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchNotResponseView extends View {
    public TouchNotResponseView(Context context) {
        super(context);
    }

    public TouchNotResponseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchNotResponseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true from the down event keeps the rest of the gesture here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
