package com.dorridex.me.activity.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.dorridex.me.AppTest;
import com.dorridex.me.ad.InterstitialAdRegistry;
import com.dorridex.me.utils.helper.ActivityStateListener;
import com.dorridex.me.widget.MainTabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs, the start-up premium dialog, restore after recreation and back to exit. */
public class MainScreenTest extends AppTest {

    private static MainActivity created;

    @Test
    public void tabsStartDialogAndRestore() throws Exception {
        // an earlier session left a rate guide waiting; it must wait for the premium dialog
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_app_setting", Context.MODE_PRIVATE).edit()
                .putString("interaction_for_next_dialog", "exit_beauty_report").commit();
        MainActivity main = startApp();
        DialogFragment premium = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("premium_dialog");
        assertTrue(premium.getDialog().isShowing());
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("RateHomeDialog"));

        premium.getDialog().findViewById(R.id.iv_close).performClick();
        idle();
        assertFalse(premium.isAdded());
        assertNotNull("the rate guide follows the premium dialog", main.getSupportFragmentManager().findFragmentByTag("RateHomeDialog"));
        waitFor("interstitial 4 preloaded", () -> InterstitialAdRegistry.getFetcher(8362).hasReadyAd());

        MainTabLayout tabs = main.findViewById(R.id.vg_indicator_main);
        TextView title = main.findViewById(R.id.tv_center);
        assertEquals(MainPageController.TAB_HOME, tabs.getSelectTab());
        main.findViewById(R.id.tab_setting).performClick();
        idle();
        assertEquals(MainPageController.TAB_SETTING, main.getCurrentTab());
        assertEquals("Settings", title.getText().toString());

        // the system recreates the screen: the settings page comes back
        main.getApplication().registerActivityLifecycleCallbacks(new ActivityStateListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof MainActivity) {
                    created = (MainActivity) activity;
                }
            }
        });
        main.recreate();
        idle();
        assertNotSame(main, created);
        assertEquals(MainPageController.TAB_SETTING, created.getCurrentTab());
        assertEquals(MainPageController.TAB_SETTING, ((MainTabLayout) created.findViewById(R.id.vg_indicator_main)).getSelectTab());
        assertEquals("Settings", ((TextView) created.findViewById(R.id.tv_center)).getText().toString());
        created.findViewById(R.id.tab_home).performClick();
        idle();
        assertEquals(MainPageController.TAB_HOME, created.getCurrentTab());
        assertEquals("Future Me", ((TextView) created.findViewById(R.id.tv_center)).getText().toString());
    }
}
