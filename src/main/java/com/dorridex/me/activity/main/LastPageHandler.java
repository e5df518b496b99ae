/*
 * First link of the main page chain. It restores the tab that was showing before MainActivity was
 * recreated, and it keeps the astrology tab closed until a horoscope has been chosen; any other
 * request passes to the next handler. The saving side is a lifecycle listener that writes
 * MainActivity's current tab into its outState. The restoring side reads the savedState fetched by
 * the base class, on the first selectPage call only.
 */
package com.dorridex.me.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorridex.me.FutureApp;
import com.dorridex.me.activity.choosezodiac.ChooseZodiacActivity;
import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.utils.helper.ActivityStateListener;

// 恢复上一次所在的页面
public class LastPageHandler extends MainPageController.PageHandler {

    private String lastPageKey = "key_last_page";
    private boolean restoreEnabled = true;

    /**
     * Registered on the application, so it is told about every activity and filters on
     * MainActivity by exact class. It unregisters itself from the activity's application when a
     * MainActivity is destroyed.
     */
    private ActivityStateListener saveStateCallback = new ActivityStateListener() {
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (activity.getClass() == MainActivity.class) {
                MainActivity mainActivity = (MainActivity) activity;
                // getCurrentTab asks the page switcher, so the saved value is the page actually on
                // screen.
                outState.putInt(lastPageKey, mainActivity.getCurrentTab());
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity.getClass() == MainActivity.class) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };

    /**
     * Registration happens here, so each handler instance adds one listener for the life of its
     * activity.
     */
    public LastPageHandler(AppCompatActivity activity) {
        super(activity);
        registerCallbacks();
    }

    private void registerCallbacks() {
        FutureApp.getInstance().registerActivityLifecycleCallbacks(saveStateCallback);
    }

    @Override
    public int selectPage(int newPosition) {
        if (restoreEnabled && savedState != null) {
            // Cleared first so the restore applies once; a bundle without the key falls back to
            // TAB_HOME.
            restoreEnabled = false;
            newPosition = savedState.getInt(lastPageKey, MainPageController.TAB_HOME);
        }
        if (newPosition != MainPageController.TAB_ASTROLOGY || isPremium()) {
            return delegateSelect(newPosition);
        }
        ChooseZodiacActivity.start(activity, 2);
        return MainPageController.STAT_START_ACTIVITY;
    }

    private boolean isPremium() {
        // True once a horoscope has been chosen; only this decides whether astrology may open.
        return HoroscopeRepository.getInstance().hasChosenHoroscope();
    }
}
