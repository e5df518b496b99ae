/*
 * Tracks install and upgrade facts in the "sp_face_user" preferences. handleLaunch, called at app
 * start, uses a one-shot first-launch flag either to record the install version and time or to
 * check for an upgrade, then records a first-seen time for the running version. The getters read
 * these values back with defaults. Read-and-clear flags answer first launch and first upload once
 * each.
 */
package com.dorridex.me.engine.user;

import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.abtest.TestCenter;
import com.dorridex.me.utils.AppUtils;

/**
 * 功能描述:用户安装信息管理类
 *
 */
public class UserInstallTracker {

    private UserInstallTracker() {}

    public static UserInstallTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * App启动时调用，处理相关信息
     */
    public void handleLaunch() {
        // 是否是第一次启动App
        if (consumeFirstLaunch()) {
            saveInstallVersionCode();
            saveInstallTime();
        } else {
            // 判断是否从旧版本升级而来
            if (isVersionUpgraded()) {
                markUpgradeUser();
            }
        }
        saveVersionInstallTime();
    }

    /**
     * 该功能是否启用
     *
     * @return 启用状态。默认为false
     */
    public boolean isFeatureEnabled() {

        // Delegates to isFeatureDisabled, which returns false, so this returns false as well.
        return isFeatureDisabled();
    }

    /**
     * 判断是否为测试用户
     */
    public boolean isTestUser() {
        return TestCenter.getInstance().isTestUser("w");
    }

    /**
     * 获取“sp_face_user”SharedPreferences
     */
    private SharedPrefsHelper getPrefs() {
        return SharedPrefsHelper.of("sp_face_user");
    }

    /**
     * 判断是否是版本更新
     */
    private boolean isVersionUpgraded() {
        // The stored code defaults to 22 and is written as 22, so this is true only when a stored
        // code below 22 exists; a stored 21, for example, gives 22 > 21.
        int versionCode = getInstallVersionCode();
        // 22为当前版本号
        return 22 > versionCode;
    }

    /**
     * 标记为升级用户
     */
    private void markUpgradeUser() {
        TestCenter.getInstance().setUpgradeUser();
    }

    /**
     * 保存安装版本号
     */
    private void saveInstallVersionCode() {
        getPrefs().putInt2("key_user_install_version_code", 22);
    }

    /**
     * 保存安装时间
     */
    private void saveInstallTime() {
        long currentTimeMillis = System.currentTimeMillis();
        getPrefs().putLong2("key_user_install_time", currentTimeMillis);
    }

    /**
     * 获取安装时间
     */
    public long getInstallTime() {
        long currentTimeMillis = System.currentTimeMillis();
        // With no stored install time the current time is returned, which getInstallDays turns
        // into day 1.
        return getPrefs().getLongOrDefault("key_user_install_time", currentTimeMillis);
    }

    /**
     * 保存该版本安装时间
     */
    private void saveVersionInstallTime() {
        // A stored 0 means none yet, so the first launch of each app version records its time and
        // later launches keep it; the key ends in the version code, e.g.
        // key_user_version_install_time_22 for code 22.
        if (getVersionInstallTime(AppUtils.getVersionCode()) != 0) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        getPrefs().putLong2("key_user_version_install_time_" + AppUtils.getVersionCode(),
                currentTimeMillis);
    }

    /**
     * 获取该版本安装时间
     */
    public long getVersionInstallTime(int versionCode) {
        return getPrefs().getLongOrDefault("key_user_version_install_time_" + versionCode, 0);
    }

    /**
     * 获取安装天数，从1开始，1表示当天
     */
    public int getInstallDays() {
        long installTime = getInstallTime();
        long currentTime = System.currentTimeMillis();
        // 当天记为第1天，结果不为正数时返回1
        int installDays = (int) ((currentTime - installTime) / 86400000L + 1);
        return installDays <= 0 ? 1 : installDays;
    }

    /**
     * 获取安装版本号
     */
    public int getInstallVersionCode() {
        // Returns 22 when nothing was stored, so a missing record reads as no upgrade.
        return getPrefs().getIntOrDefault("key_user_install_version_code", 22);
    }

    /**
     * 消耗首次启动标记
     *
     * @return 是否第一次启动
     */
    private boolean consumeFirstLaunch() {
        SharedPrefsHelper prefs = getPrefs();
        boolean isFirstIn = prefs.getBooleanOrDefault("key_user_is_first_in", true);
        // 若是，则置为false
        if (isFirstIn) {
            prefs.putBoolean2("key_user_is_first_in", false);
        }
        return isFirstIn;
    }

    /**
     * 消耗首次上传标记
     *
     * @return 是否第一次上传
     */
    public boolean consumeFirstUpload() {
        SharedPrefsHelper prefs = getPrefs();
        // Uses a key separate from the first-launch flag, so the two one-shot answers are consumed
        // independently.
        boolean isFirstUpload = prefs.getBooleanOrDefault("sp_key_user_is_first_upload_19", true);
        // 若是，则置为false
        if (isFirstUpload) {
            prefs.putBoolean2("sp_key_user_is_first_upload_19", false);
        }
        return isFirstUpload;
    }

    /**
     * 是否需要迁移Target26的SharedPreferences
     */
    public boolean needsTarget26Migration() {
        int firstLaunchVersionCode = getInstallVersionCode();
        // 首次安装版本号不小于38时无需迁移
        if (firstLaunchVersionCode >= 38) {
            return false;
        }
        SharedPrefsHelper prefs = getPrefs();
        int versionCodeFromTarget26 =
                prefs.getIntOrDefault("sp_key_user_version_code_from_target26", 0);
        if (versionCodeFromTarget26 == 0) {
            // 首次迁移，记录当前版本号
            prefs.putIntAsync("sp_key_user_version_code_from_target26", 22);
            return true;
        } else {
            // 记录的版本号与当前版本号相同时，才允许迁移
            return versionCodeFromTarget26 == 22;
        }
    }

    /**
     * 该功能是否被禁止
     *
     * @return 禁止状态。默认为false
     */
    public boolean isFeatureDisabled() {
        return false;
    }

    private static class SingletonHolder {
        private static final UserInstallTracker INSTANCE = new UserInstallTracker();
    }

}
