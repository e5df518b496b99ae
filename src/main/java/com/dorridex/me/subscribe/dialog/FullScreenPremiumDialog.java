/*
 * Premium dialog whose window fills the screen with no frame, a transparent background, a hidden
 * status bar, an alpha enter/exit animation and no dimming behind it.
 */
package com.dorridex.me.subscribe.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

import com.dorridex.me.premium.page.PremiumPage;
import com.dorridex.me.subscribe.presenter.RewardDialogListener;

import future.me.old.baby.astrology.R;

public class FullScreenPremiumDialog extends BasePremiumDialog {

    public FullScreenPremiumDialog(RewardDialogListener presenter, PremiumPage config) {
        super(presenter, config);
    }

    @Override
    public void applyWindowStyle(DialogFragment dialog) {
        // Returns without styling when there is no fragment or when its dialog has no window yet.
        if (dialog == null || dialog.getDialog().getWindow() == null) {
            return;
        }

        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Dialog dialog1 = dialog.getDialog();
        Window window = dialog1.getWindow();

        //设置进出动画
        window.getAttributes().windowAnimations = R.style.WindowAlphaAnimation;
        // 设置背景色透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //去掉dialog状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置全屏
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The window fills the screen in both directions. dimAmount 0 leaves the content behind it
        // undimmed, and setAttributes applies the edited parameters.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.dimAmount = 0f;
        window.setAttributes(windowParams);
    }
}
