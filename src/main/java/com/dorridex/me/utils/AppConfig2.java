package com.dorridex.me.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device-dependent app settings and checks.
 */
public class AppConfig2 {
    /**
     * Runtime permissions exist from Android M; before that they are granted at install.
     */
    public static boolean permissionsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * Starts the camera a moment later on the ROMs that need it (checked by the callers).
     */
    public static boolean delayedCameraStart = true;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Device description in "key=value" lines, e.g. for the feedback form.
     */
    public static String getDeviceInfo() {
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
