/*
 * Starts HoroscopeRepository initialization when the launch screen asks for it.
 */
package com.dorridex.me.engine.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.RxUtils;

public class LaunchViewModel extends ViewModel {

    public void initHoroscope() {
        // Subscribing triggers initialize; the Boolean it emits is only logged, and errors go to
        // SimpleSubscriber's handling, so nothing is reported back to the screen.
        HoroscopeRepository.getInstance().initialize()
                .subscribe(new RxUtils.SimpleSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    public void handleResult(Boolean result) {
                        Logger.logDebug("<LaunchViewModel> initHoroscopeData");
                    }
                });
    }
}
