/*
 * Lets this outer scroll view take nested scrolls from its child before the child scrolls.
 * Downward moves are taken while the offset is below hintHeight, and upward moves only once the
 * child is at its top. Each scroll change is also passed to the listeners added with
 * addScrollListener. hintHeight starts at 0, so no downward scroll is taken until setHintHeight is
 * called.
 */
package com.dorridex.me.activity.palmistry.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import com.dorridex.me.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WrapNestedScrollView extends NestedScrollView {
	private static final String TAG = "WrapNestedScrollView";
	private int hintHeight;
	private List<OnScrollChangeListener> scrollListeners;

	public WrapNestedScrollView(@NonNull Context context) {
		super(context);
	}

	public WrapNestedScrollView(@NonNull Context context,
	                            @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapNestedScrollView(@NonNull Context context,
	                            @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setHintHeight(int height) {
		hintHeight = height;
	}

	@Override
	public boolean onStartNestedScroll(@NonNull View child,
	                                   @NonNull View target, int nestedScrollAxes) {
		// Accepts every nested scroll on any axis, so onNestedPreScroll sees all of the child's
		// scrolls.
		return true;
	}

	@Override
	public void onNestedPreScroll(@NonNull View target, int dx, int dy,
	                              @NonNull int[] consumed) {
		super.onNestedPreScroll(target, dx, dy, consumed);

		// Example: with hintHeight 600 and offset 500, dy 50 scrolls this view to 550 and consumes
		// all 50, so the child does not move. Moving up with dy -50 at offset 550 is taken only
		// when the child can no longer scroll up.
		boolean scrollingDown = dy > 0 && (getScrollY() < hintHeight);
		boolean scrollingUp = dy < 0 && (getScrollY() > 0) && !target
				.canScrollVertically(-1);

		if (scrollingDown || scrollingUp) {
			scrollBy(0, dy);
			consumed[1] = dy;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int size = CollectionUtils.sizeOfCollection
				(scrollListeners);
		// Listeners run in the order they were added.
		for (int i = 0; i < size; i++) {
			scrollListeners.get(i).onScrollChange(this, l, t, oldl, oldt);
		}
	}

	public void addScrollListener(OnScrollChangeListener listener) {
		// The list is created on first use. Nothing checks for duplicates, so a listener added
		// twice is called twice.
		if (scrollListeners == null) {
			scrollListeners = new ArrayList<>();
		}
		scrollListeners.add(listener);
	}
}
