package com.dorridex.me.engine.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dorridex.me.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's first start of a day posts notification 666; its tap lands on NotificationCancelActivity, which clears it. */
public class DailyNotificationTest extends AppTest {

    @Test
    public void postedOnceADayAndClearedByItsTap() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification daily = shadowOf(manager).getNotification(666);
        assertNotNull("posted by the app's start", daily);
        Intent tap = shadowOf(daily.contentIntent).getSavedIntent();
        assertTrue(Robolectric.buildActivity(NotificationCancelActivity.class, tap).setup().get().isFinishing());
        assertNull(shadowOf(manager).getNotification(666));

        // the process starts again the same day (FutureApp runs the initializer on each start): nothing new
        new NotifyInitializer().init(app);
        assertNull(shadowOf(manager).getNotification(666));
        // a start on a later day than the last post
        app.getSharedPreferences("sp_notify", 0).edit().putString("key_notify_day", "20200101").commit();
        new NotifyInitializer().init(app);
        assertNotNull("the next day's", shadowOf(manager).getNotification(666));
    }
}
