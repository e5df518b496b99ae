/*
 * Contract for a scan-animation view that can start and stop, be shown as a View, take face data
 * and report completion.
 */
package com.dorridex.me.widget.face;

import android.view.View;

import com.dorridex.me.entity.model.face.resp.FacePointInfo;

public interface FaceScanner {

    void stopScan();

    void startScan();

    View getView();

    void setData(FacePointInfo info);

    void setOnScanListener(OnScanFinishedListener listener);

    interface OnScanFinishedListener {
        void onScanFinished();
    }
}
