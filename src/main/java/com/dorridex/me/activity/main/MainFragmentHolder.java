/*
 * Owns the main tab fragments inside a FragmentSwitcher bound to R.id.fragment_container.
 * attachFragments builds or reuses one fragment per tab id and registers it as a group under that
 * id. showPage and getCurrentPage are the only way MainPageSwitcher selects pages or learns which
 * one is shown.
 */
package com.dorridex.me.activity.main;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.helper.FragmentSwitcher;

import future.me.old.baby.astrology.R;

class MainFragmentHolder {


    private FragmentSwitcher pager;
    /**
     * The first showPage clears the switcher's selection before selecting, so any earlier
     * selection does not carry over.
     */
    private boolean firstChange = true;
    /**
     * Order in which groups are added; the ids double as page positions.
     */
    private int[] pageIds = new int[] {
            MainPageController.TAB_ASTROLOGY,
            MainPageController.TAB_HOME,
            MainPageController.TAB_SETTING
    };

    static final String TAG = "MainFragmentHolder";

    /**
     * Written in attachFragments, keyed by page id.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    MainFragmentHolder(AppCompatActivity activity) {
        pager = FragmentSwitcher.create(activity.getSupportFragmentManager(),
                R.id.fragment_container);
    }

    void attachFragments(AppCompatActivity activity) {
        // The switcher is emptied first, so repeated calls add each id again rather than keeping
        // earlier groups.
        resetPager();
        pager.clearAll();
        for (int pageId : pageIds) {
            Fragment fragment = MainFragmentFactory.createFragment(pageId,
                    activity.getSupportFragmentManager());
            fragments.put(pageId, fragment);
            pager.addGroup(pageId, fragment);
        }

    }

    // 目前为空实现
    private void resetPager() {
    }

    void showPage(int position) {
        if (firstChange) {
            firstChange = false;
            pager.clearSelection();
            Logger.logDebug(TAG, "First Change, reset");
        }
        pager.select(position);
    }

    int getCurrentPage() {
        // The selected group id; MainPageSwitcher compares it with a request to detect a repeat.
        return pager.getSelected();
    }
}
