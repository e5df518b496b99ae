/*
 * Keeps zodiac data, today's and other-range forecasts, the user's chosen sign, remote A/B and
 * base config, and user feedback, linking a network client to the local database and shared
 * preferences. initialize seeds the zodiac table from a bundled JSON resource on first run and
 * starts a country lookup by IP. Today's reading goes from the network into a database row and
 * back out through LiveData: loadForecast watches the row, and when it is stale
 * fetchForecastFromNetwork writes a new one through cacheForecastResponse, with the shared
 * retryCount capping the fetches. Other ranges come straight from the network as Observables, and
 * fillCard turns each into a display card.
 */
package com.dorridex.me.engine.api;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.MutableLiveData;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.base.net.RequestCallback;
import com.base.net.exception.AesException;
import com.base.net.exception.EncodingException;
import com.base.net.exception.HttpException;
import com.base.net.exception.ParamException;
import com.base.services.conf.ConfigurationApi;
import com.cs.net.http.request.HttpRequest;
import com.debug.TestSet;
import com.dorridex.me.FutureApp;
import com.dorridex.me.db.DatabaseDao;
import com.dorridex.me.db.DatabaseProvider;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.abtest.TestCenter;
import com.dorridex.me.engine.buysdk.BuyChannelSdk;
import com.dorridex.me.engine.face.AbTestConfig;
import com.dorridex.me.engine.face.LanguageManager;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.engine.network.HoroscopeApi;
import com.dorridex.me.engine.user.UserInstallTracker;
import com.dorridex.me.entity.model.ErrorType;
import com.dorridex.me.entity.model.Resource;
import com.dorridex.me.entity.model.config.BaseConfigResponse;
import com.dorridex.me.entity.model.horoscope.DailyForecast;
import com.dorridex.me.entity.model.horoscope.EssayCard;
import com.dorridex.me.entity.model.horoscope.FutureEssayCard;
import com.dorridex.me.entity.model.horoscope.Forecast;
import com.dorridex.me.entity.model.horoscope.MonthlyForecast;
import com.dorridex.me.entity.model.horoscope.RangeForecast;
import com.dorridex.me.entity.model.horoscope.YearlyForecast;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.entity.model.horoscope.user.HoroscopeCache;
import com.dorridex.me.entity.model.horoscope.user.UserInfo;
import com.dorridex.me.entity.model.response.DatasResponse;
import com.dorridex.me.entity.model.response.ItemBean;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.AppUtils;
import com.dorridex.me.utils.DateUtils;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.RxUtils;
import com.dorridex.me.utils.StringUtils;
import com.dorridex.me.utils.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sdk.abtest.AToServer;
import com.sdk.abtest.exception.AbTestException;

