/*
 * Answers the statistics-upload broadcast by building a ReportState and handing it to
 * StatisticsReporter. onReceive sets up the channel and debug flag once per receiver instance,
 * then sendStatistics fills in the user id, payment state and flags before each upload.
 */
package com.dorridex.me.engine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorridex.me.engine.abtest.TestCenter;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.model.report.ReportState;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.Logger;

/**
 * 功能描述:用于接收和统计上传相关的广播
 */
public class StatBroadcastReceiver extends BroadcastReceiver {

    private final boolean enabled;
    /**
     * Both finals are set to false in the constructor, so debugMode, copied from testMode, is
     * always false.
     */
    private final boolean testMode;

    private boolean debugMode;

    /**
     * 统计上传使用的标识
     */
    private String channel;
    /**
     * 代表用户ID
     */
    private String userId;
    private boolean uploadStarted;

    public StatBroadcastReceiver() {
        this.enabled = false;
        this.channel = null;
        this.testMode = false;
        this.userId = "";
        this.uploadStarted = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logDebug("Future Time", "<StatBroadcastReceiver> onReceive");
        if (action.equals("future.me.old.baby.astrology.upload.19.statistics")) {
            Logger.logDebug("Future Time", "<StatBroadcastReceiver> onReceive ACTION_UPLOAD_19_STATISTICS");
            // uploadStarted makes the channel lookup run only on the first matching broadcast this
            // instance sees; later broadcasts reuse that channel but still upload.
            if (!uploadStarted) {
                uploadStarted = true;
                debugMode = testMode;
                channel = AppConfig.getConfigString(context);
            }
            sendStatistics();
        }
    }

    /**
     * 发送统计和上传信息
     */
    private void sendStatistics() {
        // The id is fetched from TestCenter only while it is null or empty, so the first non-empty
        // value is kept for later uploads.
        if (userId == null || "".equals(userId)) {
            userId = TestCenter.getInstance().getUser();
        }
        ReportState mReportState = new ReportState();
        mReportState.setToken(channel);
        mReportState.setUuid(userId);
        // The PayManager paid-user state is stored through setSent, while setPaid always receives
        // false.
        mReportState.setPaid(false);
        mReportState.setSent(PayManager.getInstance().isPaidUser());
        mReportState.setShown(debugMode);

        StatisticsReporter.getInstance().uploadBasicInfo(mReportState);
    }

}
