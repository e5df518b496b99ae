/*
 * Overlays a blurred copy of a report with a lock panel and keeps it there until an unlock event
 * arrives over the default EventBus. show4 registers this object and adds a blur ImageView and an
 * inflated panel to the blur_layout container. It then blurs layout_report asynchronously,
 * consumes container touches while locked, and one second later asks DialogTrigger for a premium
 * dialog. When that dialog is dismissed, or a hidden DialogVisibilityEvent arrives, the A/B config
 * picks a reward-video button or a praise button; the shared rewardShown flag lets only one of
 * them be inflated. Handlers for StringPair, PraiseUnlockEvent and RewardUnlockEvent remove the
 * overlay, set dismissed and unregister; the reward listener here posts the last of these.
 */
package com.dorridex.me.engine.face;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorridex.me.activity.BaseAdActivity;
import com.dorridex.me.activity.praise.PraiseActivity;
import com.dorridex.me.ad.request.AbstractAdRequester;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.ad.request.TimeoutListenerGroup;
import com.dorridex.me.ad.request.VideoAdLogCallback;
import com.dorridex.me.dialog.DialogTrigger;
import com.dorridex.me.dialog.DialogVisibilityEvent;
import com.dorridex.me.dialog.PremiumDialog;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.entity.FaceUserPrefs;
import com.dorridex.me.entity.misc.pair.PraiseUnlockEvent;
import com.dorridex.me.entity.misc.pair.RewardUnlockEvent;
import com.dorridex.me.entity.misc.pair.StringPair;
import com.dorridex.me.utils.BlurHelper;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.RxUtils;
import com.dorridex.me.utils.callback.ResultCallback;
import com.dorridex.me.widget.CircleLoadingView;

import future.me.old.baby.astrology.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * While registered, the default EventBus holds a reference to this object and through it to the
 * activity and views, so unregisterEvents must run when the screen goes away unless an unlock
 * already did it.
 */
public class FaceReportBlurManager {

    private final AppCompatActivity activity;
    /**
     * Once true, the touch listener from show4 stops consuming events and a later show4 adds no
     * overlay; only the three unlock handlers set it, and nothing resets it.
     */
    private boolean dismissed; // 是否已经解锁

    private final int reportId;
    private CircleLoadingView loadingView;
    /**
     * Created on the first reward tap and reused afterwards, so its single listener and that
     * listener's rewarded flag last as long as this manager.
     */
    private TimeoutListenerGroup rewardAd; // 激励视频广告

    private FrameLayout blurContainer;
    private ViewGroup blurView;
    private ImageView blurImage;
    /**
     * Shared guard for both the reward and the praise button: whichever setup runs first sets it,
     * and every later setup call returns early.
     */
    private boolean rewardShown;
    /**
     * Assigned only in setupRewardButton, so the reward panel must be inflated before
     * startRewardAd reads it; that panel's click listener is the only caller.
     */
    private View rewardButtonContainer;
    private String sessionKey;

    /**
     * Gates only the three unlock handlers; show4, dialog handling and ad callbacks ignore it.
     */
    private boolean enabled = true;
    /**
     * Updated as a side effect inside the reportFrontEmpty calls (1 in show4, 2 for the reward
     * button, 3 for the praise button) and read by every reportCenterEmpty call, so click reports
     * carry the stage last shown.
     */
    private int reportStep = 1; // 1(显示高斯)/2(显示激励视频按钮)/3(显示好评按钮)
    /**
     * Only stores the arguments; no views are touched and nothing is registered until show4.
     */
    public FaceReportBlurManager(AppCompatActivity activity, int reportId, String key) {
        this.activity = activity;
        this.reportId = reportId;
        this.sessionKey = key;
    }

    /**
     * The isRegistered check lets this run repeatedly, for example after an unlock handler has
     * already unregistered.
     */
    public void unregisterEvents() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    @SuppressWarnings("unused") // 通过反射调用
    public void onPaySucceed(StringPair evt) {
        // When disabled the event is dropped entirely: the overlay stays and the subscription
        // stays active, so a later event can still unlock after setEnabled(true).
        if (!enabled) return;
        if (blurImage != null && blurContainer != null) { // 解锁之后去掉高斯图片
            // The parent check makes removal a no-op when the view was never added (show4 after
            // dismissal) or was already removed by an earlier unlock.
            if (blurImage.getParent() != null) blurContainer.removeView(blurImage);
        }
        if (blurView != null && blurContainer != null) { // 解锁之后去掉解锁
            if (blurView.getParent() != null) blurContainer.removeView(blurView);
        }
        // From here the container touch listener returns false, letting touches reach the report.
        dismissed = true; // 标志着画面已经被解开
        // Unregistering also stops DialogVisibilityEvent delivery, so onDialogEvent no longer sets
        // up guide buttons after an unlock.
        unregisterEvents();
    }

