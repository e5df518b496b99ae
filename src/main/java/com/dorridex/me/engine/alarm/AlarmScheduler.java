/*
 * Schedules a repeating wake-up alarm that sends a broadcast only to this app's own package.
 */
package com.dorridex.me.engine.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {

    public static void scheduleRepeatingAlarm(Context context, int id, long timeDelayInMs, long interval, String cls) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The cls string is used as the intent action, not as a component class.
        Intent intent = new Intent(cls);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // A later call with the same id and action replaces this PendingIntent's extras instead of
        // adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // Under RTC_WAKEUP, timeDelayInMs is read as a wall-clock trigger time in milliseconds
            // since the epoch.
            am.setRepeating(AlarmManager.RTC_WAKEUP, timeDelayInMs, interval, pendingIntent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
