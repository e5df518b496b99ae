package com.dorridex.me.engine.face;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.Pair;

import com.appsflyer.i;
import com.dorridex.me.AppTest;
import com.dorridex.me.activity.main.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import future.me.old.baby.astrology.R;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app reports, from its start, reaches the statistics stand-in server and the Firebase and AppsFlyer
 * stand-ins. One test only: the start-up uploads and the start-up dialog run once per JVM (AppBootstrap, DialogTrigger).
 * BaseActivity is instrumented so that its clock is the looper's, which the test moves.
 */
public class StatisticsTest extends AppTest {

    private static final long HOURS_8 = 8 * 60 * 60 * 1000L;

    /** Bodies of the statistics records of one protocol that start with the given text. */
    private static List<String> sent(String protocol, String start) {
        List<String> out = new ArrayList<>();
        for (LocalServer.Record r : server.records("statistics")) {
            if (protocol.equals(r.params.get("protocol")) && r.body.startsWith(start)) {
                out.add(r.body);
            }
        }
        return out;
    }

    private static String waitForOne(String protocol, String start) {
        waitFor(start, () -> sent(protocol, start).size() == 1);
        return sent(protocol, start).get(0);
    }

    @Test
    @Config(instrumentedPackages = "com.dorridex.me.activity.BaseActivity")
    public void reportsFromStartToTheEightHourAlarm() throws Exception {
        MainActivity main = startApp();
        String basicInfo = "19\\|\\|\\w+\\|\\|future.me.old.baby.astrology\\|\\|200\\|\\|200\\|\\|false\\|\\|false\\|\\|\\w\\|\\|%s\\|\\|.*";
        assertTrue(waitForOne("19", "19||").matches(String.format(basicInfo, "true")));

        DialogFragment premium = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("premium_dialog");
        premium.getDialog().findViewById(R.id.v_continue_subscription).performClick();
        Pair<String, Bundle> firebase = FirebaseAnalytics.getInstance(main).getLoggedEvents().get(0);
        assertEquals("subscribe_click", firebase.first);
        assertEquals("[USD, sub, 28.99]", "[" + firebase.second.getString("currency") + ", "
                + firebase.second.getString("content_type") + ", " + firebase.second.getFloat("revenue") + "]");
        Pair<String, Map<String, Object>> appsFlyer = i.c().getTrackedEvents().get(0);
        assertEquals("subscribe_click", appsFlyer.first);
        assertEquals("{af_content_type=sub, af_currency=USD, af_revenue=28.99}", new java.util.TreeMap<>(appsFlyer.second).toString());
        premium.dismiss();

        main.findViewById(R.id.tab_setting).performClick();
        assertEquals("1828||-1||c000_setting||1||-1||-1||-1||-1||-1||-1", waitForOne("104", "1828||-1||c000_setting||"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertEquals("1828||-1||t000_app_time||1||-1||-1||-1||-1||-1||95", waitForOne("104", "1828||-1||t000_app_time||"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm upload = alarms.getScheduledAlarms().get(0);
        assertEquals(HOURS_8, upload.interval);
        assertTrue(upload.triggerAtTime > System.currentTimeMillis() + HOURS_8 - 600_000);
        alarms.fireAlarm(upload);
        waitFor("19 from the alarm", () -> sent("19", "19||").size() == 2);
        assertTrue(sent("19", "19||").get(1).matches(String.format(basicInfo, "false")));
    }
}
