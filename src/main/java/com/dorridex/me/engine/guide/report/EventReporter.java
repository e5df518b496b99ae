/*
 * Static helpers that each create one statistics event through StatisticsReporter, fill in its
 * extra fields and upload it. Many events attach either the A/B value from
 * AbTestConfig.getConfigValue or the "ad_pop_config" preference. The rate-guide and empty-report
 * events first map their type through toRateSourceCode. When the type is unknown they return
 * without calling upload, and the builder they created is simply dropped.
 */
package com.dorridex.me.engine.guide.report;

import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.face.AbTestConfig;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.face.StatisticsReporter.StatisticsBuilder;
import com.dorridex.me.entity.FaceUserPrefs;

public class EventReporter {

    /**
     * String forms of the success flag used by reportContentRequestResult; the video ad events
     * write the literals "1" and "2" instead, so failure there is "2" rather than "0".
     */
    private static final String ZERO = String.valueOf(0);
    private static final String ONE = String.valueOf(1);

    /**
     * Every report method gets a new builder from here, so no field values carry over between
     * events.
     */
    static StatisticsBuilder eventBuilder(String event) {
        return StatisticsReporter.getInstance().createBuilder(event);
    }

    public static void reportContentRequest() {
        eventBuilder("t000_content_request").upload();
    }

    public static void reportContentRequestResult(boolean luck, long timeUploadMileSec) {
        StatisticsBuilder builder = eventBuilder("t000_content_request_result");
        builder.setExtra1(luck ? ONE : ZERO);

        // 毫秒向上取整为秒，最大 11
        long time = timeUploadMileSec / 1000 + (timeUploadMileSec % 1000 > 0 ? 1 : 0);
        // For example, 2500 ms gives 2 + 1 = 3, exactly 3000 ms gives 3, 0 gives 0, and 15000 ms
        // gives 15, which is capped to 11.
        time = time < 11 ? time : 11;

        builder.setExtra2(String.valueOf(time));
        // Extra3 carries the stored A/B value, which is "99" before any config has been stored.
        builder.setExtra3(AbTestConfig.getInstance().getConfigValue());

        builder.upload();
    }

    public static void reportVideoAdSatisfy(String arg1, boolean ok, String arg2) {
        StatisticsBuilder builder = eventBuilder("t000_video_ad_satisfy");
        // Extra4 is the "ad_pop_config" preference, as in the other ad display and click events
        // below; the two request events leave it out.
        builder.setExtra4(getAdPopConfig());
        // String.valueOf turns a null arg1 into the text "null", whereas arg2 is passed on as it
        // is.
        builder.setExtra1(String.valueOf(arg1));
        builder.setExtra2(ok ? "1" : "2");
        builder.setExtra3(arg2);
        builder.upload();
    }

    public static void reportVideoAd(String arg1, String arg2) {
        StatisticsBuilder builder = eventBuilder("f000_video_ad");
        builder.setExtra4(getAdPopConfig());
        builder.setExtra1(arg1);
        builder.setExtra2(arg2);
        builder.upload();
    }

    public static void reportWatchVideoAd(String arg1, String arg2) {
        StatisticsBuilder builder = eventBuilder("c000_watch_video_ad");
        builder.setExtra4(getAdPopConfig());
        builder.setExtra1(arg1);
        builder.setExtra2(arg2);
        builder.upload();
    }

    public static void reportVideoAdClose(String arg1, String arg2) {
        StatisticsBuilder builder = eventBuilder("c000_video_ad_close");
        builder.setExtra4(getAdPopConfig());
        builder.setExtra1(arg1);
        builder.setExtra2(arg2);
        builder.upload();
    }

    public static void reportFrontEmpty(int type, int arg1) {
        StatisticsBuilder builder = eventBuilder("f000_empty_report");

        // For example, type 4 maps to -1 and the method returns with nothing uploaded; types 2, 3,
        // 5 and 6 are sent as 1, 2, 3 and 6.
        int f000_guide_type = EventReporter.toRateSourceCode(type);
        if (f000_guide_type != -1) {
            builder.setExtra1(String.valueOf(f000_guide_type));
        } else {
            return;
        }

        builder.setExtra2(String.valueOf(arg1));
        // Extra4 here is the A/B config value, not "ad_pop_config" as in the video events.
        builder.setExtra4(AbTestConfig.getInstance().getConfigValue());

        builder.upload();
    }

    public static void reportCenterEmpty(int type, int arg1, int result) {
        StatisticsBuilder builder = eventBuilder("c000_empty_report");

        int f000_guide_type = EventReporter.toRateSourceCode(type);
        if (f000_guide_type != -1) {
            builder.setExtra1(String.valueOf(f000_guide_type));
        } else {
            return;
        }

        builder.setExtra2(String.valueOf(arg1));
        builder.setExtra3(String.valueOf(result));
        builder.setExtra4(AbTestConfig.getInstance().getConfigValue());

        builder.upload();
    }

    // 给分引导  弹出
    public static void reportRateGuide(int type, String arg1) {
        StatisticsBuilder builder = eventBuilder("f000_rate_guide");

        // Extra1 holds the mapped code, not the raw type, so a caller passing 5 is reported as 3.
        int f000_guide_type = EventReporter.toRateSourceCode(type);
        if (f000_guide_type != -1) {
            builder.setExtra1(String.valueOf(f000_guide_type));
        } else {
            return;
        }

        builder.setExtra2(arg1);
        builder.upload();
    }

