/*
 * Supplies forecast data for one zodiac sign and one forecast type. The user's saved horoscope
 * from HoroscopeRepository is switch-mapped to a ZodiacSign, and that sign is switch-mapped to a
 * forecast Resource: repository LiveData for type 1, an Rx request for any other type. refresh
 * reloads with the current sign, and the view reads the outcome through getResult. Instances come
 * from AstrologyViewModelFactory, which supplies the type the private constructor needs.
 */
package com.dorridex.me.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.text.format.DateUtils;

import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.entity.model.ErrorType;
import com.dorridex.me.entity.model.Resource;
import com.dorridex.me.entity.model.horoscope.Forecast;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.entity.model.horoscope.user.HoroscopeCache;
import com.dorridex.me.utils.Logger;

public class AstrologyViewModel extends AndroidViewModel {

    /**
     * Follows the user's saved horoscope; it stays null until the repository's sign LiveData
     * emits, and until then refresh does nothing.
     */
    private final LiveData<ZodiacSign> horoscope;
    private final MutableLiveData<Resource<Forecast>> result;
    /**
     * Set at construction and after each type-1 refresh, then checked against today's date to
     * choose between a full reload and a refresh.
     */
    private long lastUpdateTime;
    private int type;

    private AstrologyViewModel(Application application, int type) {
        super(application);
        this.type = type;
        lastUpdateTime = System.currentTimeMillis();
        horoscope = Transformations.switchMap(
                HoroscopeRepository.getInstance().getUserHoroscope(),
                new android.arch.core.util.Function<HoroscopeCache, LiveData<ZodiacSign>>() {
                    @Override
                    public LiveData<ZodiacSign> apply(HoroscopeCache cache) {
                        // With no saved horoscope, sign id 1 is used, so the chain still yields a
                        // forecast.
                        int zodiacId = cache == null ? 1 : cache.getUserId();
                        return HoroscopeRepository.getInstance().getZodiacSign(zodiacId);
                    }
                }
        );
        // The cast lets refresh and the subscribers below call setValue on result directly.
        result = (MutableLiveData<Resource<Forecast>>) Transformations.switchMap(
                horoscope,
                new android.arch.core.util.Function<ZodiacSign,
                        LiveData<Resource<Forecast>>>() {
                    @Override
                    public LiveData<Resource<Forecast>> apply(ZodiacSign zodiacSign) {
                        Logger.logDebug("dev", "AstrologyViewModel switchMap type = " + AstrologyViewModel.this.type);
                        if (AstrologyViewModel.this.type == 1) {
                            return HoroscopeRepository.getInstance().loadForecast(zodiacSign);
                        } else {
                            // For other types a new LiveData is made per sign; the request runs on
                            // the io scheduler and delivers on the main thread, where setValue
                            // must be called. An error becomes a SERVER error Resource with an
                            // empty Forecast, and unlike refresh, an empty card list is passed
                            // through unchanged.
                            final MutableLiveData<Resource<Forecast>> liveData = new MutableLiveData<>();
                            HoroscopeRepository.getInstance().getForecastByType(AstrologyViewModel.this.type, zodiacSign)
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new rx.Subscriber<Resource<Forecast>>() {

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onNext(Resource<Forecast> forecastResource) {
                                            handleResult(forecastResource);
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            liveData.setValue(Resource.error(throwable.getMessage(), new Forecast(), ErrorType.SERVER));
                                        }

                                        public void handleResult(Resource<Forecast> result) {
                                            liveData.setValue(result);
                                        }
                                    });
                            return liveData;
                        }
                    }
                }
        );
    }

    public void refresh() {
        // Returns without loading while no sign has been resolved yet.
        ZodiacSign zodiacSign = horoscope.getValue();
        if (zodiacSign == null) {
            return;
        }
        if (type == 1) {
            // Setting the same sign again on horoscope, itself a MediatorLiveData, re-runs the
            // second switchMap while result is observed and attaches a fresh loadForecast source;
            // on the same day refreshForecast writes straight into result instead.
            if (!DateUtils.isToday(lastUpdateTime)) {
                // 日期已变，重新触发加载
                ((MutableLiveData<ZodiacSign>) horoscope).setValue(zodiacSign);
            } else {
                HoroscopeRepository.getInstance().refreshForecast(zodiacSign.getZodiacId(), result);
            }
            // Updated after either branch, so a later refresh on the same day takes the
            // refreshForecast path.
            lastUpdateTime = System.currentTimeMillis();
        } else {
            HoroscopeRepository.getInstance().getForecastByType(type, zodiacSign)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<Resource<Forecast>>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(Resource<Forecast> forecastResource) {
                            handleResult(forecastResource);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            result.setValue(Resource.error(throwable.getMessage(),
                                    new Forecast(), ErrorType.SERVER));
                        }

                        public void handleResult(Resource<Forecast> result) {
                            // A null result, or one whose data has no cards, is replaced by an
                            // "empty data" SERVER error with an empty Forecast.
                            if (result != null && !result.data.getCards().isEmpty()) {
                                AstrologyViewModel.this.result.setValue(result);
                            } else {
                                AstrologyViewModel.this.result.setValue(Resource.error("empty data",
                                        new Forecast(), ErrorType.SERVER));
                            }

                        }
                    });
        }
    }

    public MutableLiveData<Resource<Forecast>> getResult() {
        return result;
    }

    /**
     * Passes the stored application and type to the private constructor; modelClass is not
     * checked, so the unchecked cast succeeds only when AstrologyViewModel or a supertype is
     * requested.
     */
    public static class AstrologyViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final int type;

        public AstrologyViewModelFactory(Application application, int type) {
            this.application = application;
            this.type = type;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new AstrologyViewModel(application, type);
        }
    }
}
