/*
 * JobScheduler job that calls loadAbTestData and checkSubscriptions when it runs.
 */
package com.dorridex.me.engine.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.engine.billing.PayManager;

/**
 * 功能描述:基于JobScheduler的数据刷新任务
 *
 */
public class RefreshDataService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Only job id 0x111 does any work; returning false tells JobScheduler the job is already
        // finished, so asynchronous work started by these calls is not held under the job.
        if (jobParameters.getJobId() == 0x111) {
            HoroscopeRepository.getInstance().loadAbTestData();
            PayManager.getInstance().checkSubscriptions();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to reschedule a stopped job.
        return false;
    }
}
