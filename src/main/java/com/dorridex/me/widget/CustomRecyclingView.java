/*
 * Extends RecyclerView to turn scroll events into list callbacks. When scrolling comes to rest,
 * onScrollStateChanged reads the first and last visible positions from a grid or linear layout
 * manager. It then asks for more data when the last item is visible and the list holds more items
 * than attached children, shows or hides a back-to-top control by the first visible position, and
 * reports the end when the last item's bottom is within 80dp of the content bottom. While
 * scrolling, onScrolled runs the same 80dp end check on the last attached child and fires a
 * separate listener, so that one can fire on many consecutive frames. Each listener is optional
 * and held in its own field, set by its own setter.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.dorridex.me.utils.DisplayUtils;
import com.dorridex.me.utils.Logger;

/**
 * 自定义 RecyclerView，监听RecyclerView滑动到底部或者顶部时的一些事件
 * 需要注意的是，判断滑动到底部时留有约80dp的buffer，
 * 如果想要扩大或者缩小，请在</br>
 * {@link #onScrolled(int, int)} 和 {@link #onScrollStateChanged(int)} 修改</br>
 */
public class CustomRecyclingView extends RecyclerView {

    /**
     * Called when scrolling stops with the last item visible and more items than attached
     * children; while null, load-more is skipped.
     */
    private OnLoadMoreListener loadMoreListener;

    /**
     * Receives onShow once the first visible position passes 3 and onHide otherwise; it is only
     * consulted when scrolling goes idle.
     */
    private OnScrollbackTabShowListener scrollbackTabShowListener;

    /**
     * Fired from onScrolled, so it can be called on every frame while the list end stays within
     * 80dp.
     */
    private OnScrollToEndListener scrollToEndListener;

    /**
     * Fired from the idle check, so at most once per transition to SCROLL_STATE_IDLE.
     */
    private OnScrollToEndIdleListener scrollToEndIdleListener;

    public CustomRecyclingView(Context context) {
        super(context);
    }

    public CustomRecyclingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Every check runs only when the list stops moving, so each idle transition fires each
        // listener at most once.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {

            LayoutManager layoutManager = getLayoutManager();

            // With a layout manager that is neither grid nor linear, these stay -1. The load-more
            // test then fails because it needs totalItemCount > childCount > 0, and the
            // back-to-top control is hidden.
            int lastVisibleItemPosition = -1;
            int firstVisibleItemPosition = -1;


            // GridLayoutManager is tested first because it extends LinearLayoutManager, which is
            // also why the cast to LinearLayoutManager on the next line is valid.
            if (layoutManager instanceof GridLayoutManager) {

                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

            } else if (layoutManager instanceof LinearLayoutManager) {

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }

            // getItemCount is the adapter's total, while getChildCount counts only views currently
            // attached, roughly those on screen.
            int totalItemCount = layoutManager.getItemCount();
            int childCount = layoutManager.getChildCount();


            // Example: 30 items, 8 attached children and last visible position 29 trigger
            // load-more. Six items that all fit on screen (6 children) do not, since the total
            // must exceed the child count.
            if (childCount > 0
                    && lastVisibleItemPosition >= totalItemCount - 1 && totalItemCount > childCount
                    && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }

            // Runs on every idle transition, including when the positions are still -1.
            setUpTabToBackShow(firstVisibleItemPosition);

            // Null when the position is -1 or the view is not laid out, which skips the end check.
            View view = layoutManager.findViewByPosition(lastVisibleItemPosition);
            // The reference line is the view height minus bottom padding. Because of Math.abs, an
            // item ending up to 80dp above or below that line both count.
            if (view != null && Math.abs(view.getBottom() - (CustomRecyclingView.this.getHeight() - CustomRecyclingView.this.getPaddingBottom())) <= DisplayUtils.dpToPx(80.0F)) {
                // Only the final adapter item counts as the end, not any item near the bottom.
                if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                    Logger.logInfo("CustomRecyclerView", "滑动到离底部80dp处");
                    if (null != scrollToEndIdleListener) {
                        scrollToEndIdleListener.onScrollToEndIdle();
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Uses the last attached child rather than a visible-position lookup, so this check works
        // with any layout manager.
        View child = getLayoutManager().getChildAt(getLayoutManager().getChildCount() - 1);
        // 列表为空时没有子 View
        if (child == null) {
            return;
        }
        int bottom = child.getBottom();
        int allHeight = CustomRecyclingView.this.getHeight() - CustomRecyclingView.this.getPaddingBottom();
        // getPosition maps the child back to its adapter position, so only the final item passes
        // the check below.
        int position = getLayoutManager().getPosition(child);
        if (Math.abs(bottom - allHeight) <= DisplayUtils.dpToPx(80.0F)) {
            if (position == getLayoutManager().getItemCount() - 1) {
                Logger.logInfo("CustomRecyclerView", "滑动到离底部80dp处");
                if (null != scrollToEndListener) {
                    scrollToEndListener.onScrollToEnd();
                }
            }
        }
    }

    /**
     * 根据第一个可见位置显示或隐藏置顶按钮
     */
    private void setUpTabToBackShow(int firstVisableItem) {
        if (null == scrollbackTabShowListener) {
            return;
        }

        // Example: first visible position 4 shows the control; 3 or -1 hides it.
        if (firstVisableItem > 3) {
            scrollbackTabShowListener.onShow();
        } else {
            scrollbackTabShowListener.onHide();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnScrollbackTabShowListener(OnScrollbackTabShowListener scrollbackTabShowListener) {
        this.scrollbackTabShowListener = scrollbackTabShowListener;
    }

    public void setOnScrollToEndListener(OnScrollToEndListener onScrollToEndListener) {
        this.scrollToEndListener = onScrollToEndListener;
    }

    public void setOnScrollToEndIdleListener(OnScrollToEndIdleListener onScrollToEndIdleListener) {
        this.scrollToEndIdleListener = onScrollToEndIdleListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrollbackTabShowListener {

        void onShow();

        void onHide();
    }

    public interface OnScrollToEndListener {
        void onScrollToEnd();
    }

    public interface OnScrollToEndIdleListener {
        void onScrollToEndIdle();
    }


}
