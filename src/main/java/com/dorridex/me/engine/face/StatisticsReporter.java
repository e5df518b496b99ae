/*
 * Wraps the StatisticsManager SDK for this app's analytics. init passes the SDK the package name
 * and the AppConfig token and turns on application-state statistics. The singleton schedules a
 * repeating upload alarm and uploads basic info built from test, payment and install-tracker
 * state. Static methods upload StatsReport strings and ExtendedReport option records, and
 * StatisticsBuilder gathers a page, action, type and six extras into one ExtendedReport.
 */
package com.dorridex.me.engine.face;

import android.app.Application;
import android.content.Context;

import com.cs.statistic.OnInsertDBListener;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.OptionBean;
import com.dorridex.me.FutureApp;
import com.dorridex.me.engine.abtest.TestCenter;
import com.dorridex.me.engine.alarm.AlarmScheduler;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.user.UserInstallTracker;
import com.dorridex.me.entity.model.report.ExtendedReport;
import com.dorridex.me.entity.model.report.ReportState;
import com.dorridex.me.entity.model.report.StatsReport;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.Logger;

public class StatisticsReporter {

    private static boolean initialized;
    private StatisticsReporter() {}

    /**
     * Static and independent of the singleton instance.
     */
    public static void init(Application app) {
        String token = AppConfig.getConfigString(app);

        StatisticsManager.initBasicInfo("future.me.old.baby.astrology", token);
        StatisticsManager.enableApplicationStateStatistic(app, null, null);
        // Debug mode is turned on only when Logger is enabled; enableDebugLog adds SDK logging
        // under the same condition.
        if (Logger.isEnabled()) {
            StatisticsManager.getInstance(app).setDebugMode();
        }

        initialized = true;
    }

