/*
 * Draws the second dialog style: a clickable button container with a watch label, a close icon and
 * a loading spinner. Taps send code 1 or 2 to RewardAdDialog, and, as in the first style, the
 * loading flag comes from the spinner's visibility.
 */
package com.dorridex.me.ui.dialog.reward;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.me.utils.StringUtils;
import com.dorridex.me.utils.callback.ResultCallbacks;
import com.dorridex.me.widget.CircleLoadingView;

import future.me.old.baby.astrology.R;

class SecondStyleView extends RewardAdDialog.DialogStyleView {
    private View watchView;
    private CircleLoadingView loadingView;

    public SecondStyleView() {
        // The base constructor adds its prefix as well, so the tag becomes
        // RewardAdDialog_RewardAdDialog_SecondStyleView.
        super("RewardAdDialog_" + SecondStyleView.class.getSimpleName());
    }

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_lucky_you_second_style, container, false);

        watchView = view.findViewById(R.id.tv_watch);
        loadingView = view.findViewById(R.id.loadProgressBar);

        TextView content = view.findViewById(R.id.tv_content);
        View close = view.findViewById(R.id.iv_close);
        View buttonContainer = view.findViewById(R.id.bt_container);
        // The container, not the watch label, receives the click; the label is only shown or
        // hidden.
        buttonContainer.setOnClickListener(this);
        close.setOnClickListener(this);

        content.setText(Html.fromHtml(StringUtils.getString(R.string.dlg_style_second_content)));

        return view;
    }

    @Override
    boolean isLoading() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    void showNormalStatus() {
        super.showNormalStatus();
        watchView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the spinner's space reserved, so the layout does not
        // shift between states.
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.stop();
    }

    @Override
    void showLoadingStatus() {
        super.showLoadingStatus();
        watchView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Codes match FirstStyleView: 1 starts the ad and 2 closes the dialog.
            case R.id.bt_container: // 去观看
                ResultCallbacks.dispatch(this.listener, 1);
                break;
            case R.id.iv_close: // 取消
                ResultCallbacks.dispatch(this.listener, 2);
                break;
        }
    }
}
