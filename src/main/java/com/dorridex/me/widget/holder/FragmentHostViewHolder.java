/*
 * Hosts a fragment container inside a list row. The constructor builds a FrameLayout with a fresh
 * view id, and initView, which the base constructor runs right afterwards, passes that id and the
 * activity's support FragmentManager to PremiumDialog.addToContainer. bindData does nothing.
 */
package com.dorridex.me.widget.holder;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorridex.me.entity.model.horoscope.PlaceholderCard;
import com.dorridex.me.dialog.PremiumDialog;
import com.dorridex.me.utils.ViewUtils;

public class FragmentHostViewHolder extends BaseViewHolder<PlaceholderCard> {

    // incremented for every holder so each fragment container gets its own view id
    private static int nextViewId = 267452550;

    public FragmentHostViewHolder(ViewGroup parent) {
        super(parent, createHostLayout(parent.getContext()));

    }

    /**
     * Synchronized because the id counter is static and shared by every holder.
     */
    private static synchronized FrameLayout createHostLayout(Context context) {
        nextViewId++;
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setId(nextViewId);
        return layout;
    }

    @Override
    public void initView(View view) {
        // The cast requires the activity found for this view to be an AppCompatActivity.
        FragmentManager fm = ((AppCompatActivity) ViewUtils.getActivity(view)).getSupportFragmentManager();
        // nextViewId still holds the id that createHostLayout just gave this holder's layout,
        // because this call runs inside the same constructor call.
        PremiumDialog.addToContainer(fm, nextViewId, 4);
    }

    @Override
    public void bindData(PlaceholderCard placeholderCard, int position) {

    }
}