import future.me.old.baby.astrology.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HoroscopeRepository {
    public static final String TAG = "a";
    private HoroscopeApi network;
    private DatabaseDao database;
    /**
     * Shared by loadForecast, refreshForecast and every switchMap evaluation; counts network
     * fetches started because the cached row was stale, stops them at 5, and is reset to 0 when a
     * fresh row arrives or a new load or refresh starts.
     */
    private int retryCount;

    /**
     * Holder idiom: INSTANCE is built on the first call, and JVM class initialisation runs that
     * construction once.
     */
    public static HoroscopeRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HoroscopeRepository INSTANCE = new HoroscopeRepository();
    }

    private HoroscopeRepository() {
        this.network = HoroscopeApi.getInstance();
        this.database = DatabaseProvider.getInstance().getDatabase();
    }

    /**
     * Seeds the zodiac table only when it is empty, so later calls return after one count query
     * and existing rows are never overwritten.
     */
    private void initHoroscopeData() {
        Logger.logDebug("<initHoroscopeData> start ");
        int count = database.getHoroscopeDao().count();
        Logger.logDebug("<initHoroscopeData> count = " + count);
        if (count > 0) {
            return;
        }
        // The bundled raw resource holds a JSON array of ZodiacSign objects, which Gson maps to a
        // list through the TypeToken below.
        String json = StringUtils.streamToString(FutureApp.getInstance().getResources().openRawResource(R.raw.horoscope));
        Type type = new TypeToken<List<ZodiacSign>>() {
        }.getType();
        List<ZodiacSign> zodiacSigns = new Gson().fromJson(json, type);
        database.getHoroscopeDao().insertAll(zodiacSigns.toArray(new ZodiacSign[12]));
        // The flag is written only after a real insert; the early return above leaves it as it
        // was.
        SharedPrefsHelper.of("user_config").putBoolean2("key_init_db", true);
        Logger.logDebug("<initHoroscopeData> insert finish ");
    }

    /**
     * Seeds the database, then starts the IP country lookup, and emits true once seeding ends; the
     * lookup subscribes on Schedulers.io itself, so the true value does not wait for it.
     */
    public Observable<Boolean> initialize() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                initHoroscopeData();
                fetchCountryByIp();
                subscriber.onNext(true);
            }
        }).compose(RxUtils.getIoMainTransformer());
    }

    /**
     * Reads the "country" field of the geo-IP response, lower-cases it and saves it asynchronously
     * under "country" in "sp_face_user"; a missing field, bad JSON or read failure is caught and
     * only printed, leaving any stored value unchanged.
     */
    private void fetchCountryByIp() {
        network.getGeoIp().subscribeOn(Schedulers.io()).subscribe(new RxUtils.SimpleSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String ret = responseBody.string();
                    JSONObject jsonObject = new JSONObject(ret);
                    String countryCode = jsonObject.getString("country").toLowerCase();
                    if (!TextUtils.isEmpty(countryCode)) {
                        Logger.logInfo("通过IP 获取国家： " + countryCode);
                        SharedPrefsHelper.of("sp_face_user").putStringAsync("country", countryCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The fixed cache key means only one chosen-horoscope row is read and written, and
     * saveUserHoroscope overwrites it.
     */
    public LiveData<HoroscopeCache> getUserHoroscope() {
        return database.getForecastDao().getByKey("user_horoscope_key");
    }

    /**
     * The key is set on the caller's thread before the insert is handed to a worker thread, so the
     * row is stored under the fixed key read by getUserHoroscope.
     */
    public void saveUserHoroscope(final HoroscopeCache cache) {
        cache.setCacheKey("user_horoscope_key");
        ThreadUtils.postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                database.getForecastDao().insert(cache);
            }
        });
    }

    // region Reading Pages

    public LiveData<ZodiacSign> getZodiacSign(int zodiacId) {
        // Returns the DAO's LiveData for this id.
        return database.getHoroscopeDao().findLiveById(zodiacId);
    }

    /**
     * Maps type 2 to tomorrow's daily reading, 3 to the week of today's date, 4 to the current
     * month and 5 to the current year; any other type or a null sign returns null, so callers must
     * check before subscribing.
     */
    public rx.Observable<Resource<Forecast>> getForecastByType(int type, final ZodiacSign zodiacSign) {
        if (zodiacSign == null) {
            return null;
        }
        switch (type) {
            case 2:
                return fetchDailyForecast(zodiacSign, DateUtils.getTomorrowDate());// 获取明天的评论
            case 3:
                return fetchWeeklyForecast(zodiacSign, DateUtils.getTodayDate());

            case 4:
                return fetchMonthlyForecast(zodiacSign, DateUtils.getCurrentMonth());

            case 5:
                return fetchYearlyForecast(zodiacSign, DateUtils.getCurrentYear());

            default:
                return null;
        }
    }

    /**
     * 获取每日运势评论
     */
    public LiveData<Resource<Forecast>> loadForecast(final ZodiacSign zodiacSign) {
        // Only today's reading is watched here; tomorrow's reading goes through getForecastByType
        // type 2 and is not cached.
        final String date = DateUtils.getTodayDate();
        // 需要显示今天的评论
        final LiveData<UserInfo> userSource = database.getCharacteristicDao().findByZodiacAndDate(zodiacSign.getZodiacId(), date);
        // A new load starts a fresh budget of 5 network retries.
        retryCount = 0;
        // The function runs again each time userSource emits a row for this sign and date; when a
        // fetched row is stored and reaches userSource, this gives the cache path its second
        // chance.
        return Transformations.switchMap(userSource, new Function<UserInfo, LiveData<Resource<Forecast>>>() {
            @Override
            public LiveData<Resource<Forecast>> apply(final UserInfo userInfo) {
                final MutableLiveData<Resource<Forecast>> result = new MutableLiveData<>();
                // Stale means no row, an empty body, a body whose language does not match the app,
                // or a save timestamp that DateUtils counts as expired.
                boolean expired = isCacheExpired(userInfo, false);
                if (!expired) {
                    retryCount = 0;
                    ThreadUtils.postOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            DailyForecast entries = null;
                            try {
                                // The raw daily-forecast JSON is stored in the row's birthday
                                // field by cacheForecastResponse and parsed back here.
                                entries = gson.fromJson(userInfo.getBirthday(), DailyForecast.class);
                                Logger.logDebug("<HoroscopeData> " + zodiacSign.getName() + ":getLove" + entries.getRating().getLove() + ":getHealth" + entries
                                        .getRating()
                                        .getHealth() + ":getWealth" + entries.getRating().getWealth() + ":getFamily" + entries.getRating().getFamily() + ":getCareer" + entries.getRating()
                                        .getCareer() + ":getMarriage" + entries.getRating().getMarriage());
                            } catch (Exception e) {
                                // a forecast that fails to parse is reported as an error below
                            }
                            // A null parse result, or a missing summary or content section, turns
                            // into a SERVER error instead of an empty success.
                            if (fillDailyCard(entries, zodiacSign)) {
                                result.postValue(Resource.success(entries));
                            } else {
                                result.postValue(Resource.error("No data", new Forecast(), ErrorType.SERVER));
                            }
                        }
                    });
                } else {
                    Logger.logDebug("<getForecastOneDay> mRetryCount " + retryCount);
                    // Example: the first five stale emissions each start a fetch and raise
                    // retryCount to 1 through 5; a sixth stale emission posts the MAX_RETRY error
                    // without fetching.
                    if (retryCount < 5) {
                        // The fetch is asynchronous, so loading is set right after starting it;
                        // the finished reading reaches the caller through a new row from
                        // userSource, not through this result.
                        fetchForecastFromNetwork(result, zodiacSign.getZodiacId(), date);
                        result.setValue(Resource.loading(new Forecast()));
                        retryCount++;
                    } else {
                        result.setValue(Resource.error("MAX_RETRY Error", new Forecast(), ErrorType.SERVER));
                    }
                }
                return result;
            }
        });
    }

    /**
     * The isTomorrow flag picks which save timestamp is checked; every caller in this class passes
     * false, so today's timestamp is used.
     */
    private boolean isCacheExpired(UserInfo userInfo, boolean isTomorrow) {
        String key = isTomorrow ? "key_save_tomorrow_to_db_time" : "key_save_to_db_time";
        long time = SharedPrefsHelper.of("sp_face_user").getLong(key);
        return userInfo == null || TextUtils.isEmpty(userInfo.getBirthday()) || LanguageManager.isLanguageMismatch(userInfo.getBirthday()) || DateUtils.isExpired(time);
    }

    /**
     * A zodiacId of -1 means no sign and does nothing; a null result still fetches and stores the
     * row, only without loading or error states.
     */
    public void refreshForecast(final int zodiacId, MutableLiveData<Resource<Forecast>> result) {
        if (zodiacId == -1) {
            return;
        }
        String date = DateUtils.getTodayDate();
        retryCount = 0;
        if (result != null) {
            result.setValue(Resource.loading(new Forecast()));
        }
        fetchForecastFromNetwork(result, zodiacId, date);
    }


    /**
     * Success is not posted to result here: the body is only written to the database, and
     * observers of the cached row see it; a failure is posted as a SERVER error when result is
     * non-null.
     */
    private void fetchForecastFromNetwork(final MutableLiveData<Resource<Forecast>> result, final int zodiacId, final String date) {
        network.getTomorrowForecast(zodiacId, date, false).subscribeOn(Schedulers.io()).subscribe(new
                RxUtils.SimpleSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        cacheForecastResponse(responseBody, false, zodiacId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logWarn("<getForecastOneDay> onError " + e.toString());
                        if (result != null) {
                            result.postValue(Resource.error(e.toString(), new Forecast(), ErrorType.SERVER));
                        }
                    }
                });
    }

    /**
     * Saves the response text as a row keyed by date and sign and returns it; the body is closed
     * in every case, and a read failure returns "" without touching the database or the timestamp.
     */
    private String cacheForecastResponse(ResponseBody responseBody, boolean isTomorrow, int zodiacId) {
        String date = isTomorrow ? DateUtils.getTomorrowDate() : DateUtils.getTodayDate();
        String key = isTomorrow ? "key_save_tomorrow_to_db_time" : "key_save_to_db_time";
        String ret = "";
        try {
            ret = responseBody.string();
            Logger.logDebug("<getForecastOneDay> responseBody " + ret);
            // An empty body stores nothing and leaves the save timestamp unchanged, so the cache
            // stays stale.
            if (!TextUtils.isEmpty(ret)) {
                UserInfo userInfo = new UserInfo();
                userInfo.setName(date);
                userInfo.setSign(zodiacId);
                userInfo.setBirthday(ret);
                database.getCharacteristicDao().insert(userInfo);
                // The timestamp is written after the row, and isCacheExpired reads it to decide
                // staleness.
                SharedPrefsHelper.of("sp_face_user").putLongAsync(key, System.currentTimeMillis());
            }
        } catch (IOException e) {
            Logger.logDebug("<getForecastOneDay> from network get responseBody error " + e.toString());
        } finally {
            responseBody.close();
        }
        return ret;
    }

    /**
     * 获取每日运势评论
     *
     * @param zodiacSign 星座信息
     * @param date       日期
     */
    private rx.Observable<Resource<Forecast>> fetchDailyForecast(final ZodiacSign zodiacSign, String date) {
        // The card is added before the success is emitted; position 2 matches the type number for
        // tomorrow in getForecastByType.
        return network.getDailyForecast(zodiacSign.getZodiacId(), date).map(new Func1<DailyForecast, Resource<Forecast>>() {
            @Override
            public Resource<Forecast> call(DailyForecast forecast) {
                fillCard(forecast, zodiacSign, 2);
                return Resource.success(forecast);
            }
        });
    }

    /**
     * 获取每周运势评论
     *
     * @param zodiacSign 星座信息
     * @param date       日期
     */
    private rx.Observable<Resource<Forecast>> fetchWeeklyForecast(final ZodiacSign zodiacSign, String date) {
        // Same shape as the daily fetch, with card position 3.
        return network.getWeeklyForecast(zodiacSign.getZodiacId(), date).map(new Func1<RangeForecast, Resource<Forecast>>() {
            @Override
            public Resource<Forecast> call(RangeForecast forecast) {
                fillCard(forecast, zodiacSign, 3);
                return Resource.success(forecast);
            }
        });
    }

    /**
     * 获取每月运势评论
     *
     * @param zodiacSign 星座信息
     * @param date       日期
     */
    private rx.Observable<Resource<Forecast>> fetchMonthlyForecast(final ZodiacSign zodiacSign, String date) {
        // Card position 4 for the current month.
        return network.getMonthlyForecast(zodiacSign.getZodiacId(), date).map(new Func1<MonthlyForecast, Resource<Forecast>>() {
            @Override
            public Resource<Forecast> call(MonthlyForecast forecast) {
                fillCard(forecast, zodiacSign, 4);
                return Resource.success(forecast);
            }
        });
    }

    /**
     * 获取每年运势评论
     *
     * @param zodiacSign 星座信息
     * @param date       日期
     */
    private rx.Observable<Resource<Forecast>> fetchYearlyForecast(final ZodiacSign zodiacSign, String date) {
        // Card position 5 for the current year.
        return network.getYearlyForecast(zodiacSign.getZodiacId(), date).map(new Func1<YearlyForecast, Resource<Forecast>>() {
            @Override
            public Resource<Forecast> call(YearlyForecast forecast) {
                fillCard(forecast, zodiacSign, 5);
                return Resource.success(forecast);
            }
        });
    }

    /**
     * Emits the full zodiac list read from the DAO in a single onNext.
     */
    public rx.Observable<List<ZodiacSign>> getAllZodiacSigns() {
        return Observable.create(new Observable.OnSubscribe<List<ZodiacSign>>() {
            @Override
            public void call(Subscriber<? super List<ZodiacSign>> subscriber) {
                subscriber.onNext(database.getHoroscopeDao().getAll());
            }
        }).compose(RxUtils.getIoMainTransformer());
    }

    /**
     * Builds the essay card for today's reading and also appends the rating card; returns false
     * when the forecast or the section it needs is missing, which loadForecast reports as an
     * error.
     */
    private boolean fillDailyCard(DailyForecast forecast, ZodiacSign zodiacSign) {
        if (forecast == null) {
            return false;
        }
        FutureEssayCard card = new FutureEssayCard();
        // With the feature on, the summary section and its source URL are used; otherwise the
        // plain content section is used and no source URL is set.
        if (UserInstallTracker.getInstance().isFeatureEnabled()) {
            if (forecast.getSummary() == null) {
                return false;
            }
            card.setItems(forecast.getSummary().getItems());
            card.setCategory(forecast.getSummary().getCategory());
            card.setSourceUrl(forecast.getSummary().getSourceUrl());
        } else {
            if (forecast.getContent() == null) {
                return false;
            }
            card.setItems(forecast.getContent().getItems());
            card.setCategory(forecast.getContent().getCategory());
        }
        card.setTitle(forecast.getDateLabel());
        card.setZodiac(zodiacSign);
        // Position 1 and source type 2 mark today's card, unlike fillCard, which uses the range
        // type as position.
        card.setPosition(1);
        card.setSourceType(2);
        forecast.addCard(card);
        forecast.addCard(forecast.getRating());
        return true;
    }

    /**
     * Unlike fillDailyCard, a missing section returns quietly, so the caller still emits success
     * with no essay card added.
     */
    private void fillCard(Forecast forecast, ZodiacSign zodiacSign, int type) {
        FutureEssayCard card = new FutureEssayCard();
        EssayCard essayCard;
        if (UserInstallTracker.getInstance().isFeatureEnabled()) {
            essayCard = forecast.getSummary();
            if (essayCard == null) return;
            card.setSourceUrl(essayCard.getSourceUrl());
            // Source type 4 is set only on the summary path; the content path leaves the card's
            // default.
            card.setSourceType(4);
        } else {
            essayCard = forecast.getContent();
            if (essayCard == null) return;
        }
        card.setItems(essayCard.getItems());
        card.setCategory(essayCard.getCategory());
        card.setTitle(forecast.getDateLabel());
        card.setZodiac(zodiacSign);
        // The type passed by the range fetches (2 to 5) doubles as the card position.
        card.setPosition(type);
        forecast.addCard(card);
    }

    /**
     * Stores the chosen sign as the single user-horoscope row and sets the flag that
     * hasChosenHoroscope reads.
     */
    public void chooseHoroscope(ZodiacSign zodiacSign) {
        saveUserHoroscope(new HoroscopeCache(zodiacSign.getZodiacId()));
        SharedPrefsHelper.of("user_config").putBoolean2("key_had_choose_horoscope", true);
    }

    public boolean hasChosenHoroscope() {
        return SharedPrefsHelper.of("user_config").getBooleanOrDefault("key_had_choose_horoscope", false);
    }

    //endregion

    // region net work for apks


    //just parse config
    private DatasResponse parseAbTestConfig(ItemBean configData) {
        // The ItemBean name field carries the raw config JSON; null, empty or unparsable input all
        // give null.
        if (configData == null || TextUtils.isEmpty(configData.getName())) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(configData.getName(), DatasResponse.class);
        } catch (Exception e) {
            // an unparsable config is treated as missing
        }
        return null;
    }


    public void loadAbTestData() {
        // Built outside the try, so only the reporting call and requestConfig below are covered by
        // the AbTestException handler; test users of "w" are sent as group 1, all others as 2.
        AToServer server = new AToServer.Builder().businessIds(new int[]{506, 342, 397, 793, 814}).commerceId(Integer.valueOf(AppConfig.getCommerceId(FutureApp.getInstance())).intValue()).configId(436).versionCode(AppUtils.getVersionCode()).country(Locale.getDefault().getCountry()).product(resolveAbTestPackage()).installDays(UserInstallTracker.getInstance().getInstallDays()).userGroup(TestCenter.getInstance().isTestUser("w") ? 1 : 2).androidId(Settings.System.getString(FutureApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID)).buyChannel(BuyChannelSdk.getBuyChannel()).userType(BuyChannelSdk.getUserType()).build(FutureApp.getInstance());

        try {
            EventReporter.reportContentRequest();
            final long startTime = System.currentTimeMillis();
            server.requestConfig(new AToServer.Callback() {
                @Override
                public void onResponse(String json) {
                    Logger.logDebug("AbtestCenterService", "onResponse: " + json);
                    Logger.logLong("AbTestResponse = " + json);
                    // The raw JSON is wrapped in an ItemBean whose id matches the configId used in
                    // the request, so it is stored under that id.
                    final ItemBean configData = new ItemBean();
                    configData.setId(436);
                    configData.setName(json);
                    // The database insert, config parsing and result report run on a worker
                    // thread; the config is applied after the raw JSON is saved.
                    ThreadUtils.postOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            database.getAbTestDao().insert(configData);
                            AbTestConfig.getInstance().applyConfig(parseAbTestConfig(configData));
                            long costTime = System.currentTimeMillis() - startTime;
                            Logger.logDebug(TAG, "run: 获取AB耗时ms：" + costTime);
                            EventReporter.reportContentRequestResult(true, costTime);
                        }
                    });

                }

                @Override
                public void onException(HttpRequest request, String s, int netWorkType) {
                    Logger.logDebug("AbtestCenterService", "onException s and int: " + s);
                    long costTime = System.currentTimeMillis() - startTime;
                    // Both failure callbacks set the same fallback config value and report failure
                    // with the elapsed time.
                    AbTestConfig.getInstance().setConfigValue("99");
                    Logger.logDebug(TAG, "run: 获取AB耗时ms：" + costTime);
                    EventReporter.reportContentRequestResult(false, costTime);
                }

                @Override
                public void onException(HttpRequest request, int netWorkType) {
                    Logger.logDebug("AbtestCenterService", "onException int: " + netWorkType);
                    long costTime = System.currentTimeMillis() - startTime;
                    AbTestConfig.getInstance().setConfigValue("99");
                    Logger.logDebug(TAG, "run: 获取AB耗时ms：" + costTime);
                    EventReporter.reportContentRequestResult(false, costTime);
                }
            });
        } catch (AbTestException e) {
            Logger.logInfo("<loadNewABTestData> error = " + e.getMessage());
        }
    }

    /**
     * The test product is used only on the test channel.
     */
    private AToServer.Builder.Product resolveAbTestPackage() {
        return TestSet.isTestChannel ? AToServer.Builder.Product.TEST : AToServer.Builder.Product.MAIN_PACKAGE;
    }


    public void loadBaseConfig() {
        Logger.logInfo("<loadNewBaseConfigData>");
        try {
            ConfigurationApi.getConfiguation(FutureApp.getInstance(), BaseConfigResponse.getRequestParam(), buildCommonParams(), new RequestCallback<Map<String, String>>() {

                @Override
                public void onSuccess(Map<String, String> response) {
                    Logger.logInfo("<loadNewBaseConfigData> response = " + response);
                    // Integer.valueOf throws NumberFormatException if "rating" is missing or not a
                    // number, and then the ad config on the next line is not saved.
                    SharedPrefsHelper.of("sp_app_setting").putIntAsync("key_rating_show", Integer.valueOf(response.get("rating")));
                    SharedPrefsHelper.of("sp_ab_cache").putStringAsync("ad_pop_config", response.get("video_ad_window"));
                }

                @Override
                public void onError(Exception error) {
                    Logger.logInfo("<loadNewBaseConfigData> error = " + error.getMessage());
                    error.printStackTrace();
                }
            });
        } catch (AesException aesException) {
            aesException.printStackTrace();
        } catch (ParamException paramException) {
            paramException.printStackTrace();
        } catch (EncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        } catch (HttpException httpException) {
            httpException.printStackTrace();
        }
    }

    public void sendFeedback(String text, String contact, String memSize) {
        // Null text or contact becomes an empty string before sending.
        String content = text == null ? "" : text;
        String cont = contact == null ? "" : contact;
        final String sysName = String.valueOf(235);
        String sysVersion = AppUtils.getVersionName();
        String comVersion = AppUtils.getVersionCodeString();
        String sysInfo = AppConfig.getDeviceInfo();
        // Memory size is appended only when given, so it is encrypted together with the device
        // info.
        if (!TextUtils.isEmpty(memSize)) {
            sysInfo += "\nTotalMemSize=" + memSize;
        }


        String desKey = "CHANGEME";
        // Only the text and the device info are encrypted; the contact is sent as plain text.
        String desContent = encryptDes(content, desKey);
        String desSysInfo = encryptDes(sysInfo, desKey);

        String feedbackUrl = "https://feedback.example/userfeedback/interface/clientfeedbackdes.jsp";
        String appServerNo = "4";
        // Success is only logged; the response body is not read.
        network.submitFeedback(feedbackUrl, sysName, cont, desContent, sysVersion, comVersion, appServerNo, desSysInfo).compose(RxUtils.getIoMainTransformer()).subscribe(new RxUtils.SimpleSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                Logger.logDebug("用户反馈：上传成功");
            }
        });
    }

    /**
     * Encrypts with DES and returns Base64 text, or "" if any listed crypto or encoding step
     * fails.
     */
    public static String encryptDes(String source, String desKey) {
        try {
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(desKey.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Base64.DEFAULT wraps the output in lines and adds a trailing newline.
            return Base64.encodeToString(cipher.doFinal(source.getBytes("utf-8")), Base64.DEFAULT);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 构造基础请求参数
     */
    private Map<String, Object> buildCommonParams() {
        // Shared query values for the base config request: language, country, channel and app
        // version code and name.
        Map<String, Object> params = new HashMap<>();
        params.put("lang", LanguageManager.getCurrentLanguage());
        params.put("country", AppConfig.getCountryCode(FutureApp.getInstance()));
        params.put("channel", AppConfig.getConfigString(FutureApp.getInstance()));
        params.put("cversion_number", String.valueOf(AppUtils.getVersionCode()));
        params.put("cversion_name", AppUtils.getVersionName());
        return params;
    }
    // endregion
}
