package com.dorridex.me.activity.test;

import android.content.Context;
import android.os.Looper;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.engine.abtest.TestCenter;
import com.dorridex.me.entity.ServerConfig;
import com.dorridex.me.ui.dialog.reward.RewardAdDialog;
import com.google.android.gms.ads.AdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings icon opens the test screen only under config 999 (here ConfigStore's override of raw/uid "200"),
 * and its server switch, A/B user switch and ad tests work. Alone in its class: the ad SDK is set up once per JVM.
 */
public class TestScreenTest extends AppTest {

    @Test
    public void testScreenOnlyWithConfig999() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.tab_setting).performClick();
        idle();
        main.findViewById(R.id.iv_icon).performClick();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        main.getSharedPreferences("sp_config_store", Context.MODE_PRIVATE).edit().putString("800", "999").commit();
        main.findViewById(R.id.iv_icon).performClick();
        TestActivity test = startNext(main, TestActivity.class);

        test.findViewById(R.id.tv_test_server).performClick();
        assertNotEquals("http://api.example", ServerConfig.getServerUrl());
        String user = TestCenter.getInstance().getUser();
        test.findViewById(R.id.tv_switch_ab_test).performClick();
        assertNotEquals(user, TestCenter.getInstance().getUser());
        assertEquals("已切换至" + TestCenter.getInstance().getUser(), ShadowToast.getTextOfLatestToast());

        test.findViewById(R.id.btn_test_reward_style1).performClick();
        idle();
        assertNotNull(test.getSupportFragmentManager().findFragmentByTag(RewardAdDialog.class.getSimpleName()));
        test.findViewById(R.id.btn_test_reward).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        test.findViewById(R.id.btn_test_reward).performClick();
        idle();
        assertEquals(AdActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    }
}
