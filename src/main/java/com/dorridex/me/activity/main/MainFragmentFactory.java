/*
 * Returns the fragment for a main tab. It first looks in the FragmentManager for one tagged with
 * the page id as text, such as "2" for settings, which is where a recreated activity's fragments
 * are found. Otherwise it creates a new one.
 */
package com.dorridex.me.activity.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorridex.me.activity.astrology.AstrologyFragment;
import com.dorridex.me.activity.face.FaceHomeFragment;
import com.dorridex.me.activity.setting.SettingsFragment;
import com.dorridex.me.utils.Logger;

public class MainFragmentFactory {

    /**
     * A null manager always yields a new fragment. An id outside the three tabs gets an
     * AstrologyFragment.
     */
    public static Fragment createFragment(int pageId, FragmentManager fm) {
        if (fm != null) {
            Fragment tempFragment = fm.findFragmentByTag(String.valueOf(pageId));
            if (tempFragment != null) {
                Logger.logDebug(MainFragmentHolder.TAG , "Restore fragment from saveState:" + tempFragment);
                return tempFragment;
            }
        }
        Logger.logDebug(MainFragmentHolder.TAG , "Normal create fragment instance.");
        switch (pageId) {
            case MainPageController.TAB_SETTING:
                return new SettingsFragment();
            case MainPageController.TAB_ASTROLOGY:
                return new AstrologyFragment();
            case MainPageController.TAB_HOME:
                return new FaceHomeFragment();
        }
        return new AstrologyFragment();
    }
}
