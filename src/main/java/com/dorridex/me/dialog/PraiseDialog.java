/*
 * Full-screen, transparent dialog that asks the user for a rating and reports what they do. It
 * subscribes to the default EventBus from attach until detach or destroy, and a PraiseUnlockEvent
 * marks it praised and closes it. When its activity is created it records in FaceUserPrefs that
 * the prompt was shown, reports the impression with its scene and flag, and posts a visible
 * DialogVisibilityEvent. Dismissal posts the matching hidden event and reports a close only when
 * praised is still false.
 */
package com.dorridex.me.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dorridex.me.activity.praise.PraiseActivity;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.entity.FaceUserPrefs;
import com.dorridex.me.entity.misc.pair.PraiseUnlockEvent;
import com.dorridex.me.subscribe.presenter.RewardDialogListener;
import com.dorridex.me.utils.Logger;

import future.me.old.baby.astrology.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PraiseDialog extends DismissListenerDialog implements View.OnClickListener, RewardDialogListener {
    /**
     * Set by the proceed button or by a PraiseUnlockEvent; once true, dismissal skips the close
     * report.
     */
    private boolean praised;

    /**
     * Both values go into the arguments Bundle, so they survive fragment recreation. Readers fall
     * back to scene -2 when the key is absent.
     */
    public static PraiseDialog newInstance(int scene, String closeReportOrDlg) {
        Bundle args = new Bundle();
        args.putInt("scene", scene);
        args.putString("closeReportOrDlg", closeReportOrDlg);
        PraiseDialog dialog = new PraiseDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering on attach lets the subscriber method receive events before the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_ask_praise, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_ask_praise_proceed).setOnClickListener(this);
        view.findViewById(R.id.imageButton_ask_praise_close).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int scene = getArguments().getInt("scene", -2);
        // PremiumDialog.preparePraiseDialog checks FaceUserPrefs.isPraiseShown before it shows
        // this dialog.
        FaceUserPrefs.getInstance().markPraiseShown();
        Logger.logDebug("premium_dialog", "标记为展示过好评引导");

        EventReporter.reportRateGuide(scene, getArguments().getString("closeReportOrDlg"));
        EventBus.getDefault().post(new DialogVisibilityEvent(true));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Styling is skipped when there is no dialog or no window yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            setStyle(STYLE_NO_FRAME, 0);
            // change window style.
            Window window = getDialog().getWindow();
            // set animation style.
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.windowAnimations = R.style.WindowAlphaAnimation;
            // make background transparent.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // get full screen.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // getAttributes returns the window's current LayoutParams, so this is the same object
            // as attrs. The single setAttributes call therefore applies the animation along with
            // the full-screen size and the zero dim.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.0F;
            window.setAttributes(params);
        }
    }

    /**
     * Delivered on the main thread, so dismiss runs where fragment transactions are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseSucceed(PraiseUnlockEvent event) {
        praised = true;
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reached when the user closes the dialog without tapping proceed and without an unlock
        // event.
        if (!praised) {
            EventReporter.reportRateGuideClose(getArguments().getInt("scene", -2),
                    getArguments().getString("closeReportOrDlg"));
        }
        EventBus.getDefault().post(new DialogVisibilityEvent(false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ask_praise_proceed:
                int scene = getArguments().getInt("scene", -2);
                String flag = getArguments().getString("closeReportOrDlg");
                EventReporter.reportRate5Stars(scene, flag);
                // A flag of "1" maps to mode 1 and any other value to mode 2. Proceeding sets
                // praised but does not dismiss; the dialog stays until it is closed or a
                // PraiseUnlockEvent arrives.
                PraiseActivity.rateApp(getActivity(), getArguments().getInt("scene", -2),
                        flag.equals("1") ? 1 : 2);
                praised = true;
                break;
            // Closing goes through onDismiss, which reports the close unless praised is already
            // set.
            case R.id.imageButton_ask_praise_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
