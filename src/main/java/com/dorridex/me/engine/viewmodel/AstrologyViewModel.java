package com.dorridex.me.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.p_2;
import android.arch.lifecycle.v;
import android.arch.lifecycle.w;
import android.arch.lifecycle.x;
import android.text.format.DateUtils;

import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.entity.model.ErrorType;
import com.dorridex.me.entity.model.Resource;
import com.dorridex.me.entity.model.horoscope.Forecast;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.entity.model.horoscope.user.HoroscopeCache;
import com.dorridex.me.utils.Logger;

/**
 * Type 1 goes through loadForecast. Every other type goes through getForecastByType and Rx
 * subscribers, both when the sign changes and in refresh.
 */
public class AstrologyViewModel extends AndroidViewModel {

    private final LiveData<ZodiacSign> horoscope;
    private final p_2<Resource<Forecast>> result;
    private long lastUpdateTime;
    private int type;

    /**
     * Private: instances are created only by AstrologyViewModelFactory, which supplies the type.
     */
    private AstrologyViewModel(Application application, int type) {
        super(application);
        this.type = type;
        // Starting point for refresh's same-day check.
        lastUpdateTime = System.currentTimeMillis();
        horoscope = v.a(
                HoroscopeRepository.getInstance().getUserHoroscope(),
                new android.arch.a.c.a_2<HoroscopeCache, LiveData<ZodiacSign>>() {
                    @Override
                    public LiveData<ZodiacSign> a(HoroscopeCache cache) {
                        // Without a cache, zodiac id 1 is used.
                        int zodiacId = cache == null ? 1 : cache.getUserId();
                        return HoroscopeRepository.getInstance().getZodiacSign(zodiacId);
                    }
                }
        );
        // The cast lets refresh and the subscribers below call b on result directly.
        result = (p_2<Resource<Forecast>>) v.a(
                horoscope,
                new android.arch.a.c.a_2<ZodiacSign,
                        LiveData<Resource<Forecast>>>() {
                    @Override
                    public LiveData<Resource<Forecast>> a(ZodiacSign zodiacSign) {
                        Logger.logDebug("dev", "AstrologyViewModel switchMap type = " + AstrologyViewModel.this.type);
                        if (AstrologyViewModel.this.type == 1) {
                            return HoroscopeRepository.getInstance().loadForecast(zodiacSign);
                        } else {
                            // Each new sign gets a fresh holder that is filled asynchronously.
                            // Results pass through unchecked here, unlike in refresh.
                            final p_2<Resource<Forecast>> liveData = new p_2<>();
                            HoroscopeRepository.getInstance().getForecastByType(AstrologyViewModel.this.type, zodiacSign)
                                    .b(rx.f.a_2.b())
                                    .a(rx.a.b.a_2.a())
                                    .b(new rx.j<Resource<Forecast>>() {

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onNext(Resource<Forecast> forecastResource) {
                                            handleResult(forecastResource);
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            // A failure becomes a SERVER error with an empty
                                            // Forecast. getMessage may be null.
                                            liveData.b(Resource.error(throwable.getMessage(), new Forecast(), ErrorType.SERVER));
                                        }

                                        public void handleResult(Resource<Forecast> result) {
                                            liveData.b(result);
                                        }
                                    });
                            return liveData;
                        }
                    }
                }
        );
    }

    public void refresh() {
        // Nothing is refreshed until a sign is known.
        ZodiacSign zodiacSign = horoscope.b();
        if (zodiacSign == null) {
            return;
        }
        if (type == 1) {
            if (!DateUtils.isToday(lastUpdateTime)) {
                // 日期已变，重新触发加载
                ((p_2<ZodiacSign>) horoscope).b(zodiacSign);
            } else {
                // Same day: the forecast is refreshed into the existing result.
                HoroscopeRepository.getInstance().refreshForecast(zodiacSign.getZodiacId(), result);
            }
            // Updated only for type 1. Other types never use lastUpdateTime.
            lastUpdateTime = System.currentTimeMillis();
        } else {
            HoroscopeRepository.getInstance().getForecastByType(type, zodiacSign)
                    .b(rx.f.a_2.b())
                    .a(rx.a.b.a_2.a())
                    .b(new rx.j<Resource<Forecast>>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(Resource<Forecast> forecastResource) {
                            handleResult(forecastResource);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            result.b(Resource.error(throwable.getMessage(),
                                    new Forecast(), ErrorType.SERVER));
                        }

                        public void handleResult(Resource<Forecast> result) {
                            // A null result, or one with no cards, is reported as an "empty data"
                            // SERVER error instead of being passed on.
                            if (result != null && !result.data.getCards().isEmpty()) {
                                AstrologyViewModel.this.result.b(result);
                            } else {
                                AstrologyViewModel.this.result.b(Resource.error("empty data",
                                        new Forecast(), ErrorType.SERVER));
                            }

                        }
                    });
        }
    }

    public p_2<Resource<Forecast>> getResult() {
        return result;
    }

    /**
     * modelClass is not checked; an AstrologyViewModel is always returned, so callers must request
     * that class.
     */
    public static class AstrologyViewModelFactory extends x.b {

        private final Application application;
        private final int type;

        public AstrologyViewModelFactory(Application application, int type) {
            this.application = application;
            this.type = type;
        }

        @Override
        public <T extends w> T a(Class<T> modelClass) {
            return (T) new AstrologyViewModel(application, type);
        }
    }
}