    /** 解锁好评成功 */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    @SuppressWarnings("unused") // 通过反射调用
    public void onPraiseSucceed(PraiseUnlockEvent evt) {
        // Same steps as onPaySucceed, for a PraiseUnlockEvent.
        if (!enabled) return;
        if (blurImage != null && blurContainer != null) { // 解锁之后去掉高斯图片
            if (blurImage.getParent() != null) blurContainer.removeView(blurImage);
        }
        if (blurView != null && blurContainer != null) { // 解锁之后去掉解锁
            if (blurView.getParent() != null) blurContainer.removeView(blurView);
        }
        dismissed = true; // 标志着画面已经被解开
        unregisterEvents();
    }

    /** 激励视频解锁成功 */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    @SuppressWarnings("unused") // 通过反射调用
    public void onRewardSucceed(RewardUnlockEvent evt) {
        // Same steps as onPaySucceed; this event is posted by the reward-ad listener built in
        // startRewardAd once onAdReset has run.
        if (!enabled) return;
        if (blurImage != null && blurContainer != null) { // 解锁之后去掉高斯图片
            if (blurImage.getParent() != null) blurContainer.removeView(blurImage);
        }
        if (blurView != null && blurContainer != null) { // 解锁之后去掉解锁
            if (blurView.getParent() != null) blurContainer.removeView(blurView);
        }
        dismissed = true; // 标志着画面已经被解开
        unregisterEvents();
    }

