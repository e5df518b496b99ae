package com.dorridex.me.ad;

import com.cs.bd.c.a.g_2;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.utils.DateUtils;
import com.dorridex.me.utils.Logger;

import java.util.concurrent.TimeUnit;

/**
 * 插屏广告管理层
 */
public class InterstitialAdManager {
    private InterstitialAdManager() {}
    
    public static InterstitialAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    private static class InstanceHolder {
        private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();
    }
    
    private static final String TYPE_AD_INTER_STATIC = "1";
    private static final String TYPE_AD_INTER_EXIT = "2";
    private static final String TYPE_AD_INTER_INSERT = "3";
    private static final String TYPE_AD_INTER_JUMP = "4";
    
    private static final String TAG = "InterstitialAdManager";
    
    private static final String SP_INTERSTITIAL_AD = "sp_interstitial_ad_control";
    private static final String KEY_FORMAT_AD_STATUS = "key_ad_status_for_position_%s";
    private static final String KEY_FORMAT_AD_FREQ = "key_ad_frequency_for_position_%s";
    private static final String KEY_FORMAT_AD_SPACE = "key_ad_space_for_position_%s";
    private static final String KEY_FORMAT_AD_LAST_SHOT_TIME = "id_ad_last_show_time_%s";
    private static final String KEY_FORMAT_AD_SHOW_COUNT = "id_ad_show_count_%s";
    private static final String KEY_USER_IS_FIRST_START = "key_user_is_first_start";
    
    /**
     * 预加载广告位
     */
    public void preloadAds() {
        String[] adPositions = { TYPE_AD_INTER_EXIT, TYPE_AD_INTER_INSERT, TYPE_AD_INTER_JUMP };
        for (String p : adPositions) {
            loadAd(p);
        }
    }
    
    /**
     * 设置广告位开关
     */
    public void setAdStatus(String adPosition, String status) {
        String key = String.format(KEY_FORMAT_AD_STATUS, adPosition);
        SharedPrefsHelper.of(SP_INTERSTITIAL_AD).putStringAsync(key, status);
    }
    
    /**
     * 开关是否打开
     */
    public boolean isAdEnabled(String adPosition) {
        String key = String.format(KEY_FORMAT_AD_STATUS, adPosition);
        String status = SharedPrefsHelper.of(SP_INTERSTITIAL_AD).getString(key);
        return "1".equals(status);
    }
    
    /**
     * 设置某个广告位频率控制信息
     */
    public void setAdFrequency(String adPosition, int frequency) {
        String key = String.format(KEY_FORMAT_AD_FREQ, adPosition);
        SharedPrefsHelper.of(SP_INTERSTITIAL_AD).putIntAsync(key, frequency);
    }
    
    public int getAdFrequency(String adPosition) {
        String key = String.format(KEY_FORMAT_AD_FREQ, adPosition);
        return SharedPrefsHelper.of(SP_INTERSTITIAL_AD).getInt(key);
    }
    
    public void setAdSpace(String adPosition, int space) {
        String key = String.format(KEY_FORMAT_AD_SPACE, adPosition);
        SharedPrefsHelper.of(SP_INTERSTITIAL_AD).putIntAsync(key, space);
    }
    
    public int getAdSpace(String adPosition) {
        String key = String.format(KEY_FORMAT_AD_SPACE, adPosition);
        return SharedPrefsHelper.of(SP_INTERSTITIAL_AD).getInt(key);
    }
    
    /**
     * 记录某个广告位广告上次展示时间
     */
    public void setLastShowTime(String adPosition, long time) {
        String key = String.format(KEY_FORMAT_AD_LAST_SHOT_TIME, adPosition);
        SharedPrefsHelper.of(SP_INTERSTITIAL_AD).putLongAsync(key, time);
    }
    
    public long getLastShowTime(String adPosition) {
        String key = String.format(KEY_FORMAT_AD_LAST_SHOT_TIME, adPosition);
        return SharedPrefsHelper.of(SP_INTERSTITIAL_AD).getLong(key);
    }
    
    /**
     * 获取某个广告位广告展示次数，按上次展示时间判断是否重置为0
     */
    public int getShowCount(String adPosition) {
        SharedPrefsHelper sp = SharedPrefsHelper.of(SP_INTERSTITIAL_AD);
        String key = String.format(KEY_FORMAT_AD_SHOW_COUNT, adPosition);
        int count = sp.getInt(key);
        if (!DateUtils.isSameDay(getLastShowTime(adPosition), System.currentTimeMillis())) {
            sp.putIntAsync(key, 0);
            return 0;
        } else {
            return count;
        }
    }
    
