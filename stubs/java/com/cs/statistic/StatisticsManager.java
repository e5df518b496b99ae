// Stand-in for the maker's statistics SDK (com.cs.statistic): sends each record at once, as the body of a POST to
// the statistics server (${futureme.server}/stat.example/... when that system property is set), through com.cs.net's
// HttpRequest. Records are not kept on the device; a failed upload is logged and dropped.
package com.cs.statistic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cs.net.http.request.HttpRequest;
import com.cs.statistic.beans.OptionBean;

import java.io.IOException;
import java.util.UUID;

public class StatisticsManager {

    private static final String TAG = "StatisticsManager";
    private static final String HOST = "stat.example";
    private static volatile StatisticsManager instance;
    private static String packageName;
    private static String channel;

    private final Context context;
    private volatile boolean debugMode;
    private volatile boolean logEnabled;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StatisticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    /** The product's package name and channel, sent with every record. */
    public static void initBasicInfo(String pkg, String channelName) {
        packageName = pkg;
        channel = channelName;
    }

    /** Sets the SDK up for the application; the two hooks the real SDK takes are optional and unused here. */
    public static void enableApplicationStateStatistic(Application application, Object config, Object listener) {
        getInstance(application);
    }

    /** A random id made once per install and kept in the SDK's preferences. */
    public static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cs_statistic", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }

    /** No Google Play services here, so no advertising id. */
    public static String getGoogleAdID(Context context) {
        return "";
    }

    public void setDebugMode() {
        debugMode = true;
    }

    public void enableLog(boolean enabled) {
        logEnabled = enabled;
    }

    /** Protocol 59: a record already joined with "||". */
    public void upLoadStaticData(String data) {
        send("59", null, null, data);
    }

    /** Protocol 19: the basic-info record of the product (funId). */
    public void upLoadBasicInfoStaticData(String funId, String token, boolean sent, boolean paid,
            String uuid, boolean shown, String deviceInfo) {
        String data = "19||" + getUserId(context) + "||" + packageName + "||" + channel + "||" + token
                + "||" + sent + "||" + paid + "||" + uuid + "||" + shown + "||" + deviceInfo;
        send("19", funId, null, data);
    }

    /** A record of log id logId for function funId, sent with its options. */
    public void uploadStaticDataForOptions(int logId, int funId, String data, OnInsertDBListener listener,
            OptionBean option) {
        if (listener != null) {
            listener.onBeforeInsertToDB();
        }
        send(String.valueOf(logId), String.valueOf(funId), option, data);
        if (listener != null) {
            listener.onInsertToDBFinish();
        }
    }

    private void send(String protocol, String funId, OptionBean option, final String data) {
        String server = System.getProperty("futureme.server");
        String base = TextUtils.isEmpty(server) ? "http://" + HOST : server + "/" + HOST;
        Uri.Builder url = Uri.parse(base + "/api/v1/stat/upload").buildUpon()
                .appendQueryParameter("protocol", protocol)
                .appendQueryParameter("pkg", String.valueOf(packageName))
                .appendQueryParameter("channel", String.valueOf(channel))
                .appendQueryParameter("debug", debugMode ? "1" : "0");
        if (funId != null) {
            url.appendQueryParameter("fun_id", funId);
        }
        if (option != null) {
            url.appendQueryParameter("option" + option.getOption(), String.valueOf(option.getValue()));
        }
        if (logEnabled) {
            Log.d(TAG, "upload " + protocol + ": " + data);
        }
        new HttpRequest(url.build().toString(), String.valueOf(data)).send(new HttpRequest.Listener() {
            @Override
            public void onResponse(HttpRequest request, int code, String body) {
                if (code != 200) {
                    Log.w(TAG, "upload refused (" + code + "): " + data);
                }
            }

            @Override
            public void onFailure(HttpRequest request, IOException e) {
                Log.w(TAG, "upload failed: " + e);
            }
        });
    }
}
