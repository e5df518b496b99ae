package com.dorridex.me.engine.notify;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.service.RefreshDataService;
import com.dorridex.me.engine.service.RefreshService;
import com.dorridex.me.utils.DateUtils;

import future.me.old.baby.astrology.R;

/**
 * Start-up hook of the background engine: the 8-hour data refresh (job 0x111 of
 * RefreshDataService from Android O, where background services may not be started, and
 * RefreshService before it) and the daily notification 666, posted by the first start of each day,
 * whose tap NotificationCancelActivity handles.
 */
public class NotifyInitializer {
    private static final String CHANNEL_ID = "future_me_notify";
    private static final int NOTIFICATION_ID = 666;
    private static final int REFRESH_JOB_ID = 0x111;
    private static final long REFRESH_INTERVAL = 8 * 60 * 60 * 1000L;

    public void init(Application app) {
        scheduleRefresh(app);
        SharedPrefsHelper prefs = SharedPrefsHelper.of("sp_notify");
        String today = DateUtils.getTodayDate();
        if (!today.equals(prefs.getString("key_notify_day"))) {
            prefs.putStringAsync("key_notify_day", today);
            showNotification(app);
        }
    }

    private void scheduleRefresh(Application app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo job = new JobInfo.Builder(REFRESH_JOB_ID, new ComponentName(app, RefreshDataService.class))
                    .setPeriodic(REFRESH_INTERVAL)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();
            scheduler.schedule(job);
        } else {
            app.startService(new Intent(app, RefreshService.class));
        }
    }

    private void showNotification(Application app) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    app.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(app, NotificationCancelActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent tap = PendingIntent.getActivity(app, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(app.getString(R.string.app_name))
                .setContentIntent(tap)
                .build());
    }
}
