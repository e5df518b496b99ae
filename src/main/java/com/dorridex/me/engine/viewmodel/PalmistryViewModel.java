/*
 * Drives the palm reading flow in two calls: recognizePalm saves the captured hand image and
 * uploads it for recognition, and fetchReport requests the palmistry report for a
 * PalmistryInfoCard. Recognition outcomes reach statusCode as plain integers: 200 on success, 2 or
 * 3 for the server's daily-limit and not-a-palm answers, -1 for other server errors, -3 for
 * AmazonServiceException or FaceTimeoutException and -2 for any other failure. The report arrives
 * on report, which is set to null when that request fails.
 */
package com.dorridex.me.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;

import com.amazonaws.AmazonServiceException;
import com.base.net.response.FaceMergeResponse;
import com.dorridex.me.engine.api.FaceScanService;
import com.dorridex.me.entity.model.face.FaceApiException;
import com.dorridex.me.entity.model.face.FaceTimeoutException;
import com.dorridex.me.entity.model.palmistry.PalmistryInfoCard;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;
import com.dorridex.me.utils.ImageFiles;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.RxUtils;

import java.io.File;

public class PalmistryViewModel extends AndroidViewModel {

    private static final String TAG = "PalmistryViewModel";

    private MutableLiveData<Integer> statusCode = new MutableLiveData<>();
    private MutableLiveData<PalmistryReportBean> report = new MutableLiveData<>();

    public PalmistryViewModel(Application application) {
        super(application);
    }

    public void recognizePalm(Bitmap bitmap) {
        Logger.logDebug(TAG, "开始识别手掌");
        // With a null bitmap nothing is saved and uploadAndQueryVision is still called, with a
        // null file.
        File palmFile = null;
        if (bitmap != null) {
            palmFile = ImageFiles.saveHandImage(bitmap);
        }
        FaceScanService.getInstance().uploadAndQueryVision(palmFile).subscribe(new RxUtils.SimpleSubscriber<FaceMergeResponse>() {
            @Override
            public void onNext(FaceMergeResponse faceMergeResponse) {
                onRecognized(faceMergeResponse);
            }

            void onRecognized(FaceMergeResponse response) {
                // The response contents are not read; only the status 200 is published.
                statusCode.setValue(200);
            }

            @Override
            public void onError(Throwable t) {
                // A FaceApiException carries the server's own error string and is decoded by
                // handleRecognitionError; all other throwables are split into -3 and -2 below.
                if (t instanceof FaceApiException) {
                    handleRecognitionError((FaceApiException) t);
                } else {
                    if (t instanceof AmazonServiceException || t instanceof FaceTimeoutException) {
                        // AWS service errors and timeouts share -3; every other throwable, of any
                        // type, becomes -2.
                        statusCode.setValue(-3);
                    } else {
                        statusCode.setValue(-2);
                    }
                }
            }
        });
    }

    /**
     * A null or non-numeric error string becomes -1, and so does a literal "-1" from the server. 2
     * (daily limit used up, as logged) and 3 (not a palm) are passed through. Any other number
     * is reported as -1 too, so the scan screen always gets an answer.
     */
    private void handleRecognitionError(FaceApiException e) {
        int code;
        try {
            code = Integer.parseInt(e.getError());
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            code = -1;
        }
        Logger.logDebug(TAG, "手掌识别服务器接口调用错误码：" + code);
        if (code != -1) {
            switch (code) {
                case 2:
                    Logger.logDebug(TAG, "服务器接口调用成功，但本日次数用完了");
                    statusCode.setValue(2);
                    break;

                case 3:
                    Logger.logDebug(TAG, "服务器接口调用成功，但不是手掌");
                    statusCode.setValue(3);
                    break;

                default:
                    statusCode.setValue(-1);
                    break;
            }
        } else {
            Logger.logDebug(TAG, "服务器接口调用成功，但服务器内部错误");
            statusCode.setValue(-1);
        }
    }

    public MutableLiveData<Integer> getStatusCode() {
        return statusCode;
    }

    public void fetchReport(PalmistryInfoCard info) {
        Logger.logDebug(TAG, "开始获取报告");
        FaceScanService.getInstance()
                .analyzePalmistry(info)
                .subscribe(new RxUtils.SimpleSubscriber<PalmistryReportBean>() {
                    @Override
                    public void onNext(PalmistryReportBean report) {
                        onReportReceived(report);
                    }

                    void onReportReceived(PalmistryReportBean report) {
                        // The parameter named report shadows the outer field, so the field is
                        // reached through PalmistryViewModel.this.
                        PalmistryViewModel.this.report.setValue(report);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logDebug(TAG, "onError-> 获取报告数据异常" + t);
                        t.printStackTrace();
                        // Null is the only failure signal for the report, so observers have to
                        // check for null before reading it.
                        PalmistryViewModel.this.report.setValue(null);
                    }
                });
    }

    public MutableLiveData<PalmistryReportBean> getReport() {
        return report;
    }

}
