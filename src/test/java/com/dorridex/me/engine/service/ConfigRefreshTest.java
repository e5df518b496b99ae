package com.dorridex.me.engine.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorridex.me.AppTest;
import com.dorridex.me.engine.billing.sku.SkuManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Base and A/B config arrive at start (the A/B one through the buy-channel callback); job 0x111 runs
 * RefreshDataService every 8 h, which fetches the A/B config again and checks the subscriptions.
 */
public class ConfigRefreshTest extends AppTest {

    @Test
    public void configAtStartAndEveryEightHours() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences settings = app.getSharedPreferences("sp_app_setting", Context.MODE_PRIVATE);
        SharedPreferences ab = app.getSharedPreferences("sp_ab_cache", Context.MODE_PRIVATE);
        waitFor("base and A/B config", () -> settings.getInt("key_rating_show", 0) == 1
                && "1".equals(ab.getString("ad_pop_config", null)) && "2".equals(ab.getString("793_config", null)));

        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(0x111);
        assertEquals(RefreshDataService.class.getName(), job.getService().getClassName());
        assertEquals(8 * 3600 * 1000L, job.getIntervalMillis());

        // 8 h later: a subscription that has lapsed since loses its premium; the A/B config is asked again
        app.getSharedPreferences("sp_face_user", Context.MODE_PRIVATE).edit()
                .putString("key_user_subscribe_feature", ",sub_all_feature").commit();
        assertTrue(SkuManager.hasFeature(1));
        int asked = abRequests();
        Robolectric.buildService(RefreshDataService.class).create().get()
                .onStartJob(new JobParameters(null, null, 0x111, null, null, null, 0, false, false, false, null, null, null));
        waitFor("A/B config asked again", () -> abRequests() > asked);
        waitFor("the subscription check", () -> !SkuManager.hasFeature(1));
    }

    private static int abRequests() {
        int n = 0;
        for (Object r : server.records("statistics")) {
            n += r.toString().contains("||t000_content_request||") ? 1 : 0;
        }
        return n;
    }
}
