/*
 * Hosts a premium purchase page inside a DialogFragment and decides what follows when it closes.
 * onCreate turns the scene id from the arguments into a PremiumPage and a BasePremiumDialog
 * content object, and later lifecycle steps forward to that content. The fragment listens on the
 * default EventBus: a StringPair closes it with no follow-up, and an IntValue of -1 closes it
 * normally. On a normal close it reports the close, then chains a reward or rating dialog chosen
 * by the A/B configuration, or shows a default interstitial ad for PremiumScene.
 */
package com.dorridex.me.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.ad.InterstitialAdManager;
import com.dorridex.me.engine.face.AbTestConfig;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.entity.FaceUserPrefs;
import com.dorridex.me.entity.misc.IntValue;
import com.dorridex.me.entity.misc.pair.StringPair;
import com.dorridex.me.ui.dialog.reward.RewardAdDialog;
import com.dorridex.me.premium.page.PremiumPage;
import com.dorridex.me.premium.page.PremiumPageFactory;
import com.dorridex.me.premium.page.PremiumScene;
import com.dorridex.me.subscribe.dialog.BasePremiumDialog;
import com.dorridex.me.subscribe.dialog.PremiumDialogFactory;
import com.dorridex.me.subscribe.presenter.RewardDialogListener;
import com.dorridex.me.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PremiumDialog extends DismissListenerDialog implements RewardDialogListener {
    /**
     * Built in onCreate, and every later lifecycle call uses it, so checkArguments makes sure it
     * is non-null from then on.
     */
    private BasePremiumDialog content;
    private PremiumPage scene;
    /**
     * Only onPaySucceed clears this, so after a purchase the close report and the follow-up
     * dialogs are skipped.
     */
    private boolean handleDismiss = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sceneId = getArguments().getInt("arg_key_scene");
        // The cast assumes the host activity is an AppCompatActivity.
        scene = PremiumPageFactory.createPage(sceneId, (AppCompatActivity) getActivity());
        content = PremiumDialogFactory.create(this, scene);
        // Runs after both factory calls, so a null from either one fails at once with the scene id
        // in the message.
        checkArguments(sceneId);
        setStyle(STYLE_NO_TITLE, 0);
    }

    private void checkArguments(int sceneId) {
        if (content == null) {
            throw new NullPointerException("Dialog error, from scene " + sceneId);
        }
        if (scene == null) {
            throw new NullPointerException("Dialog error, from scene " + sceneId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Counts one more display of this page type each time the view is created.
        FaceUserPrefs.getInstance().incrementGuideTime(scene.getPageType());
        return content.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        content.applyWindowStyle(this);
    }


    protected static PremiumDialog showDialog(final FragmentManager manager,
                                              int sceneId, boolean showFromUser, String funEntry) {
        // Only one dialog is kept under the shared tag. An existing one that is not already being
        // removed is removed before the new one is added, so asking for scene 3 while scene 1 is
        // showing replaces it instead of stacking.
        Fragment oldFragment = manager.findFragmentByTag("premium_dialog");
        if (oldFragment != null && !oldFragment.isRemoving()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(oldFragment).commitAllowingStateLoss();
        }
        PremiumDialog dialog = new PremiumDialog();
        Bundle args = new Bundle();
        args.putInt("arg_key_scene", sceneId);
        args.putBoolean("show_from_user", showFromUser);
        args.putString("fun_entry", funEntry);
        dialog.setArguments(args);
        // commitAllowingStateLoss lets the add go ahead even after the activity has saved its
        // state; if that state is later restored, the add is lost.
        manager.beginTransaction().add(dialog, "premium_dialog").commitAllowingStateLoss();
        return dialog;
    }

    /**
     * Returns -2 when the fragment has no arguments or no scene key.
     */
    public int getSceneId() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getInt("arg_key_scene", -2);
        }
        return -2;
    }

    /**
     * Adds a PremiumDialog into the given container instead of showing it as a dialog.
     */
    public static Fragment addToContainer(final FragmentManager manager,
                                          int containerId, int sceneId) {
        // Only the scene id is stored here; show_from_user and fun_entry stay unset for dialogs
        // added this way.
        PremiumDialog dialog = new PremiumDialog();
        Bundle args = new Bundle();
        args.putInt("arg_key_scene", sceneId);
        dialog.setArguments(args);
        manager.beginTransaction().add(containerId, dialog).commitAllowingStateLoss();
        return dialog;
    }

    @Override
    public void dismiss() {
        Logger.logDebug("premium_dialog", "dismiss: 触发了 dismiss");
        // Every dismiss uses the state-loss-tolerant variant, so closing after onSaveInstanceState
        // does not throw.
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySucceed(StringPair pair) {
        // Cleared before dismiss so that onDismiss skips the close report and any follow-up dialog
        // or ad.
        handleDismiss = false;
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClose(IntValue value) {
        // Only the value -1 closes the dialog; any other IntValue is ignored.
        if (value.getValue() == -1) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (handleDismiss) {
            Logger.logDebug("premium_dialog", "onDismiss: 触发了 onDismiss");
            EventReporter.reportSubscribeClose(getArguments().getInt("arg_key_scene"));
            // For pages other than PremiumScene, config one chains the reward dialog, config two
            // the rating dialog, and any other config shows nothing.
            if (!(scene instanceof PremiumScene)) {
                if (AbTestConfig.getInstance().isConfigOne()) {
                    prepareRewardDialog();
                } else if (AbTestConfig.getInstance().isConfigTwo()) {
                    preparePraiseDialog();
                }
            } else {
                onDismissDefault();
            }
        }
        // Scene 1 uploads a home statistic on every dismissal, whether or not a purchase was made.
        if (getSceneId() == 1) {
            StatisticsReporter.getInstance().createBuilder("f000_home")
                    .setAbTest(AbTestConfig.getInstance().getConfigValue())
                    .upload();
        }
        // Called last, so the listener set through DismissListenerDialog runs after the reporting
        // above.
        super.onDismiss(dialog);
    }

    private void onDismissDefault() {
        InterstitialAdManager.getInstance().showDefaultAd("1");
    }

    private void prepareRewardDialog() {
        FragmentActivity activity = getActivity();
        // The follow-up dialog needs a live activity; a missing or finishing one means it is
        // skipped without a log.
        if (activity == null || activity.isFinishing()) return;
        if (FaceUserPrefs.getInstance().isRewardShown()) {
            Logger.logDebug("premium_dialog", "prepareRewardDialog-> 已经展示过激励视频引导");
        } else if (FaceUserPrefs.getInstance().isRewardClaimed()) {
            Logger.logDebug("premium_dialog", "prepareRewardDialog-> 已经领取过激励视频奖励");
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();
            String tag = RewardAdDialog.class.getSimpleName();
            String funEntry = getArguments().getString("fun_entry");
            RewardAdDialog dialog = RewardAdDialog.newInstance(
                    getArguments().getInt("arg_key_scene"), funEntry, "2");
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show(fm, tag);
        }
    }

    private void preparePraiseDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        // Either an earlier display or a claimed reward suppresses the prompt, and only the first
        // check that matches is logged.
        if (FaceUserPrefs.getInstance().isPraiseShown()) {
            Logger.logDebug("premium_dialog", "preparePraiseDialog-> 已经展示过好评");
        } else if (FaceUserPrefs.getInstance().isPraiseClaimNew()) {
            Logger.logDebug("premium_dialog", "preparePraiseDialog-> 已经领取过好评的奖励");
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();
            String tag = PraiseDialog.class.getSimpleName();
            PraiseDialog.newInstance(getArguments().getInt("arg_key_scene"),
                    "2").show(fm, tag);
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
        // The content's onDismiss runs on destroy rather than on dismiss, so it also runs when the
        // fragment is destroyed without being dismissed.
        content.onDismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to content along with the fragment's own lifecycle;
        // pause runs the page-shown hook (onBuyClick) and destroy the page-hidden one (onDismiss).
        content.onBuyClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        content.onResume();
    }
}