    /**
     * Affects only the unlock handlers; events that arrive while disabled are dropped, not queued.
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * Returns at once when SkuManager reports the feature for reportId: no registration, overlay,
     * touch interception or timed dialog. Otherwise container must hold a FrameLayout with id
     * blur_layout and a ViewGroup with id layout_report, since both are cast directly.
     */
    public void show4(View container) {
        if (SkuManager.hasFeature(reportId)) return;

        // Guards against registering twice on repeated show4 calls, which greenrobot EventBus
        // rejects with an exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        blurContainer = (FrameLayout) container.findViewById(R.id.blur_layout);
        final ViewGroup reportLayout = (ViewGroup) container.findViewById(R.id.layout_report);

        // Both overlay views are created anew on each call, so the fields always point at the
        // latest pair.
        blurImage = new ImageView(activity);
        blurImage.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        blurImage.setLayoutParams(lp);

        // Inflated without a parent, so the panel takes FrameLayout's default params, match parent
        // in both directions, when added below.
        blurView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_face_blur, null);
        blurView.findViewById(R.id.textView_face_blur_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true for includeCurrent, where the timed call below passes false; the
                // click is then reported with action 1 and the current reportStep.
                FaceReportBlurManager.this.showGuideDialog(true);
                EventReporter.reportCenterEmpty(reportId, reportStep, 1);
            }
        });

        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch that reaches the container while locked;
                // after an unlock it returns false and normal handling resumes.
                return !dismissed; // 设置了这个之后，就会拦截touch事件
            }
        });

        // A show4 call after an unlock skips the overlay but still schedules the guide dialog
        // below.
        if (!dismissed) {
            // A clickable image absorbs taps aimed at the report underneath, and disabling sound
            // keeps those swallowed taps silent.
            blurImage.setClickable(true);
            blurImage.setSoundEffectsEnabled(false);
            // Adding the image first keeps the lock panel drawn above the blur.
            blurContainer.addView(blurImage);
            blurContainer.addView(blurView);

            // The bitmap arrives through onNext and goes to showBlurredBitmap, which also makes
            // layout_report visible if it was hidden; errors and completion are ignored, so a
            // failed blur leaves the image empty.
            BlurHelper.blurView(reportLayout, 18, Color.BLACK, new rx.Observer() {
                public void showBlurredBitmap(Bitmap blurredBitmap) {
                    blurImage.setImageBitmap(blurredBitmap);
                    if (reportLayout.getVisibility() != View.VISIBLE) {
                        reportLayout.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onCompleted() {}
                @Override
                public void onError(Throwable e) {}
                @Override
                public void onNext(Object bitmap) {
                    showBlurredBitmap((Bitmap) bitmap);
                }
            });

            // Step 1 is reported only while no guide button exists, so a later show4 does not
            // reset reportStep from 2 or 3 back to 1.
            if (!rewardShown) {
                EventReporter.reportFrontEmpty(reportId, reportStep = 1);
            }
        }

        // 1s 后显示引导导购页面
        rx.Observable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RxUtils.SimpleSubscriber() {
            @Override
            public void onNext(Object tick) {
                onTick((Long) tick);
            }

            // The timer emits a single value after 1000 ms on the main thread; the subscription is
            // ended before the dialog is requested, and the tick value itself is unused.
            public void onTick(Long aLong) {
                unsubscribe();
                FaceReportBlurManager.this.showGuideDialog(false);
            }
        });
    }

    /**
     * Reached only from a dialog dismissal or a hidden DialogVisibilityEvent; the log line runs
     * even when the guard below returns.
     */
    private void setupRewardButton() {
        Logger.logDebug("FaceReportBlurManager", "setupRewardBtn-> 展示了激励视频的按钮");
        if (rewardShown) return;
        // The flag is set before the stub lookup, so a missing stub still blocks any later reward
        // or praise setup.
        rewardShown = true;

        ViewStub viewStub = (ViewStub) blurView.findViewById(R.id.viewStub_face_blur_reward);
        // A ViewStub replaces itself in the hierarchy once inflated, so finding none here means
        // the panel was already inflated or the layout lacks the stub.
        if (viewStub == null) return;
        View rewardLayout = viewStub.inflate();
        rewardLayout.setVisibility(View.VISIBLE);
        // These two views are what the ad flow toggles between the button and the loading spinner.
        rewardButtonContainer = rewardLayout.findViewById(R.id.reward_button_container);
        loadingView = (CircleLoadingView) rewardLayout.findViewById(R.id.loadProgressBar);
        rewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRewardAd();
            }
        });

        // The assignment inside the call moves reportStep to 2 for all later center reports.
        EventReporter.reportFrontEmpty(reportId, reportStep = 2);

        EventReporter.reportVideoAd(sessionKey, "3");
    }

    /**
     * Casts the activity to BaseAdActivity, so this path requires the host activity to extend it.
     */
    private void startRewardAd() {
        final BaseAdActivity adActivity = (BaseAdActivity) activity;
        // The visibility check drops taps while an ad is loading, because accept below hides the
        // button until onAdFailed or onAdPrepared restores it.
        if (adActivity != null && rewardButtonContainer.getVisibility() == View.VISIBLE) {
            if (rewardAd == null) {
                // Built once; later taps reuse the same group and listener rather than adding
                // another.
                rewardAd = new TimeoutListenerGroup(15000L);
                rewardAd.addListener(new VideoAdLogCallback() {
                    private boolean rewarded;
                    @Override
                    public void onAdFailed(AdRequester requester) {
                        // Restores the button and stops the spinner before the no-ad toast; no
                        // reward state changes, so the user can tap again.
                        super.onAdFailed(requester);
                        rewardButtonContainer.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.INVISIBLE);
                        loadingView.stop();

                        Toast.makeText(activity, R.string.tip_no_ad, Toast.LENGTH_SHORT).show();
                        EventReporter.reportToastAd(sessionKey, "3");
                    }

                    @Override
                    public void onAdPrepared(AdRequester requester) {
                        // The button is made visible again before showing, so a later tap can pass
                        // the visibility check in startRewardAd.
                        super.onAdPrepared(requester);
                        rewardButtonContainer.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.INVISIBLE);
                        loadingView.stop();

                        ((AbstractAdRequester) requester).show();
                    }

                    @Override
                    public void onAdReset(AdRequester requester) {
                        super.onAdReset(requester);
                        // Records the claim in FaceUserPrefs, which onDialogEvent checks before
                        // setting up the reward button, and arms this listener to post the unlock
                        // in onAdLoaded.
                        FaceUserPrefs.getInstance().markRewardClaimed();
                        rewarded = true;
                    }

                    @Override
                    public void onAdLoaded(AdRequester requester) {
                        super.onAdLoaded(requester);

                        // A getFinishedAt above zero reports satisfied true; below zero reports
                        // false plus another video-ad report; exactly zero reports false and
                        // nothing else.
                        EventReporter.reportVideoAdSatisfy(sessionKey, getFinishedAt() > 0, "3");
                        if (getFinishedAt() < 0) {
                            EventReporter.reportVideoAd(sessionKey, "3");
                        }

                        // Unlocks only if onAdReset has run on this listener. rewarded is never
                        // cleared, so any later load also sends the RewardUnlockEvent that
                        // onRewardSucceed handles.
                        if (rewarded) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RewardUnlockEvent());
                        }
                    }

                    @Override
                    public void onAdShown(AdRequester requester) {
                        super.onAdShown(requester);
                        // isClosed picks source "4" instead of "3" for the show report;
                        // onAdClicked below uses the same rule.
                        if (isClosed()) {
                            EventReporter.reportVideoShow(sessionKey, "4");
                        } else {
                            EventReporter.reportVideoShow(sessionKey, "3");
                        }
                    }

                    @Override
                    public void onAdClicked(AdRequester requester) {
                        super.onAdClicked(requester);
                        if (isClosed()) {
                            EventReporter.reportVideoClick(sessionKey, "4");
                        } else {
                            EventReporter.reportVideoClick(sessionKey, "3");
                        }
                    }
                });
            }

            // showAd receives the callback, the shared listener group, the session key and the
            // source "3".
            adActivity.showAd(new ResultCallback<Void>() {
                @Override
                public void accept(Void result) {
                    // Runs when showAd accepts. onAdFailed and onAdPrepared restore the button
                    // and stop the spinner.
                    rewardButtonContainer.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.start();
                }
            }, rewardAd, sessionKey, "3");

            // 统计：点击
            EventReporter.reportCenterEmpty(reportId, reportStep, 2);
            // Both reports run on every tap that passes the visibility check, regardless of the ad
            // result; the center report carries action 2.
            EventReporter.reportWatchVideoAd(sessionKey, "3");
        }
    }

    /**
     * Shares rewardShown with setupRewardButton, so only one of the two buttons is ever inflated
     * per manager.
     */
    private void setupPraiseButton() {
        Logger.logDebug("FaceReportBlurManager", "setupPraiseBtn-> 展示了好评引导按钮");
        if (rewardShown) return;
        rewardShown = true;

        ViewStub viewStub = (ViewStub) blurView.findViewById(R.id.viewStub_face_blur_praise);
        if (viewStub == null) return;
        View praiseLayout = viewStub.inflate();
        praiseLayout.setVisibility(View.VISIBLE);
        // Tapping opens the rating flow and reports action 3; the overlay stays until a
        // PraiseUnlockEvent reaches onPraiseSucceed, and the button stays tappable.
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到好评引导页
                PraiseActivity.rateApp(activity, reportId, 3);

                EventReporter.reportCenterEmpty(reportId, reportStep, 3);
                EventReporter.reportRate5Stars(reportId, "3");
            }
        });

        // 更新事件的统计
        EventReporter.reportFrontEmpty(reportId, reportStep = 3);
        EventReporter.reportRateGuide(reportId, "3");
    }

    /**
     * A null dialog means no dismiss listener, and neither is one set when neither A/B config
     * matches; onDialogEvent is then the only route to a guide button.
     */
    private void showGuideDialog(boolean includeCurrent) {
        PremiumDialog dialog = DialogTrigger.showPremiumDialogFrom(reportId, activity.getClass(), includeCurrent, sessionKey);
        if (dialog == null) return;

        // 弹窗关闭后引导激励视频
        if (AbTestConfig.getInstance().isConfigOne()) {
            // Config one: on dismiss, inflate the reward button if none exists and isRewardShown
            // is true; if a button already exists and the feature is still not owned, send the
            // video-ad report again.
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (!rewardShown && FaceUserPrefs.getInstance().isRewardShown()) {
                        setupRewardButton();
                    } else if (rewardShown && FaceUserPrefs.getInstance().isRewardShown() && !SkuManager.hasFeature(reportId)) {
                        EventReporter.reportVideoAd(sessionKey, "3");
                    }
                }
            });

            // 弹窗关闭后引导五星好评
        } else if (AbTestConfig.getInstance().isConfigTwo()) {
            // Config two mirrors this for the praise button, requiring isPraiseShown true and
            // isPraiseClaimNew false.
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (!rewardShown && FaceUserPrefs.getInstance().isPraiseShown()
                            && !FaceUserPrefs.getInstance().isPraiseClaimNew()) {
                        setupPraiseButton();
                    } else if (rewardShown &&
                            FaceUserPrefs.getInstance().isPraiseShown() &&
                            !FaceUserPrefs.getInstance().isPraiseClaimNew()) {
                        EventReporter.reportRateGuide(reportId, "3");
                    }
                }
            });
        }
    }

    // 导购弹窗关闭后显示引导按钮
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    @SuppressWarnings("unused") // 通过反射调用
    public void onDialogEvent(DialogVisibilityEvent evt) {
        // 满足条件以后才会去触发引导按钮
        if (rewardShown) return; // 不要重复加载
        // Shown dialogs are ignored, and the rewardShown check above makes this a no-op once
        // either button exists, including one created by a dismiss listener.
        if (evt.visible) return;

        // Unlike the dismiss listener, this path checks isRewardClaimed, which onAdReset sets,
        // rather than isRewardShown.
        if (AbTestConfig.getInstance().isConfigOne()) {
            if (!FaceUserPrefs.getInstance().isRewardClaimed()) {
                setupRewardButton();
            }
        } else if (AbTestConfig.getInstance().isConfigTwo()) {
            // This praise path checks only isPraiseClaimNew, not isPraiseShown.
            if (!FaceUserPrefs.getInstance().isPraiseClaimNew()) {
                setupPraiseButton();
            }
        }
    }

    /**
     * Reports action 4 with the current reportStep unless the feature is owned, and returns false
     * in every case.
     */
    public boolean recordExposure() {
        if (!SkuManager.hasFeature(reportId)) {
            EventReporter.reportCenterEmpty(reportId, reportStep, 4);
        }
        return false;
    }
}
