package com.dorridex.me.engine.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.p_2;
import android.arch.lifecycle.v;
import android.arch.lifecycle.w;

import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.engine.face.RateGuide;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.entity.model.horoscope.user.HoroscopeCache;

public class MainViewModel extends w {

    private LiveData<ZodiacSign> horoscope;
    private p_2<Integer> navigationEvent = new p_2<>();

    public MainViewModel() {
        horoscope = v.a(HoroscopeRepository.getInstance().getUserHoroscope(),
                new android.arch.a.c.a_2<HoroscopeCache, LiveData<ZodiacSign>>() {
                    @Override
                    public LiveData<ZodiacSign> a(HoroscopeCache cache) {
                        // Unlike AstrologyViewModel, a missing cache does not fall back to sign 1;
                        // null is returned instead.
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

    public p_2<Integer> getNavigationEvent() {
        return navigationEvent;
    }

    /**
     * 消耗掉还没执行的Dialog
     */
    public void consumePendingSign() {
        String pair = RateGuide.getNextDialogOperation();
        // Any value other than the empty string, null included, sets the trigger type and posts 2.
        if (!"".equals(pair)) {
            RateGuide.setTriggerType(pair);
            navigationEvent.b(2);
        }
    }

    public void showHome() {
        // Navigation codes: 1 shows home, 2 runs a pending dialog.
        navigationEvent.b(1);
    }

}
