/*
 * Builds the settings screen by binding four clickable views to one handler and showing a fixed
 * version label. Clicks open the feedback screen, or the privacy or terms page in PolicyActivity.
 * A click on the icon opens a test screen, but only when AppConfig.isSpecialConfig allows it.
 */
package com.dorridex.me.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.me.activity.BaseFragment;
import com.dorridex.me.activity.PolicyActivity;
import com.dorridex.me.activity.test.TestActivity;
import com.dorridex.me.utils.AppConfig;

import future.me.old.baby.astrology.R;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        this.bindClickListeners(view);
        this.showVersion(view);
        return view;
    }

    private void showVersion(View view) {
        TextView versionView = (TextView) view.findViewById(R.id.tv_version);
        // The label is a literal, not read from the package, so it shows the same text whatever
        // version is installed.
        versionView.setText("v1.1.5");
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.bg_terms).setOnClickListener(this);
        view.findViewById(R.id.bg_privacy).setOnClickListener(this);
        view.findViewById(R.id.iv_icon).setOnClickListener(this);
        view.findViewById(R.id.bg_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bg_feedback:
                // getContext returns null while the fragment is not attached, and the feedback
                // start is skipped in that case.
                if(this.getContext() != null) {
                    FeedbackActivity.start(this.getContext());
                }
                break;
            case R.id.bg_privacy:
                PolicyActivity.start(this.getActivity(), "http://static.example/privacy.html");
                break;
            case R.id.bg_terms:
                PolicyActivity.start(this.getActivity(), "http://static.example/terms.html");
                break;
            case R.id.iv_icon:
                this.openTestActivity();
        }

    }

    private void openTestActivity() {
        // The test screen needs both the special config and an attached activity; without either,
        // a tap on the icon does nothing.
        if(AppConfig.isSpecialConfig(this.getContext()) && this.getActivity() != null) {
            this.getActivity().startActivity(new Intent(this.getContext(), TestActivity.class));
        }

    }
}
