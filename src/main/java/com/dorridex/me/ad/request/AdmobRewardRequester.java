/*
 * Adapts the Google Mobile Ads rewarded-video listener onto the RewardRequester notify methods, so
 * SDK callbacks reach whatever MainThreadDispatcher is bound to this requester. Load success and
 * failure feed the one-shot load outcome. Opening, closing, the reward and leaving the app are
 * forwarded each time they occur, while video start and completion are only logged.
 */
package com.dorridex.me.ad.request;

import android.content.Context;

import com.dorridex.me.ad.option.ShowableAdOption;
import com.dorridex.me.utils.Logger;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobRewardRequester extends AbstractAdRequester implements RewardedVideoAdListener {

    public AdmobRewardRequester(String id, Context context, int flags, ShowableAdOption target) {
        super(id, context, flags, target);
        Logger.logDebug(tag, "AdmobRewardRequester: 创建实例");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The SDK error code passes through unchanged. It is dropped if a load outcome was already
        // dispatched since the last bind.
        notifyFailed(i);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Passes false, which RewardRequester stores as its succeeded flag.
        notifyLoaded(false);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Logger.logDebug(tag, "onRewardedVideoAdOpened: ");
        notifyOpened();
    }

    @Override
    public void onRewardedVideoStarted() {
        Logger.logDebug(tag, "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Logger.logDebug(tag, "onRewardedVideoAdClosed: ");
        notifyClosed();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only the fact of the reward is reported; the RewardItem's contents are not read.
        Logger.logDebug(tag, "onRewarded: ");
        notifyRewarded();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Logger.logDebug(tag, "onRewardedVideoAdLeftApplication: ");
        notifyLeftApplication();
    }

    @Override
    public void onRewardedVideoCompleted() {
        Logger.logDebug(tag, "onRewardedVideoCompleted: ");
    }
}
