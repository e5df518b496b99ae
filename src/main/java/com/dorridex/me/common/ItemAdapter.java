/*
 * A generic RecyclerView adapter over a list of ViewTyped items. Each item supplies its own view
 * type, and two reserved type values get built-in empty and spacer holders. Subclasses create
 * holders for every other type and may override binding. Click and long-click handling is
 * optional: an ItemClickHelper attaches itself through setClickHelper, and holders created after
 * that forward their clicks to it. The helper then resolves the layout position and item id and
 * calls the user's listener.
 */
package com.dorridex.me.common;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.utils.CollectionUtils;
import com.dorridex.me.widget.holder.BaseViewHolder;
import com.dorridex.me.widget.holder.EmptyViewHolder;
import com.dorridex.me.widget.holder.SpacerViewHolder;

import java.util.Collections;
import java.util.List;

/**
 * base adapter
 */

public abstract class ItemAdapter<T extends ViewTyped> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This may be null until setItems runs. getCount, getItems and setItem each check for null.
     */
    protected List<T> items;

    private ItemClickHelper clickHelper;

    /**
     * One listener instance is shared by every holder. It only forwards the clicked item view to
     * the helper, and the helper works out the position through the RecyclerView.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickHelper != null) {
                clickHelper.dispatchClick(view);
            }
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // This returns false when no helper is attached, so the long click is not consumed.
            return clickHelper != null && clickHelper.dispatchLongClick(view);
        }
    };


    private EmptyViewHolder.Callback listener;

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * The default binding fills only holders that extend BaseViewHolder, passing the item at that
     * position. Any other holder type is left unbound unless a subclass overrides this method.
     */
    protected void bindItem(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindData(getItem(position), position);
        }
    }

    /**
     * The view type comes from the item itself, so mixed item kinds in one list pick different
     * holders.
     */
    protected int getItemType(int position) {
        return getItem(position).getViewType();
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Item ids default to the position (see getItemIdAt). ItemClickHelper passes this id to
        // its listeners.
        return getItemIdAt(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Two reserved type values map to the built-in holders: 100001 builds an EmptyViewHolder
        // and 100002 builds a SpacerViewHolder. Every other value goes to the subclass.
        if (viewType == 100001) {
            holder = new EmptyViewHolder(parent, listener);
        } else if (viewType == 100002) {
            holder = new SpacerViewHolder(parent);
        } else {
            holder = createItemViewHolder(parent, viewType);
        }
        // Click listeners are attached only when the holder is created. Any holder created before
        // an ItemClickHelper was attached never forwards clicks, so the helper must be constructed
        // before the list first lays out.
        if (clickHelper != null) {
            holder.itemView.setOnClickListener(itemClickListener);
            holder.itemView.setOnLongClickListener(itemLongClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A NameNotFoundException thrown during binding is printed and swallowed, so that holder
        // simply stays unbound.
        try {
            bindItem(holder, position);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list object itself and redraws every row. Later changes to that list
        // show up only after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        if (items == null) {
            // Returns an empty list instead of null when no items are set, so callers can iterate
            // without a null check.
            return Collections.emptyList();
        }
        return items;
    }

    public T getItem(int position) {
        return CollectionUtils.getOrNull(items, position);
    }

    public void setItem(int position, T item) {
        // Does nothing when there is no list, the position is outside 0 to size-1, or the item is
        // null. For example, with 3 items, setItem(3, x) is ignored.
        if (items == null || position < 0 || position >= items.size() || item == null) {
            return;
        }
        items.set(position, item);
        // Calls the onItemsSet hook after the replacement and before the row is redrawn.
        onItemsSet(items);
        notifyItemChanged(position);
    }

    public void onItemsSet(List<T> items) {

    }

    /**
     * By default the id is the position: the item at position 2 gets id 2.
     */
    public long getItemIdAt(int position) {
        return position;
    }

    /**
     * This is package-private and is called from the ItemClickHelper constructor, which links the
     * helper and the adapter.
     */
    void setClickHelper(ItemClickHelper clickHelper) {
        this.clickHelper = clickHelper;
    }
}
