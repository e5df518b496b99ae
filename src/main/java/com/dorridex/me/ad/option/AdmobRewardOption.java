/*
 * Option for Google rewarded video ads that declares no source keys of its own. Instead loadAd
 * marks key (8, 4) pending on the AdLoader and registers a loader callback, which initialises
 * MobileAds, binds the SDK's rewarded video instance to the requester and starts a load. canUse
 * only logs the mediation adapter, isReady and show work on the bound ad, and onRequesterDestroyed
 * releases it with the requester's context.
 */
package com.dorridex.me.ad.option;

import android.content.Context;

import com.dorridex.me.ad.AdLoader;
import com.dorridex.me.ad.AdSourceKey;
import com.dorridex.me.ad.AdSourceLoader;
import com.dorridex.me.ad.MainThreadDispatcher;
import com.dorridex.me.ad.request.AbstractAdRequester;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.ad.request.AdmobRewardRequester;
import com.dorridex.me.utils.CollectionUtils;
import com.dorridex.me.utils.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class AdmobRewardOption extends ShowableAdOption {

	private static final AdSourceKey adType = new AdSourceKey(8, 4);
	public static volatile AdmobRewardOption INSTANCE = new AdmobRewardOption();

	private AdmobRewardOption() {
		super("AdmobRewardOpt");
	}

	@Override
	public boolean canHandle(Object adObject) {
		return adObject instanceof RewardedVideoAd;
	}

	public AbstractAdRequester createRequester(Context context, int adId) {
		logClasses(RewardedVideoAd.class);
		return new AdmobRewardRequester("AdmobRewardOpt", context, adId, this);
	}

	@Override
	public boolean canUse(Object adResult, AdRequester requester) {

		// The adapter name is only logged, and a throw while reading it is caught, so it cannot
		// turn a usable ad into a rejection; the verdict comes from the base canUse.
		if (adResult instanceof RewardedVideoAd) {
			RewardedVideoAd ad = (RewardedVideoAd) adResult;
			try {
				Logger.logDebug("AdmobRewardOpt", "canUse: Mediation Name:" + ad.getMediationAdapterClassName());
			} catch (Throwable error) {
				error.printStackTrace();
				Logger.logDebug("AdmobRewardOpt", "canUse: 获取 Mediation Name 发生异常：" + error);
			}

		}

		return super.canUse(adResult, requester);
	}

	@Override
	public void onRequesterDestroyed(AdRequester requester) {
		super.onRequesterDestroyed(requester);

		// Needs the requester's context, so DestroyedState.clear calls this before it nulls that
		// context.
		Object adObj = requester.getAd();
		if (adObj instanceof RewardedVideoAd) {
			((RewardedVideoAd) adObj).destroy(requester.getContext());
		}

	}

	@Override
	public boolean isReady(AbstractAdRequester requester) {
		Object adObj = requester.getPayload();
		if (adObj instanceof RewardedVideoAd) {
			return ((RewardedVideoAd) adObj).isLoaded();
		}

		return false;
	}

	@Override
	public void loadAd(AdRequester requester, AdLoader loader) {
		logClasses(RewardedVideoAd.class);

		// Throws ClassCastException for any other requester type; LoadingState.onActive catches it
		// and skips this option.
		final AdmobRewardRequester rewardRequester = (AdmobRewardRequester) requester;

		loader.addPendingAd(adType);
		loader.registerLoader(adType, new AdSourceLoader() {

			@Override
			public void loadAd(Context context, MainThreadDispatcher dispatcher, com.cs.bd.ad.source.info.AdSourceInfo option) {
				RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

				final Context requesterContext = rewardRequester.getContext();
				// A null context means the requester was cleared before this callback arrived, so
				// destroy() is called and nothing is loaded.
				if (requesterContext == null) {
					Logger.logDebug(rewardRequester.tag, "loadOutAd: 当广告SDK回调时 AdRequester 已经被销毁");

					rewardRequester.destroy();
					return;
				}

				// sdkId comes from option.h(); unitId is the first element of option.g(), falling
				// back to an empty string.
				String sdkId = option.h();
				String unitId = CollectionUtils.getFirstOrDefault(option.g(), "");

				MobileAds.initialize(context.getApplicationContext(), sdkId);
				rewardedVideoAd.setRewardedVideoAdListener(rewardRequester);
				rewardRequester.bind(rewardedVideoAd, dispatcher);

				Logger.logDebug(rewardRequester.tag, "sdkID=" + sdkId + "    unitId=" + unitId);

				rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());

				// If the requester can already show right after loadAd, the load is reported as
				// successful at once instead of waiting for the SDK listener set above.
				if (rewardRequester.canShow()) {
					Logger.logDebug(rewardRequester.tag, "loadOutAd: 当前 Admob 平台已经存在缓存好的广告，直接判定加载成功");

					rewardRequester.notifyLoaded(true);
				} else {
					Logger.logDebug(rewardRequester.tag, "loadOutAd: 通过 admob.loadAd 获取广告");
				}

			}

		});

	}

	@Override
	public void show(AbstractAdRequester requester) {
		((RewardedVideoAd) requester.getAd()).show();
	}

}
