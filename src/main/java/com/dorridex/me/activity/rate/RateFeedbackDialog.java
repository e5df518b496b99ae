/*
 * Follows a no answer on RateHomeDialog with a feedback button and a later button. Feedback stops
 * further rating prompts through RateGuide and opens FeedbackActivity. Both buttons upload a click
 * event tagged with RateGuide's trigger type. Any click dismisses the dialog.
 */
package com.dorridex.me.activity.rate;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorridex.me.activity.setting.FeedbackActivity;
import com.dorridex.me.engine.face.RateGuide;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.utils.DisplayUtils;

import future.me.old.baby.astrology.R;

public class RateFeedbackDialog extends DialogFragment implements View.OnClickListener {

    public static void showDialog(FragmentManager fm) {
        RateFeedbackDialog dialog = new RateFeedbackDialog();
        // The tag identifies this dialog in the FragmentManager.
        dialog.show(fm, "RateFeedbackDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed before the content view is built.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = inflater.inflate(R.layout.fragment_rate_feedback, container, false);

        root.findViewById(R.id.tv_feedback).setOnClickListener(this);
        root.findViewById(R.id.tv_later).setOnClickListener(this);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Example: with screenWidth 1080 the window becomes 972 px wide, and its height wraps the
        // content.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout((int) (DisplayUtils.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback:
                RateGuide.stopAllRatingShow();
                // If the fragment is detached, only the event is sent and the dialog is dismissed.
                if (getActivity() != null) {
                    FeedbackActivity.start(getActivity());
                }
                StatisticsReporter.getInstance().createBuilder("c000_rate_feedback")
                        .setValue(String.valueOf(RateGuide.getTriggerType()))
                        .upload();
                break;
            // Unlike feedback, this leaves RateGuide's prompts enabled.
            case R.id.tv_later:
                StatisticsReporter.getInstance().createBuilder("c000_rate_later")
                        .setValue(String.valueOf(RateGuide.getTriggerType()))
                        .upload();
                break;
        }
        // Runs after either button.
        dismiss();
    }
}
