/*
 * Static registry that creates one InterstitialAdFetcher per source id on first lookup. Each
 * fetcher builds AdMob interstitial requesters bound to DummyActivity. A shared reward requester,
 * set to auto-show, is also created lazily.
 */
package com.dorridex.me.ad;

import android.content.Context;

import com.dorridex.me.FutureApp;
import com.dorridex.me.ad.dummy.DummyActivity;
import com.dorridex.me.ad.option.AdmobInterstitialOption;
import com.dorridex.me.ad.option.AdmobRewardOption;
import com.dorridex.me.ad.request.AbstractAdRequester;
import com.dorridex.me.ad.request.InterstitialRequester;
import com.dorridex.me.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdRegistry {
    public static final String keyPrefix = "e";

    /**
     * Ids listed here get autoRetry turned off; fetchers for all other ids refill after an ad is
     * consumed.
     */
    private static int[] sourceIds = {
            8359
    };

    /**
     * Fetchers are cached by source id and never removed, so each id keeps one fetcher for the
     * life of the process.
     */
    private static Map<Integer, InterstitialAdFetcher> fetchers = new HashMap<>();

    private static volatile AbstractAdRequester sharedFetcher;

    public static AbstractAdRequester getSharedFetcher() {
        if (sharedFetcher == null) {
            // Created on the first call with source id 8281 and cached for later calls.
            sharedFetcher = AdmobRewardOption.INSTANCE.createRequester(DummyActivity.getInstance(), 8281);
            sharedFetcher.setAutoShow(true);
        }
        return sharedFetcher;
    }

    public static InterstitialAdFetcher getFetcher(final int sourceId) {
        InterstitialAdFetcher fetcher = fetchers.get(sourceId);
        if (fetcher == null) {
            // Builds the log tag; for example, source 8359 gives "e_8359".
            String key = keyPrefix + "_" + sourceId;
            fetcher = new InterstitialAdFetcher(key, FutureApp.getInstance(), DummyActivity.getInstance(), sourceId) {

                @Override
                protected InterstitialRequester createAd(Context context, int sourceId) {
                    return AdmobInterstitialOption.INSTANCE.createRequester(DummyActivity.getInstance(), sourceId);
                }
            };
            // indexOf returns a negative value when the id is absent. So 8359 gets autoRetry false
            // and any other id gets true.
            fetcher.setAutoRetry(CollectionUtils.indexOf(sourceIds, sourceId) < 0);
            fetchers.put(sourceId, fetcher);
        }
        return fetcher;
    }
}
