/*
 * Sets up the com.cs.bd library at app start and classifies the user by an integer userFrom code,
 * with one boolean helper per code. initBuySdk must run first: it builds the configuration from
 * string resources and AppConfig, registers it, and then installs a listener that reloads remote
 * data and sets "key_buy_channel_update_finish" in "sp_face_user". getUserType is the single
 * source that every is*User check reads, and isSpecialUser combines those checks with channel
 * readiness and paid status.
 */
package com.dorridex.me.engine.buysdk;

import android.app.Application;

import com.cs.bd.b.c_2;
import com.cs.bd.b.g;
import com.cs.bd.b.i;
import com.dorridex.me.FutureApp;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.face.FaceUserPrefs;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.Logger;

import future.me.old.baby.astrology.R;

public class BuyChannelSdk {

    /**
     * Labels for userFrom codes, where the label for code n sits at index n + 1, so code 4 is at
     * index 5. The last entry matches the sentinel 10 that getUserType treats as having no test
     * override.
     */
    private static final String[] channelNames = {
            "-1 GP自然",
            "0 自然带量",
            "1 GA买量",
            "2 FB自投",
            "3 FB非自投",
            "4 AdWords自投",
            "5 APK买量",
            "6 AdWords非自投",
            "7 非自然带量",
            "8 非GP自然",
            "9 未知买量",
            "10 不设置测试买量标识"
    };

    /**
     * Call with the Application before reading any user type. The product key and access key come
     * from string resources and the module id is fixed at 1825. The built configuration is passed
     * to c_2 before the listener is registered.
     */
    public static void initBuySdk(Application context) {
        Logger.logDebug("Future Time", "intiBuySDK");
        String screenType = AppConfig.getConfigString(context);
        String mProductKey = context.getString(R.string.cfg_commerce_ad_request_product_key);
        String mAccessKey = context.getString(R.string.cfg_commerce_ad_request_access_key);
        int moduleId = 1825;
        g.a_2 builder = new g.a_2(screenType, moduleId,
                AppConfig.getCommerceId(context),
                new g.b() {
                }, false, mProductKey, mAccessKey);
        builder.a(true);
        if (Logger.isEnabled()) {
            c_2.a();
        }
        c_2.a(context, builder.a());
        // Runs on each channel update. It reloads AB test data and base config, logs the
        // conversion time with the userFrom code, marks the update finished in sp_face_user, and
        // only then initialises FaceUserPrefs.
        c_2.a(context, new i() {
            @Override
            public void a(String s) {
                com.cs.bd.b.a.c.a_2 buyChannel = c_2.a(FutureApp.getInstance());
                String bc = buyChannel.e();
                int uf = buyChannel.b();
                Logger.logInfo("买量SDK：收到广播，BuyChannel=" + bc + " UserFrom=" + uf);

                FutureApp.getInstance();
                HoroscopeRepository.getInstance().loadAbTestData();
                HoroscopeRepository.getInstance().loadBaseConfig();

                // The userFrom code is logged as a string, for example "4".
                FaceUserPrefs.logConversionTime(String.valueOf(uf));

                SharedPrefsHelper spHelper = SharedPrefsHelper.of("sp_face_user");
                spHelper.putBooleanAsync("key_buy_channel_update_finish", true);
                Logger.logInfo("onBuyChannelUpdate", "用户识别成功");
                // FaceUserPrefs is initialised only after the finish flag has been queued, so any
                // code that checks the flag during init already sees it set.
                FaceUserPrefs.init();
            }
        });
    }

    /**
     * 是否是AdWords用户（自投或非自投）
     */
    public static boolean isAdwUser() {
        // Two codes count as this type: 4 and 6.
        int userType = getUserType();

        if (userType == 4 || userType == 6) {
            Logger.logDebug("买量sdk判断用户类型为：是Adw用户");
            return true;
        } else {
            Logger.logDebug("买量sdk判断用户类型为：不是Adw用户");
            return false;
        }
    }

