/*
 * Keeps one process-wide copy of the chosen zodiac sign id, held by a single static instance. The
 * id is updated from a LiveData of ZodiacSign that it observes forever, and from
 * ZodiacSelectedEvent posts on the default EventBus. Activity lifecycle callbacks write the id
 * into MainActivity's saved state. When the cached id is still 0, getSavedSign reads it back
 * through SaveStateFetcher. Changes are tracked only between register and unregister.
 */
package com.dorridex.me.activity.astrology;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Bundle;

import com.dorridex.me.FutureApp;
import com.dorridex.me.activity.choosezodiac.ChooseZodiacActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.utils.helper.ActivityStateListener;
import com.dorridex.me.utils.helper.SaveStateFetcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AstroSignCache implements Observer<ZodiacSign> {

    /**
     * getSavedSign reads the Bundle with this same key.
     */
    private static final String BUNDLE_SIGN = "astrology_sign";
    /**
     * Created eagerly; every static method works on this one object.
     */
    private static AstroSignCache instance = new AstroSignCache();


    /**
     * Stops a second register call from subscribing again; greenrobot EventBus throws when the
     * same subscriber is registered twice.
     */
    private boolean registered;
    /**
     * getSavedSign treats 0 as not known yet.
     */
    private int sign;

    // Persists the current sign into MainActivity's saved state
    private ActivityStateListener activityStateListener = new ActivityStateListener() {
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // The class is compared exactly, so subclasses of MainActivity do not get the id
            // saved.
            if (activity.getClass() != MainActivity.class) {
                return;
            }
            outState.putInt(BUNDLE_SIGN, sign);
        }
    };


    /**
     * A null data skips only the LiveData observer. While registered, later calls return at once,
     * even with a different LiveData.
     */
    public static void register(LiveData<ZodiacSign> data) {
        if (instance.registered) {
            return;
        }
        if (data != null) {
            data.observeForever(instance);
        }
        EventBus.getDefault().register(instance);
        FutureApp.getInstance().registerActivityLifecycleCallbacks(instance.activityStateListener);
        instance.registered = true;
    }


    /**
     * Clears the flag so that register can hook everything up again.
     */
    public static void unregister(LiveData<ZodiacSign> data) {
        if (data != null) {
            data.removeObserver(instance);
        }
        EventBus.getDefault().unregister(instance);
        FutureApp.getInstance().unregisterActivityLifecycleCallbacks(instance.activityStateListener);
        instance.registered = false;
    }


    /**
     * Example: after a restart, sign is 0 and the saved bundle holds 7, so this returns 7 and
     * caches it. If the key is missing, getInt gives 0 and the result stays 0.
     */
    public static int getSavedSign() {
        if (instance.sign == 0) {
            Bundle bundle = SaveStateFetcher.get(MainActivity.class);
            if (bundle != null) {
                instance.sign = bundle.getInt(BUNDLE_SIGN);
            }
        }
        return instance.sign;
    }

    /**
     * Priority 999 lets this receive the event before lower-priority subscribers in the same
     * thread mode.
     */
    @Subscribe(priority = 999)
    public void onHoroscopeSelected(ChooseZodiacActivity.ZodiacSelectedEvent event) {
        this.sign = event.signId;
    }


    @Override
    public void onChanged(ZodiacSign zodiacSign) {
        // Null values are ignored, so the last known id is kept.
        if (zodiacSign == null) {
            return;
        }
        sign = zodiacSign.getZodiacId();
    }

}