    // 给分引导  点五星
    public static void reportRate5Stars(int type, String arg1) {
        StatisticsBuilder builder = eventBuilder("c000_rate_5stars");

        int f000_guide_type = EventReporter.toRateSourceCode(type);
        if (f000_guide_type != -1) {
            builder.setExtra1(String.valueOf(f000_guide_type));
        } else {
            return;
        }

        builder.setExtra2(arg1);
        builder.upload();
    }

    // 给分引导  关闭
    public static void reportRateGuideClose(int type, String arg1) {
        StatisticsBuilder builder = eventBuilder("c000_rate_guide_close");

        int f000_guide_type = EventReporter.toRateSourceCode(type);
        if (f000_guide_type != -1) {
            builder.setExtra1(String.valueOf(f000_guide_type));
        } else {
            return;
        }

        builder.setExtra2(arg1);
        builder.upload();
    }

    // 给分引导  gp
    public static void reportRateGuideGp(int type, int arg1) {
        StatisticsBuilder builder = eventBuilder("f000_rate_guide_gp");

        int f000_guide_type = EventReporter.toRateSourceCode(type);
        if (f000_guide_type != -1) {
            builder.setExtra1(String.valueOf(f000_guide_type));
        } else {
            return;
        }

        builder.setExtra2(String.valueOf(arg1));
        builder.upload();
    }

    public static void reportSubscribeClose(int arg1) {
        StatisticsBuilder builder = eventBuilder("c000_subscribe_close");

        builder.setExtra1(String.valueOf(arg1));

        // arg1 为 2、3、5、6 时附带引导时长
        if (arg1 == 2 || arg1 == 3 || arg1 == 5 || arg1 == 6) {
            // The guide time is looked up with the raw arg1, limited to the four types
            // toRateSourceCode accepts; for other values extra3 stays unset.
            builder.setExtra3(String.valueOf(FaceUserPrefs.getInstance().getGuideTime(arg1)));
        }

        builder.setExtra4(AbTestConfig.getInstance().getConfigValue());

        builder.upload();
    }

    public static void reportVideoAdRequest(String adposition_id) {
        StatisticsBuilder builder = eventBuilder("t000_video_ad_request");
        builder.setExtra1(adposition_id);
        builder.upload();
    }

    public static void reportVideoAdRequestResult(String adposition_id, boolean luck, long timeUploadMileSec) {
        StatisticsBuilder builder = eventBuilder("t000_video_ad_request_result");
        builder.setExtra1(adposition_id);
        builder.setExtra2(luck ? "1" : "2");
        // Same round-up as reportContentRequestResult but with no cap of 11, so 15000 ms is sent
        // as 15.
        builder.setExtra3(String.valueOf(timeUploadMileSec / 1000 + (timeUploadMileSec % 1000 > 0 ? 1 : 0)));
        builder.upload();
    }

    public static void reportVideoShow(String arg1, String arg2) {
        StatisticsBuilder builder = eventBuilder("f000_video_show");
        builder.setExtra1(arg1);
        builder.setExtra2(arg2);
        builder.setExtra4(getAdPopConfig());
        builder.upload();
    }

    public static void reportVideoClick(String arg1, String arg2) {
        StatisticsBuilder builder = eventBuilder("t000_video_click");
        builder.setExtra1(arg1);
        builder.setExtra2(arg2);
        builder.setExtra4(getAdPopConfig());
        builder.upload();
    }

    public static void reportToastAd(String arg1, String arg2) {
        StatisticsBuilder builder = eventBuilder("f000_toast_ad");
        builder.setExtra1(String.valueOf(arg1));
        builder.setExtra2(arg2);
        builder.setExtra4(getAdPopConfig());
        builder.upload();
    }

    private static String getAdPopConfig() {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.of("sp_ab_cache");
        // Read fresh on each call, so a stored change shows up in the next event; it defaults to
        // "1" when absent.
        String extra = sharedPrefsHelper.getStringOrDefault("ad_pop_config", "1");
        return extra;
    }

    public static void reportSubscribeClick59(String action, String arg1, String arg2, String version) {
        StatisticsBuilder builder = eventBuilder("subscribe_click_59");
        // Unlike the impression event below, the click event also carries the version in extra5.
        builder.setAction(action);
        builder.setExtra1(arg1);
        builder.setExtra2(arg2);
        builder.setExtra5(version);
        builder.upload();
    }

    public static void reportSubscribeImpression59(String action, String arg1, String arg2) {
        StatisticsBuilder builder = eventBuilder("subscribe_impression_59");
        builder.setAction(action);
        builder.setExtra1(arg1);
        builder.setExtra2(arg2);
        builder.upload();
    }


    /**
     * Maps 2 to 1, 3 to 2, 5 to 3 and 6 to 6; any other value returns -1, which each caller in
     * this class treats as "do not upload".
     */
    private static int toRateSourceCode(int subscribeType) {
        switch (subscribeType) {
            case 2: return 1;
            case 3: return 2;
            case 5: return 3;
            case 6: return 6;
        }

        return - 1;
    }

}