    /**
     * True only for code 7.
     */
    public static boolean isBulkUser(){
        if(getUserType() == 7){
            Logger.logDebug("买量sdk判断用户类型为：带量用户");
            return true;
        }else{
            Logger.logDebug("买量sdk判断用户类型为：非带量用户");
            return false;
        }
    }

    /**
     * True only for code 5.
     */
    public static boolean isApkBuyUser(){
        if(getUserType() == 5){
            Logger.logDebug("买量sdk判断用户类型为：apk买量");
            return true;
        }else{
            Logger.logDebug("买量sdk判断用户类型为：不是apk买量");
            return false;
        }
    }

    /**
     * 是否是FB自投的用户
     */
    public static boolean isFbSelfBuyUser() {
        int userType = getUserType();
        if (userType == 2) {
            Logger.logDebug("买量sdk判断用户类型为：FB自投");
            return true;
        } else {
            Logger.logDebug("买量sdk判断用户类型为：不是FB自投");
            return false;
        }
    }

    /**
     * 是否是FB非自投的用户
     */
    public static boolean isFbNonSelfBuyUser() {
        int userType = getUserType();
        if (userType == 3) {
            Logger.logDebug("买量sdk判断用户类型为：FB非自投");
            return true;
        } else {
            Logger.logDebug("买量sdk判断用户类型为：不是FB非自投");
            return false;
        }
    }

    /**
     * 是否是GA自投的用户
     */
    public static boolean isGaSelfBuyUser() {
        int userType = getUserType();
        if (userType == 1) {
            Logger.logDebug("买量sdk判断用户类型为：GA自投");
            return true;
        } else {
            Logger.logDebug("买量sdk判断用户类型为：不是GA自投");
            return false;
        }
    }

    /**
     * Returns true only for code 8 and logs only in that case.
     */
    public static boolean isNonGpOrganicUser(){
        int userType = getUserType();
        if (userType == 8) {
            Logger.logDebug("买量sdk判断用户类型为：非GP自然用户");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only for code 9 and logs only in that case.
     */
    public static boolean isUnknownBuyUser(){
        int userType = getUserType();
        if (userType == 9) {
            Logger.logDebug("买量sdk判断用户类型为：未知买量用户");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only for code 0 and logs only in that case.
     */
    public static boolean isOrganicBulkUser(){
        if (getUserType() == 0) {
            Logger.logDebug("买量sdk判断用户类型为：自然带量用户类型");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断特殊用户
     */
    public static boolean isSpecialUser() {

        // Every code from 0 to 9 makes this true, so a ready, unpaid user is non-special only with
        // code -1 or another value outside that range. Each helper calls getUserType again, and
        // the chain stops at the first true.
        return isOrganicBulkUser()
                || isGaSelfBuyUser()
                || isFbSelfBuyUser()
                || isFbNonSelfBuyUser()
                || isAdwUser()
                || isApkBuyUser()
                || isBulkUser()
                || isNonGpOrganicUser()
                || isUnknownBuyUser()
                || !isChannelReady()
                || PayManager.getInstance().isPaidUser();
    }

    public static String getBuyChannel() {
        return c_2.a(FutureApp.getInstance()).e();
    }

    public static boolean isChannelReady() {
        return c_2.a(FutureApp.getInstance()).a();
    }

    /**
     * 用户的 userFrom 标识，取值含义见 channelNames
     */
    public static int getUserType() {
        // 测试版本下可以使用指定买量标识
        if (Logger.isEnabled()) {
            // The override lives in "sp_app_setting" under "sp_key_test_channel" with default 10.
            // A stored 5, for example, is returned directly, and isApkBuyUser then reports true.
            int testBuyChannelId = SharedPrefsHelper.of("sp_app_setting").getIntOrDefault("sp_key_test_channel", 10);
            if (testBuyChannelId != 10) {
                return testBuyChannelId;
            }
        }
        // Used when logging is disabled, or when no override other than 10 is stored.
        return c_2.a(FutureApp.getInstance()).b();
    }
}
