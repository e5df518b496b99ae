/*
 * Application subclass that publishes itself through a static getter and then runs startup in a
 * fixed order: notification setup, process-start marking, AppBootstrap.init, activity tracking,
 * then an interstitial load unless this is the first launch. MultiDex is installed in
 * attachBaseContext, before onCreate. Configuration changes are forwarded to the language manager.
 * A lazily built ExoPlayer disk cache is shared through a static accessor.
 */
package com.dorridex.me;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import com.dorridex.me.ad.InterstitialAdManager;
import com.dorridex.me.engine.face.FaceUserPrefs;
import com.dorridex.me.engine.face.LanguageManager;
import com.dorridex.me.engine.notify.NotifyInitializer;
import com.dorridex.me.utils.ActivityHelper;
import com.dorridex.me.utils.Logger;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.Locale;

public class FutureApp extends Application {

    private static Application appInstance;
    private static Cache mediaCache;

    @Override
    public void onCreate() {
        super.onCreate();
        if (shouldSkipInit()) {
            return;
        }
        // Must be set before AppBootstrap.init, because the AppBootstrap constructor reads
        // getInstance and keeps the result.
        appInstance = this;
        initEngine();
        FaceUserPrefs.markProcessStart();
        AppBootstrap.getInstance().init();
        ActivityHelper.getInstance(this);
        initInterstitialAds();
    }

    private void initInterstitialAds(){
        InterstitialAdManager adManager = InterstitialAdManager.getInstance();
        boolean isFirstStart = adManager.isFirstStart();
        // No ad is loaded on the first launch; later launches request the ad with id "1".
        if (isFirstStart) {
            Logger.logDebug("InterstitialAdManager", "首次启动App，不请求广告");
            return;
        }
        adManager.loadAd("1");
    }

    /**
     * True when the default locale lays text out right-to-left, such as Arabic or Hebrew.
     */
    public static boolean isRtlLayout() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    private void initEngine() {
        new NotifyInitializer().init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so classes in secondary dex files can be loaded before onCreate and the
        // startup code run.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageManager.applyConfiguration(newConfig);
    }

    public static Application getInstance() {
        return appInstance;
    }

    /**
     * synchronized so concurrent first callers share a single SimpleCache on the "exo_media"
     * directory. The evictor limit is 200 * 1024 * 1024 = 209,715,200 bytes, and least recently
     * used content is evicted beyond that. getInstance must already be set, so this needs onCreate
     * to have run.
     */
    public synchronized static Cache getMediaCache() {
        if (mediaCache == null) {
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(200 * 1024 * 1024);
            mediaCache = new SimpleCache(new File(getInstance().getCacheDir(), "exo_media"), evictor);
        }
        return mediaCache;
    }

    /**
     * Returns false, so onCreate always goes through the full startup.
     */
    private boolean shouldSkipInit() {
        return false;
    }
}
