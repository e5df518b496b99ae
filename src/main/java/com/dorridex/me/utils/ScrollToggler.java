/*
 * Slides a view out of sight when a NestedScrollView scrolls down and brings it back to its
 * resting Y when it scrolls up. attach creates the toggler and records the view's Y as the resting
 * offset, in a runnable posted to the view. It then feeds each scroll delta to onScrolled. show
 * and hide cancel each other's running animation, so only one runs at a time, and each clears its
 * own field when it ends.
 */
package com.dorridex.me.utils;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

public class ScrollToggler {
    public static final String TAG = "y";

    private final View stickyView;
    /**
     * With 0 the view hides upward above its own top; any other value hides it below the bottom of
     * its parent.
     */
    private final int mode;
    /**
     * The smallest scroll delta, in pixels, that triggers a change; attach without a threshold
     * uses 4.
     */
    private final int threshold;

    private View targetView;
    /**
     * The resting Y that show animates back to.
     */
    private float offset;
    private ViewPropertyAnimatorCompat showAnimator;
    private ViewPropertyAnimatorCompat hideAnimator;
    private VisibilityListener listener;

    public static ScrollToggler attach(NestedScrollView scrollView, final View stickyView, int mode) {
        return attach(scrollView, stickyView, mode, 4);
    }

    public static ScrollToggler attach(NestedScrollView scrollView, final View stickyView, int mode, int threshold) {
        final ScrollToggler toggler = new ScrollToggler(stickyView, mode, threshold);
        stickyView.post(new Runnable() {
            @Override
            public void run() {
                toggler.setOffset(stickyView.getY());
            }
        });
        // A NestedScrollView holds one scroll listener, so this replaces any listener already set.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive delta means scrolling down, which hides; a negative delta shows. The
                // sticky view, not the scroll view, is passed as the view argument.
                toggler.onScrolled(stickyView, scrollY - oldScrollY);
            }
        });
        return toggler;
    }

    private ScrollToggler(View stickyView, int mode, int threshold) {
        this.stickyView = stickyView;
        this.mode = mode;
        this.threshold = threshold;
    }

    public ScrollToggler setOffset(float offset) {
        this.offset = offset;
        return this;
    }

    void onScrolled(View scrollView, int dy) {
        int bound = scrollView.getHeight();
        // Deltas below the threshold in either direction are ignored, for example 3 with the
        // default 4. A view not yet measured to a nonzero height is ignored too.
        if (Math.abs(dy) < this.threshold || bound == 0) {
            return;
        }
        this.targetView = this.stickyView != null ? this.stickyView : scrollView;
        if (dy > 0) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        // Skips when a show is already running or the view already sits at the offset, so repeated
        // upward scrolls start one animation and make one listener call.
        if (showAnimator == null && targetView != null && targetView.getY() != offset) {
            showAnimator = ViewCompat.animate(targetView).y(offset).withEndAction(new Runnable() {
                @Override
                public void run() {
                    showAnimator = null;
                }
            });
            showAnimator.start();
            Logger.logDebug(TAG, "show: ");
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
        }
    }

    public void hide() {
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (targetView != null) {
            int bound;
            if (mode == 0) {
                // For example, a view 120 pixels tall moves to Y = -120, just above its parent's
                // top edge.
                bound = -targetView.getHeight();
            } else {
                // The target must have a View parent. Moving it to the parent's height places it
                // just past the parent's bottom edge.
                View container = (View) targetView.getParent();
                bound = container.getHeight();
            }
            if (hideAnimator == null && targetView.getY() != bound) {
                hideAnimator = ViewCompat.animate(targetView).y(bound).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        hideAnimator = null;
                    }
                });
                hideAnimator.start();
                Logger.logDebug(TAG, "hide: ");
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
            }
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
