/*
 * Fragment base that inflates the subclass's layout into mRootView and then calls initViews, so
 * subclasses can use findView from initViews onward.
 */
package com.dorridex.me.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutFragment extends BaseFragment {
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        // Returns null before onCreateView has run; the cast is unchecked, so a wrong target type
        // fails with a cast error where the caller assigns the result.
        return mRootView == null ? null : (T) mRootView.findViewById(viewId);
    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
