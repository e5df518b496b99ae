/*
 * Builds one Retrofit client for HoroscopeService on first use and wraps its calls. Each forecast
 * request carries an encrypted description of the device. Requests pass the ServerOverride
 * interceptor first and then a network logger, which logs full bodies only when AppFlag.enabled or
 * the special config is set. For each forecast call, buildEncryptedParams writes device and locale
 * fields to JSON with Gson and encrypts them with CryptoUtils, and the result becomes the client
 * query value. Feedback and the plain URL fetch send no such value.
 */
package com.dorridex.me.engine.network;

import com.base.crypto.CryptoUtils;
import com.dorridex.me.FutureApp;
import com.dorridex.me.engine.face.LanguageManager;
import com.dorridex.me.entity.AppFlag;
import com.dorridex.me.entity.ServerConfig;
import com.dorridex.me.entity.model.AppInfo;
import com.dorridex.me.entity.model.horoscope.DailyForecast;
import com.dorridex.me.entity.model.horoscope.MonthlyForecast;
import com.dorridex.me.entity.model.horoscope.RangeForecast;
import com.dorridex.me.entity.model.horoscope.YearlyForecast;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.AppUtils;
import com.google.gson.Gson;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class HoroscopeApi {

    private static class SingletonHolder {
        private static final HoroscopeApi INSTANCE = new HoroscopeApi();
    }

    public static HoroscopeApi getInstance() {
        return HoroscopeApi.SingletonHolder.INSTANCE;
    }

    private HoroscopeService api;

    private HoroscopeApi() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs headers and full bodies of requests and responses; NONE logs nothing.
        interceptor.setLevel(AppFlag.enabled || AppConfig.isSpecialConfig(FutureApp.getInstance()) ?
                HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // ServerOverride is an application interceptor and sees each call once. The logger is a
        // network interceptor, so it records what actually goes over the wire, including
        // redirects.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(8, TimeUnit.SECONDS)
                .addInterceptor(new ServerOverride())
                .addNetworkInterceptor(interceptor)
                .build();
        // The base URL is read once here, so later changes to ServerConfig do not reach this
        // client.
        api = new Retrofit.Builder()
                .baseUrl(ServerConfig.getServerUrl())
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HoroscopeService.class);
    }

    /**
     * Rebuilt on every request, so version, channel, country and language always reflect their
     * current values.
     */
    private String buildEncryptedParams() {
        AppInfo info = new AppInfo();
        info.setAid(AppUtils.getAndroidId(FutureApp.getInstance()));
        info.setAppVersion(AppUtils.getVersionCode());
        info.setChannel(AppConfig.getConfigString(FutureApp.getInstance()));
        info.setCountry(AppConfig.getCountryCode(FutureApp.getInstance()));
        info.setLang(LanguageManager.getSupportedLanguage());
        String json = new Gson().toJson(info);
        return encrypt(json);
    }

    /**
     * Each crypto exception is printed and the method then returns an empty string, so the request
     * is still sent, with an empty client value, rather than failing.
     */
    private String encrypt(String value) {
        try {
            return CryptoUtils.encrypt(value, "<ENCRYPTION_KEY>");
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The forecast wrappers only add the encrypted parameter and delegate. The HTTP call runs when
     * the returned Observable is subscribed, and the parameter is built as the wrapper is called.
     */
    public Observable<DailyForecast> getDailyForecast(int signId, String timezoneId) {
        return api.getDailyForecast(signId, timezoneId, buildEncryptedParams());
    }

    public Observable<ResponseBody> getTomorrowForecast(int signId, String timezoneId, boolean isTomorrow) {
        return api.getTomorrowForecast(signId, timezoneId, isTomorrow, buildEncryptedParams());
    }

    public Observable<RangeForecast> getWeeklyForecast(int signId, String timezoneId) {
        return api.getWeeklyForecast(signId, timezoneId, buildEncryptedParams());
    }

    public Observable<MonthlyForecast> getMonthlyForecast(int signId, String timezoneId) {
        return api.getMonthlyForecast(signId, timezoneId, buildEncryptedParams());
    }

    public Observable<YearlyForecast> getYearlyForecast(int signId, String timezoneId) {
        return api.getYearlyForecast(signId, timezoneId, buildEncryptedParams());
    }

    /**
     * The given url is used whole as the request address, and no encrypted parameter is added.
     */
    public Observable<ResponseBody> submitFeedback(String url, String pid, String contact, String message, String versionname, String versioncode, String from, String devinfo) {
        return api.submitFeedback(url, pid, contact, message, versionname, versioncode, from, devinfo);
    }

    /**
     * An absolute URL passed through the Url parameter replaces the base URL for this single call.
     */
    public Observable<ResponseBody> getGeoIp() {
        return api.getUrl("https://geoip.example/");
    }
}
