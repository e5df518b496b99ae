/*
 * Reads device facts through the package manager and the default locale: the package of the home
 * launcher, a language-country tag, and whether the Play Store package is installed.
 */
package com.dorridex.me.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dorridex.me.entity.AppFlag;

import java.util.Locale;

/**
 * 工具类
 */

public class DeviceInfo {
    /**
     * Returns null when no activity answers the home intent.
     */
    public static String getHomePackageName(Context ctx) {
        ComponentName componentName = findHomeComponent(ctx);
        return componentName != null ? componentName.getPackageName() : null;
    }

    /**
     * Resolves the MAIN/HOME intent to the default activity and builds its component from the
     * owning application's package and the activity class name. When several launchers exist and
     * none is the default, the platform can resolve to its chooser activity instead.
     */
    private static ComponentName findHomeComponent(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo homeResolve = pm.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_SHARED_LIBRARY_FILES);
        if(homeResolve == null) {
            return null;
        } else {
            String packageName = homeResolve.activityInfo.applicationInfo.packageName;
            String className = homeResolve.activityInfo.name;
            return new ComponentName(packageName, className);
        }
    }



        /**
         * Joins language and country with a dash, so en_US gives "en-US" and a locale with no
         * country gives "en-". Any throwable returns "zh-CN".
         */
        public static String getLocaleTag() {
            try {
                Locale l = Locale.getDefault();
                return String.format("%s-%s",l.getLanguage(),l.getCountry());
            } catch (Throwable e) {
                if (AppFlag.enabled) {
                    e.printStackTrace();
                }
                return "zh-CN";
            }

        }



        public static boolean isPlayStoreInstalled(Context context) {
            return isPackageInstalled(context, "com.android.vending");
        }

        /**
         * A null context or package name returns false without a lookup. getPackageInfo throws
         * when the package is absent; that exception is caught, printed and reported as false.
         */
        private static boolean isPackageInstalled(Context context, String packageName) {
            if (context == null || packageName == null) {
                return false;
            }

            try {
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Always returns the same fixed marker string.
         */
        public static String getUnavailableMarker() {
        return "UNABLE-TO-RETRIEVE";
    }
}
