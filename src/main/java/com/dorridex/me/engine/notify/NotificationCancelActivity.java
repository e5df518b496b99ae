/*
 * Activity that cancels the notification with id 666, then closes itself without showing anything.
 */
package com.dorridex.me.engine.notify;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

public class NotificationCancelActivity extends Activity {

    String tag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelNotification();
        // The activity finishes right after cancelling, so it does not stay open.
        finish();
    }

    protected void cancelNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(666);
    }
}