    public static void enableDebugLog() {
        if (Logger.isEnabled()) {
            StatisticsManager.getInstance(FutureApp.getInstance()).enableLog(true);
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final StatisticsReporter instance = new StatisticsReporter();
    }
    public static StatisticsReporter getInstance() {
        return InstanceHolder.instance;
    }

    public void scheduleUpload() {
        // 8 小时后首次上传，之后每 8 小时一次
        long triggerAt = System.currentTimeMillis() + 1000L * 60 * 60 * 8;
        // 1000L * 60 * 60 * 8 = 28,800,000 ms, used both as the delay to the first upload and as
        // the repeat interval; request code 1 and the action string identify the alarm.
        long interval = 1000L * 60 * 60 * 8;
        AlarmScheduler.scheduleRepeatingAlarm(FutureApp.getInstance(), 1,
                triggerAt, interval, "future.me.old.baby.astrology.upload.19.statistics");
    }

    /**
     * 上传基础信息
     */
    public void uploadUserInfo(Context activity) {
        ReportState bean = new ReportState();
        bean.setToken(AppConfig.getConfigString(activity));
        bean.setUuid(TestCenter.getInstance().getUser());
        // isPaid is fixed false while isSent carries PayManager's paid-user flag; uploadBasicInfo
        // passes both to the SDK, sent before paid.
        bean.setPaid(false);
        bean.setSent(PayManager.getInstance().isPaidUser());
        // consumeFirstUpload is always called first. isTestUser is checked only when it returns
        // true.
        bean.setShown(UserInstallTracker.getInstance().consumeFirstUpload() && !UserInstallTracker.getInstance().isTestUser());

        uploadBasicInfo(bean);
    }

    public static void uploadDataPacket(StatsReport statsReport) {
        Logger.logDebug("Future Time", "上传59协议：" + statsReport);
        StatisticsManager.getInstance(FutureApp.getInstance()).upLoadStaticData(statsReport.toString());
    }

    public void uploadBasicInfo(ReportState reportBean) {
        // Argument order is set by the SDK call: the string form of 436, token, sent, paid, uuid,
        // shown flag and device info.
        StatisticsManager.getInstance(FutureApp.getInstance()).upLoadBasicInfoStaticData(String.valueOf(436), reportBean.getToken(), reportBean.isSent(),
                reportBean.isPaid(), reportBean.getUuid(), reportBean.isShown(), reportBean.getDeviceInfo());
    }

    public static void uploadOptionData(final ExtendedReport bean) {
        // Both database listener callbacks are empty, so no result comes back here; the log line
        // runs after the upload call returns.
        StatisticsManager.getInstance(FutureApp.getInstance()).uploadStaticDataForOptions(bean.getCode(), bean.getReportType(), bean.toString(),
                new OnInsertDBListener() {
                    @Override
                    public void onBeforeInsertToDB() {

                    }

                    @Override
                    public void onInsertToDBFinish() {

                    }
                },
                new OptionBean(3, Boolean.TRUE));
        Logger.logInfo("HoroscopeStatistics", "立即上传104协议" + bean.toString());
    }

    public StatisticsBuilder createBuilder(String page) {
        return new StatisticsBuilder(page);
    }

    /**
     * Defaults let a report go out with only page set: action and extras are "-1", type is "1".
     * Several setter names map onto one field and the last call wins, so
     * setSource("a").setValue("b") sends extra1 as "b".
     */
    public static class StatisticsBuilder {
        String page = "";
        String action = "-1";
        String type = "1";
        String extra1 = "-1";
        String extra2 = "-1";
        String extra3 = "-1";
        String extra4 = "-1";
        String extra5 = "-1";
        String extra6 = "-1";

        /**
         * Private, so builders come only from createBuilder.
         */
        private StatisticsBuilder(String page) {
            this.page = page;
        }

        public StatisticsBuilder setExtra1(String extra1) {
            this.extra1 = extra1;
            return this;
        }
        public StatisticsBuilder setExtra2(String extra2) {
            this.extra2 = extra2;
            return this;
        }
        public StatisticsBuilder setAction(String action) {
            this.action = action;
            return this;
        }
        public StatisticsBuilder setExtra3(String extra3) {
            this.extra3 = extra3;
            return this;
        }
        public StatisticsBuilder setExtra4(String extra4) {
            this.extra4 = extra4;
            return this;
        }
        public StatisticsBuilder setExtra5(String extra5) {
            this.extra5 = extra5;
            return this;
        }
        public StatisticsBuilder setExtra6(String extra6) {
            this.extra6 = extra6;
            return this;
        }

        // Named forms of the fields: extra1 = value / object / source / param, extra2 = result /
        // user type / process time, extra3 = entrance / app time, extra4 = tab / A/B config,
        // extra5 = position, extra6 = duration; setType sets the type field.
        public StatisticsBuilder setValue(String value) { return setExtra1(value); }
        public StatisticsBuilder setObject(String object) { return setExtra1(object); }
        public StatisticsBuilder setSource(String source) { return setExtra1(source); }
        public StatisticsBuilder addParam(String param) { return setExtra1(param); }
        public StatisticsBuilder setResult(String result) { return setExtra2(result); }
        public StatisticsBuilder setUserType(String userType) { return setExtra2(userType); }
        public StatisticsBuilder setProcessTime(String time) { return setExtra2(time); }
        public StatisticsBuilder setEntrance(String entrance) { return setExtra3(entrance); }
        public StatisticsBuilder entrance(String entrance) { return setExtra3(entrance); }
        public StatisticsBuilder setAppTime(String time) { return setExtra3(time); }
        public StatisticsBuilder setTab(String tab) { return setExtra4(tab); }
        public StatisticsBuilder tab(String tab) { return setExtra4(tab); }
        public StatisticsBuilder setAbTest(String config) { return setExtra4(config); }
        public StatisticsBuilder setPosition(String position) { return setExtra5(position); }
        public StatisticsBuilder position(String position) { return setExtra5(position); }
        public StatisticsBuilder setDuration(String duration) { return setExtra6(duration); }

        public StatisticsBuilder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * send, commit and report are aliases of upload.
         */
        public void send() { upload(); }
        public void commit() { upload(); }
        public void report() { upload(); }

        /**
         * Each call builds a fresh ExtendedReport from the current fields and sends it at once
         * through uploadOptionData, so one builder can send several reports.
         */
        public void upload() {
            ExtendedReport bean = new ExtendedReport(
                    action, page, type,
                    extra1, extra2, extra3, extra4, extra5, extra6);

            uploadOptionData(bean);
        }
    }
}
