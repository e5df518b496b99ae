/*
 * Static helpers that read app configuration and device state. The configuration value comes from
 * ConfigStore under the key "800", or, when that is empty, from the first line of the raw resource
 * uid. getConfigInt parses that value and isSpecialConfig compares the result with 999. Country
 * code, network state and a device summary are each read on their own from preferences, telephony,
 * connectivity and Build fields.
 */
package com.dorridex.me.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.entity.AppFlag;

import future.me.old.baby.astrology.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 工具类
 */

public class AppConfig {
    /**
     * Parses the string from getConfigString. Any value that is not an integer, including an empty
     * or null one, yields 800, and the stack trace is printed only while AppFlag.enabled is set.
     */
    public static int getConfigInt (Context context ){
        try {
            return Integer.parseInt(getConfigString(context));
        } catch (NumberFormatException e) {
            if (AppFlag.enabled) {
                e.printStackTrace();
            }
            return 800;
        }
    }

    /**
     * The stored value wins. A null or empty stored value falls back to the raw resource, so what
     * callers get depends on whether ConfigStore has been written.
     */
    public static String getConfigString (Context context) {
        String appConfig = ConfigStore.get(context,String.valueOf(800));
        if (TextUtils.isEmpty(appConfig)) {
            return readUidResource(context);
        }
        return appConfig;
    }

    /**
     * Reads only the first line of res/raw/uid as UTF-8 and trims it. Later lines are ignored, and
     * an IOException leaves the result empty.
     */
    private static String readUidResource(Context context) {
        String uidResource = "";
        InputStream inputStream = context.getResources().openRawResource(R.raw.uid);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = reader.readLine();
            uidResource = line;
            reader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uidResource.trim();
    }
    /**
     * True only when the parsed value is exactly 999; a parse failure gives 800 and so false.
     */
    public static boolean isSpecialConfig(Context context) {
        int appFlag = getConfigInt(context );
        return appFlag == 999;
    }





    public static String getCommerceId(Context context) {
        return context.getResources().getString(R.string.cfg_commerce_cid);
    }

    /**
     * Checks three sources in order: the "country" entry saved in the sp_face_user preferences,
     * then the SIM's country ISO code, then the default locale's country.
     */
    public static String getCountryCode(Context context) {
        String countryCode = SharedPrefsHelper.of("sp_face_user").getString("country");
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        // Any throwable from the telephony service is printed and treated as no SIM country.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                countryCode = tm.getSimCountryIso();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Lower-cased to match the SIM form, so a default locale of en_US gives "us"; a locale
        // with no country gives an empty string.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry().toLowerCase();
        }
        return countryCode;
    }

    /**
     * Runtime permissions exist from Android M; before that they are granted at install.
     */
    public static boolean permissionsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * Starts the camera a moment later on the ROMs that need it (checked by the callers).
     */
    public static boolean delayedCameraStart = true;

    /**
     * True only for an active network that reports itself connected; a missing ConnectivityManager
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Device description in "key=value" lines, e.g. for the feedback form.
     */
    public static String getDeviceInfo() {
        // Nine lines joined by newlines, with no trailing newline; SDK is the numeric API level.
        return "Product=" + Build.PRODUCT
                + "\nPhoneModel=" + Build.MODEL
                + "\nBrand=" + Build.BRAND
                + "\nManufacturer=" + Build.MANUFACTURER
                + "\nROM=" + Build.DISPLAY
                + "\nBoard=" + Build.BOARD
                + "\nDevice=" + Build.DEVICE
                + "\nSDK=" + Build.VERSION.SDK_INT
                + "\nRelease=" + Build.VERSION.RELEASE;
    }
}
