/*
 * Stores face-feature timing values in the shared-preferences file named by PREF_NAME.
 * markProcessStart and markAppStart save start timestamps. logConversionTime reports the seconds
 * elapsed since each of them through StatisticsReporter, but only on its first call. markOnce is
 * the one-shot flag check that makes every later call return early.
 */
package com.dorridex.me.engine.face;

import com.dorridex.me.db.SharedPrefsHelper;

public final class FaceUserPrefs {



    private static final String PREF_NAME = "sp_face_user";

    private static final String KEY_ALREADY_UPLOAD_USER_TYPE_CONSUMING = "key_already_upload_user_type_consuming";

    private static final String KEY_PROCESS_START_TIME = "key_process_start_time";
    private static final String KEY_APP_START_TIME = "key_app_start_time";

    public static void init() {
    }



    public static void logConversionTime(String pay_source) {
        // markOnce returns true once the flag has been stored, so a conversion is reported only
        // while the flag is still unset.
        if (markOnce(KEY_ALREADY_UPLOAD_USER_TYPE_CONSUMING)) {
            return;
        }
        // Index 0 holds the seconds since the process start and index 1 the seconds since the app
        // start, matching the setProcessTime and setAppTime calls below.
        String[] times = getElapsedSeconds();

        StatisticsReporter.getInstance()
                .createBuilder("t000_conversion_time")
                .setSource(pay_source)
                .setProcessTime(times[0])
                .setAppTime(times[1])
                .upload();
    }

    /**
     * Integer division truncates toward zero, so 90,500 ms elapsed becomes "90". A start time
     * saved after cur would give a negative count.
     */
    private static String[] getElapsedSeconds() {
        SharedPrefsHelper sp = SharedPrefsHelper.of(PREF_NAME);
        long ps = sp.getLong(KEY_PROCESS_START_TIME);
        long as = sp.getLong(KEY_APP_START_TIME);
        long cur = System.currentTimeMillis();
        return new String[]{String.valueOf((cur - ps) / 1000), String.valueOf((cur - as) / 1000)};
    }
    

    /**
     * Returns whether the flag was already set. If it was not, it sets the flag and returns false,
     * so the caller proceeds exactly that time.
     */
    public static boolean markOnce(String spKey) {
        SharedPrefsHelper sp = SharedPrefsHelper.of(PREF_NAME);
        if (sp.getBoolean(spKey)) {
            return true;
        }
        sp.putBooleanAsync(spKey, true);
        return false;
    }


    public static void markAppStart() {
        SharedPrefsHelper.of(PREF_NAME).putLongAsync(KEY_APP_START_TIME, System.currentTimeMillis());
    }

    public static void markProcessStart() {
        SharedPrefsHelper.of(PREF_NAME).putLongAsync(KEY_PROCESS_START_TIME, System.currentTimeMillis());
    }
}
