/*
 * Shows a full-screen dialog inviting the user to watch a rewarded video ad, and reports each step
 * to EventReporter. onCreate picks one of two style views from a cached A/B value, and that view
 * sends code 1 (watch) or 2 (close) to accept. A watch request goes through showRewardAd, which
 * builds one TimeoutListenerGroup on first use and asks the host activity, cast to BaseAdActivity,
 * to show the ad. The group's callbacks switch the view between loading and normal, and after a
 * reset followed by a load they post RewardUnlockEvent and dismiss. The rewarded and closedByUser
 * flags choose the channel string in close reports, and DialogVisibilityEvent brackets the
 * dialog's life.
 */
package com.dorridex.me.ui.dialog.reward;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cs.bd.c.a.g_2;
import com.dorridex.me.FutureApp;
import com.dorridex.me.activity.BaseAdActivity;
import com.dorridex.me.ad.request.AbstractAdRequester;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.ad.request.TimeoutListenerGroup;
import com.dorridex.me.ad.request.VideoAdLogCallback;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.entity.FaceUserPrefs;
import com.dorridex.me.entity.misc.pair.RewardUnlockEvent;
import com.dorridex.me.dialog.DialogVisibilityEvent;
import com.dorridex.me.dialog.DismissListenerDialog;
import com.dorridex.me.subscribe.presenter.RewardDialogListener;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.callback.ResultCallback;
import com.dorridex.me.utils.callback.ResultCallbacks;

import org.greenrobot.eventbus.EventBus;

import future.me.old.baby.astrology.R;

/**
 * 引导用户去观看激励视频
 *
 */
public class RewardAdDialog extends DismissListenerDialog implements RewardDialogListener, ResultCallback<Integer> {
    /**
     * Dispatched from onAdLoaded when getFinishedAt() is negative.
     */
    private ResultCallback<Void> closeCallback;
    /**
     * Created lazily on the first watch request and reused after that, so its listener is added
     * only once; it is removed from the activity on dismiss.
     */
    private TimeoutListenerGroup rewardTask;
    private DialogStyleView styleView;
    /**
     * Once true, channel "4" replaces the toast tab in reports; onAdLoaded overwrites it on every
     * load.
     */
    private boolean rewarded = false;
    /**
     * Set by the back key or the close button, and read only in onDismiss when rewarded is false.
     */
    private boolean closedByUser;

    public String getFunctionEntry() {
        return getArguments().getString("function_entry");
    }

    public String getToastAdTab() {
        return getArguments().getString("toast_ad_tab");
    }

