/*
 * Opens the rating flow and also serves as its closing thank-you screen. The FINISH_PAGE argument
 * picks the mode. False shows a question with two options and logs a show event. True hides the
 * title and options, shows the thanks text and icon, and dismisses itself after 2000 ms. The first
 * option opens RateRatingDialog and the second opens RateFeedbackDialog, each reporting the click
 * with RateGuide's trigger type. Any click dismisses this dialog. RateRatingDialog brings it back
 * in thank-you mode after a rating below five.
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
import android.widget.TextView;

import com.dorridex.me.engine.face.RateGuide;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.utils.DisplayUtils;

import future.me.old.baby.astrology.R;

public class RateHomeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key that selects thank-you mode.
     */
    private static final String FINISH_PAGE = "FINISH_PAGE";

    private TextView titleView, thanksText;
    private TextView firstOption, secondOption;
    private View finishIcon;


    /**
     * Opens question mode.
     */
    public static void showDialog(FragmentManager fm) {
        showDialogWithFinish(fm, false);
    }

    public static void showDialogWithFinish(FragmentManager fm, boolean finish) {
        RateHomeDialog dialog = new RateHomeDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FINISH_PAGE, finish);
        // Stored as fragment arguments, which the framework keeps when the fragment is recreated.
        dialog.setArguments(bundle);
        dialog.show(fm, "RateHomeDialog");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed before the content view is built.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = inflater.inflate(R.layout.fragment_rate_select_option, container, false);

        titleView = root.findViewById(R.id.tv_title);
        thanksText = root.findViewById(R.id.tv_thanks);
        firstOption = root.findViewById(R.id.tv_first_option);
        secondOption = root.findViewById(R.id.tv_second_option);
        finishIcon = root.findViewById(R.id.v_finish_icon);

        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);

        // Runs after every view is looked up, because it toggles their visibility.
        setupContent();

        return root;
    }


    private void setupContent() {
        // Both show methods set arguments, so getArguments is expected to be non-null here.
        assert getArguments() != null;
        // getBoolean returns false when the key is absent, which selects question mode.
        boolean updateContent = getArguments().getBoolean(FINISH_PAGE);

        if (updateContent) {
            // Thank-you state: hide the options and close automatically
            setViewsVisible(false, firstOption, secondOption, titleView);
            setViewsVisible(true, finishIcon, thanksText);
            // The delay is posted on a view. dismissAllowingStateLoss lets the dialog close even
            // if state has been saved within those 2000 ms.
            finishIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 2000);
        } else {
            // The show event is counted only in question mode.
            StatisticsReporter.getInstance().createBuilder("f000_rate_show")
                    .setValue(String.valueOf(RateGuide.getTriggerType()))
                    .upload();
        }

    }

    private void setViewsVisible(boolean visible, View... views) {
        // Hidden views are GONE, so they take no space in the layout.
        final int visibility = visible ? View.VISIBLE : View.GONE;
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Sets the window to 90% of the screen width with a wrapped height, as in the other
            // rate dialogs.
            window.setLayout((int) (DisplayUtils.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first_option:
                // The next dialog is shown through the same FragmentManager before this one
                // dismisses.
                RateRatingDialog.showDialog(getFragmentManager());
                StatisticsReporter.getInstance().createBuilder("c000_rate_yes")
                        .setValue(String.valueOf(RateGuide.getTriggerType()))
                        .upload();
                break;
            case R.id.tv_second_option:
                RateFeedbackDialog.showDialog(getFragmentManager());
                StatisticsReporter.getInstance().createBuilder("c000_rate_no")
                        .setValue(String.valueOf(RateGuide.getTriggerType()))
                        .upload();
                break;
        }
        // Runs after either option.
        dismiss();
    }

}
