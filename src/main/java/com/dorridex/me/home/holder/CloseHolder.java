/*
 * Row view holder for a close button whose click posts an IntValue holding -1 on the default
 * EventBus; the listener is wired once in initView and binding sets nothing.
 */
package com.dorridex.me.home.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorridex.me.entity.misc.IntValue;
import com.dorridex.me.home.model.CloseItem;

import org.greenrobot.eventbus.EventBus;

import future.me.old.baby.astrology.R;

public class CloseHolder extends ItemHolder<CloseItem> {

  private ImageView closeButton;

  public CloseHolder(ViewGroup parent, int resId) {
    super(parent, resId);
  }

  @Override public void initView(View root) {
    closeButton = (ImageView) root.findViewById(R.id.iv_close);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        EventBus.getDefault().post(new IntValue(-1));
      }
    });
  }

  /**
   * Left empty because the click listener set in initView does not depend on the item.
   */
  @Override public void bindData(CloseItem item, int pos) {
  }
}
