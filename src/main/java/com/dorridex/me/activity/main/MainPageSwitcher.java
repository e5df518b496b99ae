/*
 * Last handler of the main page chain, and the only one that changes what is shown. selectPage
 * selects the fragment through MainFragmentHolder, marks the tab in MainTabLayout and sets the
 * title. It never passes a request on. It also listens on EventBus for zodiac selection to refresh
 * the astrology title and icon, and it unregisters when the activity's lifecycle reaches
 * ON_DESTROY.
 */
package com.dorridex.me.activity.main;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorridex.me.activity.astrology.AstroSignCache;
import com.dorridex.me.activity.choosezodiac.ChooseZodiacActivity;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.Zodiac;
import com.dorridex.me.widget.BlinkTitleLayout;
import com.dorridex.me.widget.MainTabLayout;

import future.me.old.baby.astrology.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPageSwitcher extends MainPageController.PageHandler {

    private MainTabLayout tabLayout;
    private BlinkTitleLayout titleLayout;
    private MainFragmentHolder fragmentHolder;


    /**
     * The title and tab views must already be inflated. The holder attaches all tab fragments
     * here, before any page is selected.
     */
    MainPageSwitcher(AppCompatActivity activity) {
        super(activity);
        titleLayout = activity.findViewById(R.id.title_layout);
        tabLayout = activity.findViewById(R.id.vg_indicator_main);
        createHolder(activity);
        registerBus();
        // The anonymous observer ties unregistering to the activity's destruction, since the
        // handler has no callback of its own.
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onActivityDestroy() {
                EventBus.getDefault().unregister(MainPageSwitcher.this);
            }
        });
    }

    private void registerBus() {
        // greenrobot EventBus throws when a subscriber registers twice, so registration is checked
        // first.
        boolean isRegister = EventBus.getDefault().isRegistered(this);
        if (isRegister) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    private void createHolder(AppCompatActivity activity) {
        fragmentHolder = new MainFragmentHolder(activity);
        fragmentHolder.attachFragments(activity);
    }


    @Override
    public int selectPage(int position) {
        // Both the fragment holder and the tab strip must already show the position to count as a
        // repeat; if either differs, all three parts are set again. Example: on astrology,
        // requesting 0 returns -2 and nothing changes; requesting 2 shows settings and returns 2.
        if (fragmentHolder.getCurrentPage() == position && tabLayout.getSelectTab() == position) {
            Logger.logDebug(MainFragmentHolder.TAG, "Already in same page");
            return MainPageController.STAT_ALREADY_SELECT;
        }
        fragmentHolder.showPage(position);
        tabLayout.setSelectTab(position);
        updateTitle(position);
        return position;
    }

    int getCurrentPage() {
        return fragmentHolder.getCurrentPage();
    }


    /**
     * Only the astrology tab shows the right icon. Its title and icon come from the sign saved in
     * AstroSignCache; while no sign is known (0) it is sign 1, the one the astrology pages show then.
     */
    private void updateTitle(int position) {
        // Any saved value below 1 becomes 1.
        int signId = Math.max(AstroSignCache.getSavedSign(), 1);
        // Positions other than the three tabs leave the title unchanged.
        switch (position) {
            case MainPageController.TAB_HOME:
                titleLayout.setTitle(R.string.home_title);
                titleLayout.setRightIconVisibility(View.INVISIBLE);
                break;

            case MainPageController.TAB_ASTROLOGY:
                titleLayout.setTitle(Zodiac.getSignName(signId));
                titleLayout.setRightIconVisibility(View.VISIBLE);
                titleLayout.setRightIconRes(Zodiac.getZodiacIcon(signId));
                break;

            case MainPageController.TAB_SETTING:
                titleLayout.setTitle(R.string.setting_title);
                titleLayout.setRightIconVisibility(View.INVISIBLE);
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoroscopeSelected(ChooseZodiacActivity.ZodiacSelectedEvent event) {
        titleLayout.setTitle(Zodiac.getSignName(event.signId));
        titleLayout.setRightIconRes(Zodiac.getZodiacIcon(event.signId));
    }
}
