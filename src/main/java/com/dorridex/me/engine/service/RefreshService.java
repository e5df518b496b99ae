/*
 * Lifecycle-aware service that keeps data fresh while it runs. On creation it registers a receiver
 * for the refresh action, loads data once, and schedules a repeating alarm carrying that same
 * action string. Each delivery of the action reloads the data and rechecks subscriptions. The
 * receiver is unregistered when the service is destroyed.
 */
package com.dorridex.me.engine.service;

import android.arch.lifecycle.LifecycleService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.dorridex.me.engine.alarm.AlarmScheduler;
import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.utils.Logger;

/**
 * 功能描述:刷新数据的服务
 *
 */
public class RefreshService extends LifecycleService {

    private LocalReceiver localReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered: the LifecycleService bookkeeping in super still runs, then null
        // is returned.
        super.onBind(intent);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setup();
    }

    private void setup() {
        registerLocalReceiver();
        scheduleRefreshJob();
    }

    /**
     * 注册广播接收
     */
    private void registerLocalReceiver() {
        localReceiver = new LocalReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("future.me.old.baby.astrology_action_send_abtest_reqeust");
        registerReceiver(localReceiver, intentFilter);
    }

    /**
     * 设置刷新数据的任务，每8小时重复一次
     */
    private void scheduleRefreshJob() {
        // The first load runs now; the alarm first fires one interval later, at the current time
        // plus 28800000 ms, and then every 28800000 ms.
        HoroscopeRepository.getInstance().loadAbTestData();
        AlarmScheduler.scheduleRepeatingAlarm(this, 2,
                System.currentTimeMillis() + 28800000L,
                28800000L, "future.me.old.baby.astrology_action_send_abtest_reqeust");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(localReceiver);
    }

    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is dropped here, because switching on a null String would
            // throw.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            Logger.logDebug("RefreshService LocalReceiver onReceive action = " + action);
            switch (action) {
                case "future.me.old.baby.astrology_action_send_abtest_reqeust":
                    Logger.logDebug("RefreshService执行加载数据任务");
                    HoroscopeRepository.getInstance().loadAbTestData();
                    // 校验订阅信息
                    PayManager.getInstance().checkSubscriptions();
                    break;
                default:
                    break;
            }
        }
    }
}
