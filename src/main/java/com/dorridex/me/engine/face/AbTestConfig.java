/*
 * Takes a server DatasResponse and spreads it out from one shared instance. Banner, position and
 * slot ad configs are indexed by their numeric ad position in three in-memory SparseArrays. The
 * first conf item's value is written to the "sp_ab_cache" preferences under "793_config". Each ad
 * content config pushes its status, frequency and spacing into InterstitialAdManager, and then a
 * preload is queued. The query methods read only that stored preference, never the arrays, so they
 * reflect whatever applyConfig or setConfigValue last wrote. The arrays are only added to or
 * overwritten, never cleared, so a later response replaces entries at the same position but keeps
 * the others.
 */
package com.dorridex.me.engine.face;

import android.util.SparseArray;

import com.dorridex.me.ad.InterstitialAdManager;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.entity.model.response.AdBannerConfigs;
import com.dorridex.me.entity.model.response.AdContentConfigs;
import com.dorridex.me.entity.model.response.AdPositionConfigs;
import com.dorridex.me.entity.model.response.AdSlotConfigs;
import com.dorridex.me.entity.model.response.ConfWrapper;
import com.dorridex.me.entity.model.response.DatasResponse;

import java.util.List;

public class AbTestConfig {
    /**
     * Keyed by the ad position parsed as an int; when a position repeats within or across
     * responses, the last entry put wins.
     */
    private SparseArray<AdBannerConfigs.AdBannerConfig> itemsById = new SparseArray<>();
    private SparseArray<AdPositionConfigs.AdPositionConfig> dialogsById = new SparseArray<>();
    private SparseArray<AdSlotConfigs.AdSlotConfig> stepsById = new SparseArray<>();


    /**
     * Private so the holder below is the only place an instance is created.
     */
    private AbTestConfig() {}
    /**
     * Lazy holder idiom: the JVM initializes INSTANCE on the first getInstance call, and class
     * initialization guarantees a single instance across threads.
     */
    private static class InstanceHolder {
        private static final AbTestConfig INSTANCE = new AbTestConfig();
    }

    public static AbTestConfig getInstance() {
        return AbTestConfig.InstanceHolder.INSTANCE;
    }

    /**
     * A null response or null datas returns before anything is touched, leaving the arrays and the
     * stored value from earlier calls as they were.
     */
    public void applyConfig(DatasResponse datasResponse) {
        if (datasResponse == null) {
            return;
        }

        if (datasResponse.getDatas() == null) {
            return;
        }

        if (datasResponse.getDatas().getAdBannerConfigs() != null) {
            for (AdBannerConfigs.AdBannerConfig item : datasResponse.getDatas().getAdBannerConfigs().getCfgs()) {
                itemsById.put(Integer.parseInt(item.getAdPosition()), item);
            }
        }

        cacheDialogConfigs(datasResponse);

        if (datasResponse.getDatas().getAdSlotConfigs() != null) {
            for (AdSlotConfigs.AdSlotConfig step : datasResponse.getDatas().getAdSlotConfigs().getCfgs()) {
                stepsById.put(Integer.parseInt(step.getAdPosition()), step);
            }
        }

        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.of("sp_ab_cache");

        ConfWrapper confWrapper = datasResponse.getDatas().getConfInfo();
        ConfWrapper.ConfItem confFirst = null;
        if (confWrapper != null) {
            confFirst = confWrapper.getFirstConf();
        }
        // Missing conf info or a missing first item stores "-1", so isConfigOne and isConfigTwo
        // both give false and getConfigValue returns "-1" rather than its "99" default.
        sharedPrefsHelper.putStringAsync("793_config", confFirst != null ? confFirst.getConf() : "-1");

        AdContentConfigs adContentConfigs = datasResponse.getDatas().getAdContentInfo();

        List<AdContentConfigs.AdContentConfig> cfgs = null;
        if (adContentConfigs != null) {
            cfgs = adContentConfigs.getCfgs();
        }

        // Each entry is keyed by its ad content value; a null or empty list skips all three
        // setters, but the preload below still runs.
        if (cfgs != null && !cfgs.isEmpty()) {
            for (int i = 0; i < cfgs.size(); i++) {
                InterstitialAdManager.getInstance().setAdStatus(cfgs.get(i).getAdContent(), cfgs.get(i).getAdStatus());
                InterstitialAdManager.getInstance().setAdFrequency(cfgs.get(i).getAdContent(), cfgs.get(i).getAdFre());
                InterstitialAdManager.getInstance().setAdSpace(cfgs.get(i).getAdContent(), cfgs.get(i).getAdSpace());
            }
        }

        // The preload is wrapped in a Runnable and passed on only after the setters above have run
        // for every entry.
        com.cs.bd.c.a.f.b.a().d(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.getInstance().preloadAds();
            }
        });
    }

    /**
     * Cache dialog configurations from server response
     */
    private void cacheDialogConfigs(DatasResponse datasResponse) {
        // Returns early when there are no position configs or no first config; otherwise an entry
        // with position "12" is stored under 12, while "abc" is dropped by the catch below.
        AdPositionConfigs adPositionConfigs = datasResponse.getDatas().getAdPositionConfigs();
        if (adPositionConfigs == null) {
            return;
        }
        if (adPositionConfigs.getFirstConfig() == null) {
            return;
        }
        for (AdPositionConfigs.AdPositionConfig item : adPositionConfigs.getCfgs()) {
            try {
                int slotId = Integer.parseInt(item.getAdPosition());
                dialogsById.put(slotId, item);
            } catch (NumberFormatException e) {
                // skip entries whose position is not a number
            }
        }
    }

    public  boolean isConfigOne() {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.of("sp_ab_cache");
        // The constant-first equals keeps a null result from throwing and simply gives false.
        return  "1".equals(sharedPrefsHelper.getString("793_config"));
    }

    public  boolean isConfigTwo() {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.of("sp_ab_cache");
        return "2".equals(sharedPrefsHelper.getString("793_config"));
    }

    public  String getConfigValue() {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.of("sp_ab_cache");
        // Returns "99" only when nothing has been stored yet; after applyConfig it is the conf
        // value or "-1".
        return sharedPrefsHelper.getStringOrDefault("793_config", "99");
    }

    /**
     * Writes the same key as applyConfig, so the next applyConfig replaces this value.
     */
    public  void setConfigValue(String value) {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.of("sp_ab_cache");
        sharedPrefsHelper.putStringAsync("793_config", value);
    }
}
