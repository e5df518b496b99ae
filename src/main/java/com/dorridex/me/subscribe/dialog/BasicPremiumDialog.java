/*
 * Plain premium dialog, which the factory picks for page type 4. It removes the background from
 * the inflated root and leaves the host window's style as it is.
 */
package com.dorridex.me.subscribe.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.premium.page.PremiumPage;
import com.dorridex.me.subscribe.presenter.RewardDialogListener;

public class BasicPremiumDialog extends BasePremiumDialog {
    public BasicPremiumDialog(RewardDialogListener presenter, PremiumPage config) {
        super(presenter, config);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The background is cleared only when the base inflate produced a view.
        if (view != null) {
            view.setBackground(null);
        }
        return view;
    }

    /**
     * Left empty, so the host dialog's default window style stays in place.
     */
    @Override
    public void applyWindowStyle(DialogFragment dialog) {

    }
}
