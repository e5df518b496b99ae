package com.dorridex.me.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * item click 帮助类
 */
public class ItemClickHelper {

    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    /**
     * Registers itself with the adapter. Create the helper before the adapter builds holders, or
     * those holders get no listeners.
     */
    public ItemClickHelper(RecyclerView recyclerView, ItemAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        adapter.setClickHelper(this);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        // Null is ignored, so passing null cannot clear an existing listener.
        if (clickListener != null) {
            this.clickListener = clickListener;
        }
    }

    public void dispatchClick(View view) {
        if (recyclerView == null || adapter == null || clickListener == null) {
            return;
        }
        // Returns -1 (NO_POSITION) for a view that is not a laid-out child. That -1 is passed on,
        // and the default getItemIdAt also yields id -1.
        int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
        long itemIdAt = adapter.getItemId(childLayoutPosition);
        clickListener.onItemClick(recyclerView, view, childLayoutPosition, itemIdAt);
    }

    public boolean dispatchLongClick(View view) {
        if (recyclerView == null || adapter == null || longClickListener == null) {
            // False lets the view fall back to its normal long-press handling.
            return false;
        }
        int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
        long itemIdAt = adapter.getItemId(childLayoutPosition);
        return longClickListener.onItemLongClick(recyclerView, view, childLayoutPosition, itemIdAt);
    }

    public interface OnItemLongClickListener {

        /**
         * Callback method to be invoked when an item in this RecyclerView has
         * been clicked and held.
         *
         * @param parent   The RecyclerView where the click happened
         * @param view     The view within the RecyclerView that was clicked
         * @param position The position of the view that was clicked
         * @param id       The row id of the item that was clicked
         * @return true if the callback consumed the long click event
         */
        boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
    }

    public interface OnItemClickListener {

        /**
         * Callback method to be invoked when an item in this RecyclerView has
         * been clicked.
         *
         * @param parent   The RecyclerView where the click happened
         * @param view     The view within the RecyclerView that was clicked
         * @param position The position of the view that was clicked
         * @param id       The row id of the item that was clicked
         */
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }
}
