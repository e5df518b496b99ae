/*
 * Asks for a star rating and acts on it when submit is tapped. Zero stars only shows a toast and
 * keeps the dialog open. Five stars shows a toast, calls AppUtils.openGooglePlay and stops further
 * rating prompts. Any other rating reopens RateHomeDialog in thank-you mode and also stops the
 * prompts. A click event is uploaded for every nonzero rating.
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
import android.widget.RatingBar;
import android.widget.Toast;

import com.dorridex.me.FutureApp;
import com.dorridex.me.engine.face.RateGuide;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.utils.AppUtils;
import com.dorridex.me.utils.DisplayUtils;

import future.me.old.baby.astrology.R;

public class RateRatingDialog extends DialogFragment implements View.OnClickListener {

    public static void showDialog(FragmentManager fm) {
        RateRatingDialog dialog = new RateRatingDialog();
        dialog.show(fm, "RateRatingDialog");
    }

    /**
     * Set in onCreateView and read by onClick.
     */
    private RatingBar ratingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = inflater.inflate(R.layout.fragment_rate_rating, container, false);

        ratingBar = root.findViewById(R.id.rb_app_rating);
        root.findViewById(R.id.tv_submit).setOnClickListener(this);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout((int) (DisplayUtils.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Picks which event name is reported.
        boolean fiveStar = false;

        final float rating = ratingBar.getRating();
        // The early return skips dismissing and reporting, so the user can pick stars and submit
        // again.
        if (rating == 0) {
            showToast(R.string.tap_star_toast);
            return;
        } else if (rating == 5) {
            fiveStar = true;
            // Dismissed first; the toast uses the application context, so it does not depend on
            // the dialog.
            dismiss();
            showToast(R.string.to_GP_toast);
            AppUtils.openGooglePlay();
            RateGuide.stopAllRatingShow();
        } else {
            // Example: a rating of 3 dismisses this dialog and opens the thank-you screen.
            dismiss();
            RateHomeDialog.showDialogWithFinish(getFragmentManager(), true);
            RateGuide.stopAllRatingShow();
        }


        // Every result other than five stars is reported under the four-star event
        StatisticsReporter.getInstance().createBuilder(fiveStar ? "c000_rate_5star"
                : "c000_rate_4star")
                .setValue(String.valueOf(RateGuide.getTriggerType()))
                .upload();


    }

    private void showToast(int textId) {
        // Uses the application context rather than the dialog's.
        Toast.makeText(FutureApp.getInstance(), textId, Toast.LENGTH_SHORT).show();
    }

}
