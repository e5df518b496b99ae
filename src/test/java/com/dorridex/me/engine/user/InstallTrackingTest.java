package com.dorridex.me.engine.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dorridex.me.AppTest;
import com.dorridex.me.engine.abtest.TestCenter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * At start the buy-channel SDK is set up and its callback marks the channel known and reports the conversion
 * time; UserInstallTracker records the install's version, time and user group, and marks an upgrade from an older
 * version.
 */
public class InstallTrackingTest extends AppTest {

    @Test
    public void buyChannelCallbackAndInstallRecord() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences user = app.getSharedPreferences("sp_face_user", Context.MODE_PRIVATE);
        waitFor("the buy channel identified", () -> user.getBoolean("key_buy_channel_update_finish", false)
                && server.records("statistics").toString().contains("||t000_conversion_time||"));

        assertEquals(22, user.getInt("key_user_install_version_code", 0));
        long installed = user.getLong("key_user_install_time", 0);
        assertTrue(installed > 0 && installed <= System.currentTimeMillis());
        assertTrue(user.getLong("key_user_version_install_time_22", 0) >= installed);
        // the A/B window of TestCenter is over, so a new user falls in the overdue group
        assertEquals("t", app.getSharedPreferences("abtest", Context.MODE_PRIVATE).getString("user", null));

        // a later start of a user who installed version 20: upgrade group "w", version 22's install time kept once
        user.edit().putInt("key_user_install_version_code", 20).remove("key_user_version_install_time_22").commit();
        UserInstallTracker tracker = UserInstallTracker.getInstance();
        tracker.handleLaunch();
        assertEquals("w", TestCenter.getInstance().getUser());
        long upgraded = tracker.getVersionInstallTime(22);
        assertTrue(upgraded > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tracker.handleLaunch();
        assertEquals(upgraded, tracker.getVersionInstallTime(22));
    }
}