    /**
     * 某个广告位广告展示次数++
     */
    public void incrementShowCount(String adPosition) {
        int count = getShowCount(adPosition);
        String key = String.format(KEY_FORMAT_AD_SHOW_COUNT, adPosition);
        SharedPrefsHelper.of(SP_INTERSTITIAL_AD).putIntAsync(key, count + 1);
    }
    
    /**
     * 用户是否为第一次启动
     */
    public boolean isFirstStart() {
        SharedPrefsHelper sp = SharedPrefsHelper.of(SP_INTERSTITIAL_AD);
        boolean firstStart = sp.getBooleanOrDefault(KEY_USER_IS_FIRST_START, true);
        if (firstStart) {
            sp.putBooleanAsync(KEY_USER_IS_FIRST_START, false);
        }
        return firstStart;
    }
    
    /**
     * 加载广告
     */
    public void loadAd(String adPosition) {
        g_2.a(TAG, "loadAd: adPosition = " + adPosition);
        
        // 先判断用户是否为 vip 用户
        if (SkuManager.hasFeature(1)) {
            Logger.logDebug(TAG, "vip用户，不请求广告");
            return;
        }
        if (!isAdEnabled(adPosition)) {
            Logger.logDebug(TAG, "广告开关为关，不请求广告");
            return;
        }
        
        // 判断之后，正式进行广告加载
        int adId = positionToAdId(adPosition);
        InterstitialAdRegistry.getFetcher(adId).requestAd();
    }
    
    /**
     * 显示插屏广告
     */
    public boolean showDefaultAd(String adPosition) {
        return showAd(adPosition, null);
    }
    
    /**
     * 显示插屏广告
     */
    public boolean showAd(String adPosition, AdRequester.AdRequesterListener listener) {
        g_2.a(TAG, "showAd: adPosition：" + adPosition);
        
        // 判断用户是否是Vip
        if (SkuManager.hasFeature(1)) {
            Logger.logDebug(TAG, "vip用户，不展示广告");
            return false;
        }
        
        // 判断广告位是否有可用缓存
        int adId = positionToAdId(adPosition);
        if (!InterstitialAdRegistry.getFetcher(adId).hasReadyAd()) {
            g_2.a(TAG, "当前广告位没有广告缓存，不展示广告");
            return false;
        }
        
        // 判断广告展示频控次数
        int showCount = getShowCount(adPosition);
        int maxFreq = getAdFrequency(adPosition);
        if (showCount >= maxFreq) {
            g_2.a(TAG, "广告展示次数到达 ab 配置次数阈值【" + maxFreq + "】，不展示广告");
            return false;
        }
        
        // 判断广告展示时间间隔
        long lastShowTime = getLastShowTime(adPosition);
        long adSpaceLimit = TimeUnit.MINUTES.toMillis(getAdSpace(adPosition));
        long curTime = System.currentTimeMillis();
        if (DateUtils.isSameDay(lastShowTime, curTime)) {
            long space = curTime - lastShowTime;
            if (space < adSpaceLimit) {
                g_2.a(TAG, "当前时间距离上次广告展示时间间隔:" + space + "，少于 ab 配置时间间隔：" + adSpaceLimit + "，不展示广告");
                return false;
            }
        }
        
        InterstitialAdRegistry.getFetcher(adId).tryConsumeAd(requester -> {
            requester.addListener(new AdRequester.AdRequesterListener() {
                @Override
                public void onAdShown(AdRequester adRequester) {
                    super.onAdShown(adRequester);
                    g_2.a(TAG, "onAdShown");
                    // 广告展示时间间隔 & 广告展示次数，是在广告真正展示时才做调整的
                    setLastShowTime(adPosition, System.currentTimeMillis());
                    incrementShowCount(adPosition);
                    adRequester.reportAdShow();
                }
                
                @Override
                public void onAdClicked(AdRequester adRequester) {
                    super.onAdClicked(adRequester);
                    g_2.a(TAG, "onAdClicked");
                }
                
                @Override
                public void onAdLoaded(AdRequester adRequester) {
                    super.onAdLoaded(adRequester);
                    g_2.a(TAG, "onAdClosed()");
                }
            });
            if (listener != null) {
                requester.addListener(listener);
            }
            requester.showInterstitial();
            return true;
        });
        return true;
    }
    
    private int positionToAdId(String adPosition) {
        int adId;
        switch (adPosition) {
            case TYPE_AD_INTER_STATIC:
                adId = 8359;
                break;
            case TYPE_AD_INTER_EXIT:
                adId = 8360;
                break;
            case TYPE_AD_INTER_INSERT:
                adId = 8361;
                break;
            case TYPE_AD_INTER_JUMP:
                adId = 8362;
                break;
            default:
                adId = 8362;
                break;
        }
        return adId;
    }
}
