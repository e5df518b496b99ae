/*
 * Loads the full zodiac sign list for a picker and passes the user's choice on to
 * HoroscopeRepository.
 */
package com.dorridex.me.engine.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.utils.RxUtils;

import java.util.List;

public class ChooseSignViewModel extends ViewModel {

    private MutableLiveData<List<ZodiacSign>> signs = new MutableLiveData<>();

    public MutableLiveData<List<ZodiacSign>> getSigns() {
        return signs;
    }

    public void loadSigns() {
        // Each call starts a new fetch of all signs, and its result replaces the list in signs;
        // errors are left to SimpleSubscriber, so signs keeps its old value, which is null before
        // the first success.
        HoroscopeRepository.getInstance()
                .getAllZodiacSigns()
                .compose(RxUtils.getIoMainTransformer())
                .subscribe(new RxUtils.SimpleSubscriber<List<ZodiacSign>>() {
                    @Override
                    public void onNext(List<ZodiacSign> result) {
                        handleResult(result);
                    }

                    public void handleResult(List<ZodiacSign> result) {
                        signs.setValue(result);
                    }
                });
    }
    public void selectSign(ZodiacSign zodiacSign) {
        // Leaves signs unchanged; the choice goes only to the repository.
        HoroscopeRepository.getInstance().chooseHoroscope(zodiacSign);
    }
}
