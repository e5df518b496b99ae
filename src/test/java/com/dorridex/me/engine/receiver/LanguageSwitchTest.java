package com.dorridex.me.engine.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.EmptyActivity;
import com.dorridex.me.activity.main.MainActivity;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A system locale change reaches MainActivity's LanguageSwitchReceiver, which restarts the task through
 * EmptyActivity; a language the user saved stays applied when the configuration changes.
 */
public class LanguageSwitchTest extends AppTest {

    @Test
    public void localeChangeRestartsTheTask() throws Exception {
        MainActivity main = startApp();
        main.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        EmptyActivity empty = startNext(main, EmptyActivity.class);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, empty.getIntent().getFlags() & flags);
        assertTrue(empty.isFinishing());
        waitFor("the switch reported", () -> server.records("statistics").toString().contains("||t000_language_switch||"));

        // a saved language wins over the system's on a configuration change
        Application app = main.getApplication();
        app.getSharedPreferences("sp_face_user", Context.MODE_PRIVATE).edit().putString("setting_language", "fr").commit();
        Configuration german = new Configuration(app.getResources().getConfiguration());
        german.setLocale(Locale.GERMANY);
        app.onConfigurationChanged(german);
        assertEquals("fr", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