    /**
     * All three values travel in the arguments bundle. accept reads scene with -2 as the
     * default.
     */
    public static RewardAdDialog newInstance(int scene, String functionEntry, String toastAdTab) {
        Bundle bundle = new Bundle();
        bundle.putInt("scene", scene);
        bundle.putString("function_entry", functionEntry);
        bundle.putString("toast_ad_tab", toastAdTab);
        RewardAdDialog dialog = new RewardAdDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        FaceUserPrefs.getInstance().markRewardShown();
        // The value "2" selects the second style; anything else, including a missing key, falls
        // back to the first.
        styleView = "2".equals(SharedPrefsHelper.of("sp_ab_cache").getString("ad_pop_config")) ? new SecondStyleView() : new FirstStyleView();
        // The style view reports 1 for watch and 2 for close back to accept.
        styleView.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return styleView.createView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logDebug("RewardAdDialog", "已经标记为展示过激励引导");
        EventReporter.reportVideoAd(getFunctionEntry(), getToastAdTab());
        // Returning false leaves back-key handling to the dialog, so it still closes; the listener
        // only records that the user chose to leave.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.logDebug("RewardAdDialog", "onKey-> 用户使用返回键关闭对话框");
                closedByUser = true;
            }
            return false;
        });
        // Paired with the false event posted in onDismiss.
        EventBus.getDefault().post(new DialogVisibilityEvent(true));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window can be absent; when present it is made full screen and transparent, with no
        // dim and an alpha animation.
        if (getDialog().getWindow() != null) {
            setStyle(STYLE_NO_FRAME, 0);
            Window window = getDialog().getWindow();
            window.getAttributes().windowAnimations = R.style.WindowAlphaAnimation;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        BaseAdActivity activity = (BaseAdActivity) getActivity();
        // rewardTask is null if watch was never tapped, and activity is null once the fragment is
        // detached; either case skips the removal.
        if (activity != null && rewardTask != null) {
            activity.removeAdListener(rewardTask);
        }
        // rewarded takes precedence over closedByUser, so a user who earned the reward and then
        // pressed back is reported with "4". When neither flag is set, no close event is reported.
        if (rewarded) {
            EventReporter.reportVideoAdClose(getFunctionEntry(), "4");
        } else if (closedByUser) {
            EventReporter.reportVideoAdClose(getFunctionEntry(), getToastAdTab());
        }
        EventBus.getDefault().post(new DialogVisibilityEvent(false));
    }

    @Override
    public void accept(Integer id) {
        switch (id) {
            case 1:
                int scene = getArguments().getInt("scene", -2);
                // Example: after a rewarded view, a second watch tap reports channel "4" instead
                // of the toast tab.
                String adChannel = rewarded ? "4" : getToastAdTab();
                EventReporter.reportWatchVideoAd(getFunctionEntry(), adChannel);
                showRewardAd(scene);
                break;
            case 2:
                Logger.logDebug("RewardAdDialog", "onCall-> 用户使用关闭按钮关闭了对话框");
                closedByUser = true;
                dismiss();
                break;
        }
    }

    private void showRewardAd(int scene) {
        BaseAdActivity activity = (BaseAdActivity) getActivity();
        // Returning while the spinner shows stops repeated taps from starting a second request.
        if (activity == null || styleView.isLoading()) {
            return;
        }

        if (rewardTask == null) {
            rewardTask = new TimeoutListenerGroup(15 * 1000);
            rewardTask.addListener(new VideoAdLogCallback() {
                // Lives as long as the reused listener, so once set it stays true for later loads.
                private boolean dismissPending;

                @Override
                public void onAdFailed(AdRequester requester) {
                    super.onAdFailed(requester);
                    // Restores the buttons so the user can try again; the toast uses the
                    // application context, since the dialog may already be gone.
                    styleView.showNormalStatus();
                    Toast.makeText(FutureApp.getInstance(), R.string.tip_no_ad, Toast.LENGTH_SHORT).show();
                    if (rewarded) {
                        EventReporter.reportToastAd(getFunctionEntry(), "4");
                    } else {
                        EventReporter.reportToastAd(getFunctionEntry(), getToastAdTab());
                    }
                }

                @Override
                public void onAdPrepared(AdRequester requester) {
                    super.onAdPrepared(requester);
                    styleView.showNormalStatus();
                    ((AbstractAdRequester) requester).show();
                }

                @Override
                public void onAdReset(AdRequester requester) {
                    super.onAdReset(requester);
                    FaceUserPrefs.getInstance().markRewardClaimed();
                    // Dismissal waits until onAdLoaded, which runs after the reward has been
                    // marked claimed.
                    dismissPending = true;
                }

                @Override
                public void onAdLoaded(AdRequester requester) {
                    super.onAdLoaded(requester);
                    if (rewarded) {
                        EventReporter.reportVideoAdSatisfy(getFunctionEntry(), getFinishedAt() > 0, "4");
                    } else {
                        EventReporter.reportVideoAdSatisfy(getFunctionEntry(), getFinishedAt() > 0, "2");
                    }
                    // Example: a getFinishedAt() of -1 reports satisfy as false, dispatches
                    // closeCallback and sets rewarded true. A value of 1200 reports true and sets
                    // rewarded false, and 0 reports false and also sets rewarded false.
                    if (getFinishedAt() < 0) {
                        EventReporter.reportVideoAd(getFunctionEntry(), "4");
                        ResultCallbacks.dispatch(RewardAdDialog.this.closeCallback);
                    }
                    rewarded = getFinishedAt() < 0;
                    if (this.dismissPending) {
                        EventBus.getDefault().post(new RewardUnlockEvent());
                        // The state-loss variant still dismisses after the activity has saved its
                        // state, where a plain dismiss would throw.
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onAdShown(AdRequester requester) {
                    super.onAdShown(requester);
                    // Uses channel "4" when isClosed() returns true, otherwise the toast tab;
                    // onAdClicked follows the same rule.
                    if (isClosed()) {
                        EventReporter.reportVideoShow(getFunctionEntry(),"4");
                    } else {
                        EventReporter.reportVideoShow(getFunctionEntry(), getToastAdTab());
                    }
                    styleView.showNormalStatus();
                }

                @Override
                public void onAdClicked(AdRequester requester) {
                    super.onAdClicked(requester);
                    if (isClosed()) {
                        EventReporter.reportVideoClick(getFunctionEntry(), "4");
                    } else {
                        EventReporter.reportVideoClick(getFunctionEntry(), getToastAdTab());
                    }
                }
            });
        }
        // This callback only switches to the spinner; every later status change comes through
        // rewardTask.
        activity.showAd(new ResultCallback<Void>() {
            @Override
            public void accept(Void value) {
                styleView.showLoadingStatus();
            }
        }, rewardTask, getFunctionEntry(), "2");
    }

    /**
     * Base for the two layouts: subclasses inflate their view, expose the loading state and swap
     * between loading and normal, and RewardAdDialog drives them only through these methods.
     */
    abstract static class DialogStyleView implements View.OnClickListener {
        protected final String tag;
        /**
         * Set by RewardAdDialog.onCreate to the dialog itself; subclasses dispatch 1 or 2 to it.
         */
        protected ResultCallback<Integer> listener;

        public DialogStyleView(String tag) {
            this.tag = "RewardAdDialog_" + tag;
        }

        abstract View createView(LayoutInflater inflater, ViewGroup container);

        abstract boolean isLoading();

        void showNormalStatus() {
            g_2.a("RewardAdDialog", "switchNormalStatus: ");
        }

        void showLoadingStatus() {
            g_2.a("RewardAdDialog", "switchLoadingStatus: ");
        }

        void setListener(ResultCallback<Integer> listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
