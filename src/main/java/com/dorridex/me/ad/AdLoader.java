/*
 * Builds and submits one ad-load request to AdSdk. Callers first set context, ad type and source
 * keys, and may add pending sources and per-source external loaders. loadAd then adds the buy
 * channel, install days and user type, and wraps the listener in MainThreadAdListener. If any
 * loader was registered, the SDK gets an OuterAdLoader. It looks up the loader by a "source_style"
 * key and runs it on the main thread with a MainThreadDispatcher that carries the SDK callback.
 */
package com.dorridex.me.ad;

import android.content.Context;
import android.text.TextUtils;

import com.common.log.util.LogUtils;
import com.cs.bd.ad.AdSdk;
import com.cs.bd.ad.params.AdLoadParams;
import com.cs.bd.ad.params.AdSources;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.source.info.AdSourceInfo;
import com.cs.bd.common.utils.thread.ThreadManager;
import com.dorridex.me.engine.buysdk.BuyChannelSdk;
import com.dorridex.me.engine.user.UserInstallTracker;
import com.dorridex.me.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdLoader {

    private Context context;
    private List<AdSources.Entry> pendingAds;
    private int adType;
    private Map<String, AdSourceLoader> loaders;
    /**
     * setSources must be called before loadAd, since loadAd iterates this array directly; a null
     * array throws NullPointerException.
     */
    private AdSourceKey[] sources;

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSources(AdSourceKey... sources) {
        this.sources = sources;
    }

    /**
     * Each key becomes an SDK entry straight away; duplicates are kept in insertion order.
     */
    public void addPendingAd(AdSourceKey pendingAd) {
        if (pendingAds == null) {
            pendingAds = new ArrayList<>();
        }
        pendingAds.add(pendingAd.toAdSourceConfig());
    }

    /**
     * For example, source 3 with style 2 gives "3_2". Registration and lookup both go through this
     * method, so the two keys always match.
     */
    private String buildKey(int source, int style) {
        return source + "_" + style;
    }

    /**
     * Registering a second loader for the same source and style replaces the first.
     */
    public void registerLoader(AdSourceKey adKey, AdSourceLoader loader) {
        if (loaders == null) {
            loaders = new HashMap<>();
        }
        String key = buildKey(adKey.source, adKey.style);
        loaders.put(key, loader);
    }

    public void loadAd(final AdListener listener) {
        String channel = BuyChannelSdk.getBuyChannel();
        int installDays = UserInstallTracker.getInstance().getInstallDays();
        AdLoadParams.Builder adRequestBuilder = new AdLoadParams.Builder(context, adType, null, new MainThreadAdListener(listener))
                .buyChannel(channel)
                .installDays(installDays)
                .userType(BuyChannelSdk.getUserType());
        AdSources.Builder sourceBuilder = new AdSources.Builder();
        for (AdSourceKey source : sources) {
            sourceBuilder.add(new AdSources.Entry(source.source, source.style));
        }
        adRequestBuilder.adSources(sourceBuilder.build());
        // The pending-source list is passed only when at least one pending ad was added.
        if (!CollectionUtils.isEmpty(pendingAds)) {
            AdSources.Builder pendingBuilder = new AdSources.Builder();
            for (AdSources.Entry pendingAd : pendingAds) {
                pendingBuilder.add(pendingAd);
            }
            adRequestBuilder.pendingAdSources(pendingBuilder.build());
        }
        // With no registered loaders the SDK gets no OuterAdLoader, and external loading is never
        // attempted.
        if (loaders != null && loaders.size() > 0) {
            adRequestBuilder.outerAdLoader(new OuterAdLoader() {
                @Override
                public void loadAd(final OuterAdLoader.Callback callback) {
                    LogUtils.debug("AdLoader", "loadAd: 开始检查 outLoad");
                    final AdSourceInfo asc = getAdSource();
                    // Each early return below leaves the callback uncalled: a missing source or
                    // callback, no loader for the key, or an empty unit id.
                    if (asc == null || callback == null) {
                        LogUtils.debug("AdLoader", "loadAd: 部分参数为null，终止外部加载");
                        return;
                    }
                    int mType = asc.getAdSourceType();
                    int mStyle = asc.getAdStyle();
                    String key = buildKey(mType, mStyle);
                    final AdSourceLoader loader = loaders.get(key);
                    if (loader == null) {
                        LogUtils.debug("AdLoader", "loadAd: 无法获取到对应的外部加载器，AdSourceType_type:" + key);
                        return;
                    }
                    LogUtils.debug("AdLoader", "loadAd: AdSource" + asc + " 对应的广告 key= " + key);
                    // A null unit id becomes "" through orDefault, so null and empty ids both stop
                    // the load.
                    String id = (String) CollectionUtils.orDefault(asc.getAdUnitId(), "");
                    if (TextUtils.isEmpty(id)) {
                        LogUtils.debug("AdLoader", "loadAd: 外部加载所需的广告单元id为空，终止外部加载");
                        return;
                    }
                    final MainThreadDispatcher dispatcher = new MainThreadDispatcher(callback, asc, listener);
                    // The loader always runs on the main thread, even if the SDK calls this from a
                    // worker thread.
                    ThreadManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            loader.loadAd(AdLoader.this.context, dispatcher, asc);
                        }
                    });
                }

                @Override
                public long getTimeout() {
                    // 10_000 ms, that is 10 seconds, is the timeout reported to the SDK for this
                    // outer loader.
                    return 10_000;
                }
            });
        }
        AdSdk.loadAd(adRequestBuilder.build());
    }
}
