/*
 * Static helpers for app-wide tasks. They add up usage time in a preferences file and report it,
 * open the store listing or a browser, and return fixed version values, the current process name,
 * the device id and a country code. They also hold back repeated clicks. addUsingTime adds to the
 * stored total, and uploadUsingTime sends that total and resets it. The country lookup falls
 * through from a saved preference to the SIM and then to the default locale.
 */
package com.dorridex.me.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorridex.me.FutureApp;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.face.StatisticsReporter;

import future.me.old.baby.astrology.R;

import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * Time of the last click that isRapidClick accepted. It is shared by every caller in the
     * process.
     */
    private static long lastClickTime = 0;

    public static void addUsingTime(long j) {
        SharedPrefsHelper of = SharedPrefsHelper.of("sp_face_user");
        of.putLongAsync("key_app_using_time", of.getLongOrDefault("key_app_using_time", 0L) + j);
    }

    public static void uploadUsingTime() {
        SharedPrefsHelper of = SharedPrefsHelper.of("sp_face_user");
        long longOrDefault = of.getLongOrDefault("key_app_using_time", 0L);
        // Nothing is sent for a zero total. The total is divided by 1000 before sending, so 125400
        // goes out as 125, and the remaining 400 is lost when the counter is reset to 0.
        if (longOrDefault > 0) {
            StatisticsReporter.StatisticsBuilder createBuilder = StatisticsReporter.getInstance().createBuilder("t000_app_time");
            long j = longOrDefault / 1000;
            createBuilder.setExtra6(String.valueOf(j)).upload();
            of.putLongAsync("key_app_using_time", 0L);
            Logger.logDebug("\u4e0a\u4f20\u4e86APP\u4f7f\u7528\u65f6\u95f4" + String.valueOf(j));
        }
    }

    public static void openGooglePlay() {
        Context context = FutureApp.getInstance();
        openMarket(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public static void openMarket(Context context, String str) {
        if (str.contains("market://")) {
            str = str.replace("market://", "https://play.google.com/store/apps/");
        }
        openMarketOrBrowser(context, str, str);
    }

    private static void openMarketOrBrowser(Context context, String str, String str2) {
        // The store app is tried only when it is installed and the address is not empty. Otherwise
        // the second address goes to a browser.
        if (DeviceInfo.isPlayStoreInstalled(context) && !TextUtils.isEmpty(str)) {
            Uri parse = Uri.parse(str);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            boolean z = true;
            try {
                intent.setPackage("com.android.vending");
                // 268435456 is FLAG_ACTIVITY_NEW_TASK. It is needed because callers such as
                // openGooglePlay pass the application context rather than an activity.
                intent.setFlags(268435456);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                z = false;
            }
            if (z) {
                return;
            }
            // A failed store launch only shows a short toast and does not fall back to the
            // browser.
            Toast.makeText(context, R.string.appmarket_unavailable, 0).show();
        } else if (!TextUtils.isEmpty(str2)) {
            openBrowser(context, str2);
        }
    }

    /**
     * Returns false for a null address or when startActivity throws. A result of true only means
     * the intent was handed off.
     */
    public static boolean openBrowser(Context context, String str) {
        boolean z;
        if (str != null) {
            Uri parse = Uri.parse(str);
            if (parse == null) {
                return false;
            }
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.setFlags(268435456);
            try {
                context.startActivity(intent);
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
                z = false;
            }
            return z;
        }
        return false;
    }

    /**
     * Version values are constants here and are not read from the installed package.
     */
    public static int getVersionCode() {
        return 22;
    }

    public static String getVersionName() {
        return "1.1.5";
    }

    public static String getVersionCodeString() {
        return String.valueOf(getVersionCode());
    }

    /**
     * Finds the running-process entry whose pid equals this process. Returns an empty string when
     * the list is null, when no entry matches, or when any exception occurs.
     */
    public static String getCurrentProcessName(Context context) {
        try {
            int myPid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    if (runningAppProcessInfo.pid == myPid) {
                        return runningAppProcessInfo.processName;
                    }
                }
                return "";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(Context context) {
        // A null context gives null.
        return context != null ? Settings.Secure.getString(context.getContentResolver(), "android_id") : null;
    }

    /**
     * Nothing is cached, so the preference is read again on every call. Only the locale fallback
     * is lowercased. The stored value and the SIM code are returned as found, and an empty locale
     * country gives an empty string.
     */
    public static String getCountryCode(Context context) {
        String countryCode;
        SharedPrefsHelper of = SharedPrefsHelper.of("sp_face_user");
        countryCode = of.getString("country");
        if (TextUtils.isEmpty(countryCode)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager != null) {
                    countryCode = telephonyManager.getSimCountryIso();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry();
                countryCode = countryCode.toLowerCase();
            }
        }
        return countryCode;
    }

    public static String getUpperCountryCode() {
        String countryCode = getCountryCode(FutureApp.getInstance());
        // An empty result becomes US.
        return !TextUtils.isEmpty(countryCode) ? countryCode.toUpperCase() : "US";
    }

    /**
     * Returns true when less than 500 ms have passed since the last accepted click, and a rejected
     * click does not move that time. Example: clicks at 1000, 1300 and 1600 ms give false, true,
     * false, because 1600 is 600 ms after 1000. A gap of zero or less, as when the clock is set
     * back, counts as a new accepted click.
     */
    public static boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = currentTimeMillis - lastClickTime;
        if (0 < j && j < 500) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
}
