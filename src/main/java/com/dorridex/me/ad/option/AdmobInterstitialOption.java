/*
 * Singleton option for Google interstitial ads under source key (8, 2). It builds
 * InterstitialRequesters that all share one click listener, recognises InterstitialAd objects
 * returned by a load, and shows them by casting the requester's ad.
 */
package com.dorridex.me.ad.option;

import android.content.Context;

import com.dorridex.me.FutureApp;
import com.dorridex.me.ad.AdLoader;
import com.dorridex.me.ad.AdSourceKey;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.ad.request.InterstitialRequester;
import com.dorridex.me.utils.ActivityHelper;
import com.dorridex.me.utils.Logger;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialOption extends FullscreenAdOption {

	public static final String TAG = "c";
	public static final AdmobInterstitialOption INSTANCE = new AdmobInterstitialOption();

	/**
	 * Shared by every requester from createRequester; after the base callback it hands a runnable
	 * and 200L to com.cs.bd.c.a.f.b.a().b, and that runnable finishes any AdActivity through
	 * ActivityHelper.
	 */
	private final AdRequester.AdRequesterListener clickListener = new AdRequester.AdRequesterListener() {

		@Override
		public void onAdClicked(final AdRequester requester) {
			super.onAdClicked(requester);
			com.cs.bd.c.a.f.b.a().b(new Runnable() {

				@Override
				public void run() {
					Logger.logDebug(TAG, "onAdClicked: 触发Admob点击，强制关闭所有 Admob 界面");

					ActivityHelper.getInstance(FutureApp.getInstance()).finishActivity(AdActivity.class);
				}

			}, 200L);
		}

	};

	private AdmobInterstitialOption() {
		super(TAG, new AdSourceKey(8, 2));
	}

	@Override
	public void loadAd(AdRequester requester, AdLoader loader) {

		// Only resolves the SDK classes: if either is absent the class literal throws, and
		// LoadingState.onActive catches that and leaves key (8, 2) out of the request.
		logClasses(InterstitialAd.class, AdActivity.class);

	}

	public InterstitialRequester createRequester(Context context, int adId) {
		logClasses(InterstitialAd.class, AdActivity.class);
		InterstitialRequester requester = new InterstitialRequester(TAG, context, adId, this);
		requester.addListener(clickListener);
		return requester;
	}

	@Override
	public boolean canHandle(Object adObject) {
		return adObject instanceof InterstitialAd;
	}

	@Override
	public void show(InterstitialRequester requester) {
		((InterstitialAd) requester.getAd()).show();
	}

}
