/*
 * Applies a user-chosen language to Android resources and reports which language the app is using.
 * A code saved in the "sp_face_user" preferences is paired with AppConfig's country code.
 * applyAppLanguage pushes that Locale into a context's Resources and its application context's
 * Resources. applyConfiguration instead writes it into a copy of an incoming Configuration for the
 * app's Resources. The query methods read the live locale through FutureApp and clamp it to the
 * supported list, and isLanguageMismatch compares the clamped value with the language of a
 * DailyForecast JSON.
 */
package com.dorridex.me.engine.face;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dorridex.me.FutureApp;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.entity.model.horoscope.DailyForecast;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.Logger;

import java.util.Arrays;
import java.util.Locale;

public class LanguageManager {

    /**
     * Order matters: getLanguageIndex returns positions in this array, and "en" at index 0 is also
     * where unsupported languages land.
     */
    private static String[] supportedLanguages = { "en", "fr", "de", "ko", "zh", "ja", "es", "pt", "ru", "th", "tr" };

    // 用户选择过语言时，切换到所选语言并保留本地国家
    public static void applyAppLanguage(Context context) {
        String savedLanguage = getSavedLanguage();
        // With no saved language nothing changes and the system locale remains.
        if (TextUtils.isEmpty(savedLanguage)) return;

        Locale localeToSwitchTo = new Locale(savedLanguage, AppConfig.getCountryCode(context));
        applyLocale(context, localeToSwitchTo);
        // Activity and application contexts each have their own Resources, so both are updated,
        // and each is skipped if it already uses that locale.
        applyLocale(context.getApplicationContext(), localeToSwitchTo);
    }

    public static Locale getLocale(Context context){
        Locale locale = null;
        // API 24 and above read the first entry of the LocaleList; older versions read the single
        // locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    private static void applyLocale(Context context, Locale localeToSwitchTo) {
        // 检查语言有没有变更
        if (!isLocaleChanged(context, localeToSwitchTo)) return;

        // Locale.setDefault is process-wide and runs only when this context's locale differed.
        Locale.setDefault(localeToSwitchTo);

        // The Configuration held by the Resources is modified in place and then reapplied with the
        // current display metrics.
        Configuration config = context.getResources().getConfiguration();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(localeToSwitchTo));
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            config.setLocale(localeToSwitchTo);
        } else {
            config.locale = localeToSwitchTo;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        context.getResources().updateConfiguration(config, dm);
    }

    private static boolean isLocaleChanged(Context context, Locale localeToSwitchTo) {
        // A null target counts as unchanged, so applyLocale does nothing.
        if (localeToSwitchTo == null) return false;
        if (!getLocale(context).equals(localeToSwitchTo)) return true;

        return false;
    }

    /**
     * Copies the given configuration instead of mutating it, and unlike applyLocale always sets
     * the default locale and updates the app Resources without comparing first.
     */
    public static void applyConfiguration(Configuration config) {
        String savedLanguage = getSavedLanguage();
        if (TextUtils.isEmpty(savedLanguage)) return;

        Resources resources = FutureApp.getInstance().getResources();

        Locale localeToSwitchTo = new Locale(savedLanguage, AppConfig.getCountryCode(FutureApp.getInstance()));
        Locale.setDefault(localeToSwitchTo);

        Configuration newConfig = new Configuration(config);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newConfig.setLocales(new LocaleList(localeToSwitchTo));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            newConfig.setLocale(localeToSwitchTo);
        } else {
            newConfig.locale = localeToSwitchTo;
        }

        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
    }

    /**
     * A parse exception leaves pojo null, so malformed JSON or a missing language field yields
     * false. Example: device locale "it" clamps to "en", so a forecast with "EN" gives false and
     * one with "fr" gives true.
     */
    public static boolean isLanguageMismatch(String jsonText) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        DailyForecast pojo = null;
        try {
            pojo = gson.fromJson(jsonText, DailyForecast.class);
        } catch (Exception ignored) {}

        // 服务器返回的语言与当前语言不一致
        return (pojo != null && pojo.getLanguage() != null &&
                !getSupportedLanguage().equalsIgnoreCase(pojo.getLanguage()));
    }

    private static String getSavedLanguage() {
        return SharedPrefsHelper.of("sp_face_user").getString("setting_language");
    }

    /**
     * 获取当前语言
     */
    public static String getCurrentLanguage() {
        // Returns the device language lowercased, without clamping to the supported list.
        String language = getLocale(FutureApp.getInstance()).getLanguage().toLowerCase();
        Logger.logInfo("LanguageManager", "CurrentLanguage: " + language);

        return language;
    }

    /**
     * 限制语言
     */
    public static String getSupportedLanguage() {
        String language = getLocale(FutureApp.getInstance()).getLanguage().toLowerCase();
        Logger.logInfo("LanguageManager", "CurrentLanguage Fact: " + language);
        // Example: "it" is not listed, so "en" is returned; "ko" stays "ko".
        if (!Arrays.asList(supportedLanguages).contains(language)) {
            language = "en";
        }
        Logger.logInfo("LanguageManager", "CurrentLanguage limit: " + language);
        return language;
    }

    public static boolean isSpanish() {
        return getLanguageIndex() == Arrays.asList(supportedLanguages).indexOf("es");
    }
    public static boolean isPortuguese() {
        return getLanguageIndex() == Arrays.asList(supportedLanguages).indexOf("pt");
    }

    public static int getLanguageIndex() {
        // indexOf returns -1 for an unsupported code and Math.max turns that into 0, so "it"
        // yields 0 and isEnglish reports true for it.
        return Math.max(Arrays.asList(supportedLanguages).indexOf(getCurrentLanguage()), 0);
    }

    public static boolean isEnglish() {
        return getLanguageIndex() == Arrays.asList(supportedLanguages).indexOf("en");
    }
}
