/*
 * Exposes the user's current zodiac sign and navigation codes for the main screen. The sign is
 * switch-mapped from the repository's saved horoscope, and navigationEvent carries 1 to show home
 * or 2 when a pending dialog operation is found.
 */
package com.dorridex.me.engine.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.engine.face.RateGuide;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.entity.model.horoscope.user.HoroscopeCache;

public class MainViewModel extends ViewModel {

    private LiveData<ZodiacSign> horoscope;
    private MutableLiveData<Integer> navigationEvent = new MutableLiveData<>();

    public MainViewModel() {
        horoscope = Transformations.switchMap(HoroscopeRepository.getInstance().getUserHoroscope(),
                new android.arch.core.util.Function<HoroscopeCache, LiveData<ZodiacSign>>() {
                    @Override
                    public LiveData<ZodiacSign> apply(HoroscopeCache cache) {
                        // With no saved horoscope, null is returned, so switchMap detaches the
                        // previous sign source and horoscope keeps its last value, unlike
                        // AstrologyViewModel, which falls back to id 1.
                        if (cache == null) {
                            return null;
                        }
                        return HoroscopeRepository.getInstance().getZodiacSign(cache.getUserId());
                    }
                });
    }

    public LiveData<ZodiacSign> getHoroscope() {
        return horoscope;
    }

    public MutableLiveData<Integer> getNavigationEvent() {
        return navigationEvent;
    }

    /**
     * 消耗掉还没执行的Dialog
     */
    public void consumePendingSign() {
        String pair = RateGuide.getNextDialogOperation();
        // An empty string means nothing is pending; the trigger type is set before 2 is posted, so
        // an observer reacting to 2 can already read it.
        if (!"".equals(pair)) {
            RateGuide.setTriggerType(pair);
            navigationEvent.setValue(2);
        }
    }

    public void showHome() {
        navigationEvent.setValue(1);
    }

}
