/*
 * Records subscription entitlements as comma-joined tokens in the "sp_face_user" preferences and
 * answers whether a feature type is unlocked. appendSubscribeFeatures writes the tokens that
 * hasFeature later splits and matches, and parseFeatureType maps product names to the same integer
 * codes 1 to 5. Because isSubscribeEnabled returns false, each of these paths currently collapses
 * to code 1 and the "sub_all_feature" token.
 */
package com.dorridex.me.engine.billing.sku;

import android.text.TextUtils;

import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.entity.FaceUserPrefs;
import com.dorridex.me.utils.Logger;

public class SkuManager {

    /**
     * Four of the per-feature tokens; each must match the strings in appendSubscribeFeatures and
     * hasFeature character for character, including the astrology token.
     */
    public static String[] subFeatures = new String[]{
            "sub_feature_baby",
            "sub_feature_old",
            "sub_future_astrology",
            "sub_feature_exotic",
    };


    /**
     * With complete true the stored string is extended; otherwise it is replaced. Each token gets
     * a leading comma, so features {3} with complete false and subscriptions enabled stores
     * ",sub_feature_baby". Codes outside 1 to 5 are ignored. A null or empty array still writes:
     * the prior value when complete is true, otherwise an empty string.
     */
    public static void appendSubscribeFeatures(int[] features, boolean complete) {
        StringBuilder subscribeBuilder = new StringBuilder();
        SharedPrefsHelper spUser = SharedPrefsHelper.of("sp_face_user");
        if (complete) {
            String followDb = spUser.getString("key_user_subscribe_feature");
            if (followDb != null) {
                subscribeBuilder = new StringBuilder(followDb);
            }
        }

        if (features != null && features.length > 0) {
            if (isSubscribeEnabled()) {
                for (int feature : features) {
                    if (feature == 1) {
                        subscribeBuilder.append(",");
                        subscribeBuilder.append("sub_all_feature");
                    } else if (feature == 3) {
                        subscribeBuilder.append(",");
                        subscribeBuilder.append("sub_feature_baby");
                    } else if (feature == 2) {
                        subscribeBuilder.append(",");
                        subscribeBuilder.append("sub_feature_old");
                    } else if (feature == 4) {
                        subscribeBuilder.append(",");
                        subscribeBuilder.append("sub_future_astrology");
                    } else if (feature == 5) {
                        subscribeBuilder.append(",");
                        subscribeBuilder.append("sub_feature_exotic");
                    }
                }
            } else {
                subscribeBuilder.append(",");
                subscribeBuilder.append("sub_all_feature");
            }
        }

        Logger.logInfo("PaySdkManager", "根据场景 拼接的订阅项数据：" + subscribeBuilder.toString());
        spUser.putString2("key_user_subscribe_feature", subscribeBuilder.toString());
    }

    /**
     * Adds productId to the comma-separated purchase list only when no entry equals it exactly, so
     * repeated calls with the same id leave the list unchanged apart from the log line.
     */
    public static void savePurchaseRecord(String productId) {
        SharedPrefsHelper spHelper = SharedPrefsHelper.of("sp_face_user");
        String purchaseRecord = spHelper.getString("sp_key_user_pay_record");
        boolean contain = false;
        if (!TextUtils.isEmpty(purchaseRecord)) {
            String[] split = purchaseRecord.split(",");
            for (String aSplit : split) {
                if (aSplit.equals(productId)) {
                    contain = true;
                    break;
                }
            }
        }
        if(!contain){
            spHelper.putString2("sp_key_user_pay_record",purchaseRecord+","+productId);
        }
        Logger.logInfo("PaySdkManager","sku 保存购买记录:"+productId);
    }

    /**
     * Reads the segment after the first underscore, so "sub_baby_month" gives "baby" and returns
     * 3. A name without an underscore, or with an unlisted second segment, returns -1. While
     * subscriptions are disabled it returns 1 before looking at featureName.
     */
    public static int parseFeatureType(String featureName) {
        if (!isSubscribeEnabled()) {
            return 1;
        }
        String[] allProductNames = featureName.split("_");
        if (allProductNames.length > 1) {
            switch (allProductNames[1]) {
                case "all":
                    return 1;
                case "baby":
                    return 3;
                case "age":
                    return 2;
                case "zodiac":
                    return 4;
                case "exotic":
                    return 5;
            }
        }
        return -1;
    }

    /**
     * Checks run in order: type forced to 1 when subscriptions are off, then the
     * "sp_key_set_all_feature" flag, then premium status, then token matching. Type 6 maps to
     * "sub_feature_palm", which appendSubscribeFeatures never writes, so only "sub_all_feature" or
     * the two overrides can grant it.
     */
    public static boolean hasFeature(int featureType) {
        if (!isSubscribeEnabled()) {
            featureType = 1;
        }
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.of("sp_face_user");
        if (sharedPrefsHelper.getBooleanOrDefault("sp_key_set_all_feature", false)) {
            return true;
        }
        if (FaceUserPrefs.getInstance().isPremium()) {
            return true;
        }

        String productSubscribed;
        switch (featureType) {
            case 1:
                productSubscribed = "sub_all_feature";
                break;
            case 3:
                productSubscribed = "sub_feature_baby";
                break;
            case 2:
                productSubscribed = "sub_feature_old";
                break;
            case 4:
                productSubscribed = "sub_future_astrology";
                break;
            case 5:
                productSubscribed = "sub_feature_exotic";
                break;
            case 6:
                productSubscribed = "sub_feature_palm";
                break;
            default:
                return false;
        }

        String storeSubscribeInfo = sharedPrefsHelper.getString("key_user_subscribe_feature");
        if (storeSubscribeInfo == null) {
            return false;
        }
        String[] storeSubscribeInfoArr = storeSubscribeInfo.split(",");
        for (String info : storeSubscribeInfoArr) {
            // Empty pieces come from the leading comma that appendSubscribeFeatures puts before
            // every token.
            if (info.length() == 0) {
                continue;
            }
            // "sub_all_feature" unlocks every type, whichever one was asked for.
            if ("sub_all_feature".equals(info)) {
                return true;
            } else if (productSubscribed.equals(info)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always false, which routes parseFeatureType, hasFeature and appendSubscribeFeatures to their
     * single all-features branch.
     */
    public static boolean isSubscribeEnabled() {
        return false;
    }
}
