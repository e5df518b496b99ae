/*
 * Keeps per-user flags and counters in one SharedPrefsHelper store named sp_face_user, reached
 * through a lazily created process-wide singleton. Each getter reads the store on every call, so
 * this object caches nothing. Premium status is a stored expiry time in milliseconds compared with
 * the clock. The praise and reward flags are only ever written as true here. Guide counters keep a
 * separate key per scene number.
 */
package com.dorridex.me.entity;

import com.dorridex.me.db.SharedPrefsHelper;

/**
 * Encapsulate the usage of SharedPreference
 */
public class FaceUserPrefs {

    private final static String PREFS_NAME = "sp_face_user";

    private final static String KEY_P_REWARDED_PREMIUM_UNTIL = "sp_key_rewarded_premium_until";
    private final static String KEY_P_PRAISE_SHOWN = "sp_key_once_show_praise";
    private final static String KEY_P_PRAISE_CLAIM_NEW = "sp_key_once_claim_praise_new";
    private final static String KEY_P_REWARD_SHOWN = "sp_key_once_show_reward";
    private final static String KEY_P_REWARD_CLAIMED = "sp_key_once_claim_reward";

    private final SharedPrefsHelper prefs;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private volatile static FaceUserPrefs instance;

    public static FaceUserPrefs getInstance() {
        if (instance == null) {
            synchronized (FaceUserPrefs.class) {
                if (instance == null) {
                    instance = new FaceUserPrefs();
                }
            }
        }
        return instance;
    }

    private FaceUserPrefs() {
        prefs = SharedPrefsHelper.of(PREFS_NAME);
    }

    /**
     * The expiry lapses without any write: with a stored value of 5000, calls before 5000 ms
     * return true and calls after it return false.
     */
    public boolean isPremium() {
        long expiredAt = prefs.getLong(KEY_P_REWARDED_PREMIUM_UNTIL);
        return expiredAt > System.currentTimeMillis();
    }

    public boolean isPraiseShown() {
        return prefs.getBoolean(KEY_P_PRAISE_SHOWN);
    }

    public void markPraiseShown() {
        prefs.putBooleanAsync(KEY_P_PRAISE_SHOWN, true);
    }

    public boolean isPraiseClaimNew() {
        return prefs.getBoolean(KEY_P_PRAISE_CLAIM_NEW);
    }

    public void markPraiseClaimNew() {
        prefs.putBooleanAsync(KEY_P_PRAISE_CLAIM_NEW, true);
    }

    public boolean isRewardShown() {
        return prefs.getBoolean(KEY_P_REWARD_SHOWN);
    }

    public void markRewardShown() {
        prefs.putBooleanAsync(KEY_P_REWARD_SHOWN, true);
    }

    public boolean isRewardClaimed() {
        return prefs.getBoolean(KEY_P_REWARD_CLAIMED);
    }

    public void markRewardClaimed() {
        prefs.putBooleanAsync(KEY_P_REWARD_CLAIMED, true);
    }

    public int getGuideTime(int scene) {
        // Scene 3 reads the key sp_key_open_guide_time_for_scene3, and an unset key counts as 0.
        String key = "sp_key_open_guide_time_for_scene" + scene;
        return prefs.getIntOrDefault(key, 0);
    }

    /**
     * Returns the new count: a stored 2 becomes 3, which is written back and returned.
     */
    public int incrementGuideTime(int scene) {
        String key = "sp_key_open_guide_time_for_scene" + scene;
        int value = prefs.getIntOrDefault(key, 0);
        prefs.putIntAsync(key, ++value);
        return value;
    }
}
