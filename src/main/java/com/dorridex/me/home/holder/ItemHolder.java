/*
 * Base for the home list holders: it restricts BaseViewHolder to Item models and passes the parent
 * and layout resource straight through.
 */
package com.dorridex.me.home.holder;

import android.view.ViewGroup;

import com.dorridex.me.home.model.Item;
import com.dorridex.me.widget.holder.BaseViewHolder;

public abstract class ItemHolder<T extends Item> extends BaseViewHolder<T> {

  public ItemHolder(ViewGroup parent, int resId) {
    super(parent, resId);
  }

}
