package com.dorridex.me.engine.viewmodel;

import android.arch.lifecycle.p_2;
import android.arch.lifecycle.w;

import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.utils.RxUtils;

import java.util.List;

public class ChooseSignViewModel extends w {

    private p_2<List<ZodiacSign>> signs = new p_2<>();

    public p_2<List<ZodiacSign>> getSigns() {
        return signs;
    }

    /**
     * Each call starts a new subscription through RxUtils.getIoMainTransformer.
     */
    public void loadSigns() {
        HoroscopeRepository.getInstance()
                .getAllZodiacSigns()
                .a(RxUtils.getIoMainTransformer())
                .b(new RxUtils.SimpleSubscriber<List<ZodiacSign>>() {
                    @Override
                    public void onNext(List<ZodiacSign> result) {
                        handleResult(result);
                    }

                    public void handleResult(List<ZodiacSign> result) {
                        // Each result replaces the whole list.
                        signs.b(result);
                    }
                });
    }
    public void selectSign(ZodiacSign zodiacSign) {
        // Only passes the choice on; signs is not updated here.
        HoroscopeRepository.getInstance().chooseHoroscope(zodiacSign);
    }
}
