/*
 * Callbacks a report fragment uses to reach its hosting activity.
 */
package com.dorridex.me.activity.face.scan.report;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public interface ReportHost {

    AppCompatActivity getActivity();

    void exitReport();

    void setNextIntent(Intent intent);

}
