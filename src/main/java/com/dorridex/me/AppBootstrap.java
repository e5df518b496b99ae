/*
 * Runs the app's startup sequence once, from a lazily created singleton tied to the Application
 * instance. init turns on channel debugging for the special config and initializes the statistics
 * reporter on every call. A flag then stops repeat calls. The first call sets up crash reporting
 * and app language, and, only in the main process, starts config loading, billing, SKU prices,
 * statistics upload, buy-channel tracking, dialogs and the ad SDK. The Crashlytics debug flag is
 * written last, after Fabric has been started.
 */
package com.dorridex.me;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.cs.bd.ad.AdSdk;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.channel.ChannelApi;
import com.cs.bd.channel.data.bean.ChannelInfo;
import com.cs.statistic.StatisticsManager;
import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.billing.sku.SkuPriceManager;
import com.dorridex.me.engine.buysdk.BuyChannelSdk;
import com.dorridex.me.engine.face.LanguageManager;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.user.UserInstallTracker;
import com.dorridex.me.dialog.DialogTrigger;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.AppUtils;
import com.dorridex.me.utils.helper.SaveStateFetcher;

import future.me.old.baby.astrology.R;
import io.fabric.sdk.android.Fabric;

public class AppBootstrap {

    private Application app;
    private boolean initialized;

    private AppBootstrap() {
        // FutureApp.getInstance returns a static that FutureApp.onCreate sets before it calls
        // getInstance here. If the singleton were built before that, app would stay null.
        app = FutureApp.getInstance();
    }


    public static AppBootstrap getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * The method is synchronized, and the initialized check comes after the channel-debug and
     * statistics steps. Those two steps therefore rerun on every call, while everything below runs
     * only the first time.
     */
    public synchronized void init() {
        if (AppConfig.isSpecialConfig(app)) {
            ChannelApi.enableDebug();
        }
        StatisticsReporter.init(app);
        if (initialized) {
            return;
        }
        initialized = true;

        initCrashReporting();
        LanguageManager.applyAppLanguage(app);

        // Other processes of the same package fail this check because their process name differs.
        // They get only crash reporting and language setup.
        if (isMainProcess()) {
            initModules();
        }
        setDebugFlag();
    }

    private void initCrashReporting() {
        Fabric.with(app, new Crashlytics());
    }

    private void setDebugFlag() {
        final boolean enabled = AppConfig.isSpecialConfig(app);
        Crashlytics.setBool("Debug", enabled);
    }

    private boolean isMainProcess() {
        return app.getPackageName().equals(AppUtils.getCurrentProcessName(app));
    }

    private void initModules() {

        StatisticsReporter.enableDebugLog();
        // Install tracking runs early because initStatistics later reads the install time and
        // test-user flag from the same tracker to build the ad SDK's client params.
        UserInstallTracker.getInstance().handleLaunch();
        initTaskRunner();

        PayManager.getInstance().init(app);
        SaveStateFetcher.init(app);
        SkuPriceManager.getInstance().init();
        StatisticsReporter.getInstance().scheduleUpload();
        StatisticsReporter.getInstance().uploadUserInfo(app);
        BuyChannelSdk.initBuySdk(app);
        AppUtils.uploadUsingTime();
        DialogTrigger.register();
        initStatistics();
    }

    /**
     * Two channel values go to the ad SDK. ClientParams gets the channel from ChannelApi.
     * AdSdk.init separately gets the channel string from app resources.
     */
    private void initStatistics() {
        ChannelInfo commerceConfig = ChannelApi.getChannelInfo(app);
        ClientParams privateParams = new ClientParams(commerceConfig.getChannel(), UserInstallTracker.getInstance().getInstallTime(), UserInstallTracker.getInstance().isTestUser());
        String userId = StatisticsManager.getUserId(app);
        String gaid = StatisticsManager.getGoogleAdID(app);
        String channel = app.getString(R.string.cfg_commerce_data_channel);
        AdSdk.init(app, app.getPackageName(), userId, gaid, channel, privateParams);
    }

    private void initTaskRunner() {
        HoroscopeRepository.getInstance().loadBaseConfig();
    }

    /**
     * Initialization-on-demand holder: class loading builds INSTANCE on the first getInstance
     * call, once and thread-safely, without explicit locking.
     */
    private static final class Holder {
        private static final AppBootstrap INSTANCE = new AppBootstrap();
    }
}
