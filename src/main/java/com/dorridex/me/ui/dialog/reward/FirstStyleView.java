/*
 * Draws the first dialog style: a text prompt with watch and cancel buttons, plus a circular
 * spinner that replaces them while an ad loads. Button taps become codes 1 and 2 sent to the
 * listener that RewardAdDialog installs, and the spinner's visibility doubles as the loading flag.
 */
package com.dorridex.me.ui.dialog.reward;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.me.utils.StringUtils;
import com.dorridex.me.utils.callback.ResultCallbacks;
import com.dorridex.me.widget.CircleLoadingView;

import future.me.old.baby.astrology.R;

class FirstStyleView extends RewardAdDialog.DialogStyleView {
    private Group contentGroup;
    private CircleLoadingView loadingView;

    public FirstStyleView() {
        // The base constructor adds a prefix, so the tag becomes RewardAdDialog_FirstStyleView.
        super(FirstStyleView.class.getSimpleName());
    }

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_lucky_you_first_style, container, false);

        contentGroup = view.findViewById(R.id.group_content);
        loadingView = view.findViewById(R.id.loadProgressBar);

        TextView content = view.findViewById(R.id.tv_content);
        View ok = view.findViewById(R.id.tv_ok);
        View cancel = view.findViewById(R.id.tv_cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // The string resource holds HTML markup, so it is parsed into styled text rather than
        // shown raw.
        content.setText(Html.fromHtml(StringUtils.getString(R.string.dlg_style_first_content)));
        return view;
    }

    @Override
    boolean isLoading() {
        // There is no separate flag; a visible spinner is the loading state, so both status
        // methods must keep it in step.
        return loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    void showNormalStatus() {
        super.showNormalStatus();
        contentGroup.setVisibility(View.VISIBLE);
        // Pushes the group's new visibility onto its member views at once instead of waiting for
        // the next layout pass.
        contentGroup.updatePreLayout((ConstraintLayout) contentGroup.getParent());
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.stop();
    }

    @Override
    void showLoadingStatus() {
        super.showLoadingStatus();
        contentGroup.setVisibility(View.INVISIBLE);
        contentGroup.updatePreLayout((ConstraintLayout) contentGroup.getParent());
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Code 1 makes RewardAdDialog start the rewarded ad; code 2 makes it record a user
            // close and dismiss.
            case R.id.tv_ok: // 去观看
                ResultCallbacks.dispatch(this.listener, 1);
                break;
            case R.id.tv_cancel: // 取消
                ResultCallbacks.dispatch(this.listener, 2);
                break;
        }
    }
}
