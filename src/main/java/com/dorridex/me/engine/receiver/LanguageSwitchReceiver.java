/*
 * Reacts to a system language change by logging a statistics event and restarting the app's task
 * at EmptyActivity.
 */
package com.dorridex.me.engine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorridex.me.activity.EmptyActivity;
import com.dorridex.me.engine.face.StatisticsReporter;

/**
 * 功能描述:接收Android系统语言切换的广播
 *
 */
public class LanguageSwitchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StatisticsReporter.getInstance().createBuilder("t000_language_switch").upload();

        Intent intent1 = new Intent(context, EmptyActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TASK
        // wipes the existing task first, so no screen from before the change stays on the back
        // stack.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent1);

    }
}
