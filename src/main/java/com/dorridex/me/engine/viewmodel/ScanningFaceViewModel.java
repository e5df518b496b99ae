/*
 * Runs a face scan: scanFace saves the bitmap to a file, sends it with an action code and a
 * ScanContent to FaceScanService.analyzeScan, and reports through two LiveData fields. On success
 * result receives 200 before face receives the parsed IFace. On failure only result changes: -1, 2
 * or 3 for a FaceApiException, -3 for AmazonServiceException or FaceTimeoutException and -2 for
 * anything else, the last two carrying the throwable's message.
 */
package com.dorridex.me.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;

import com.amazonaws.AmazonServiceException;
import com.dorridex.me.engine.api.FaceScanService;
import com.dorridex.me.entity.model.CodeMessage;
import com.dorridex.me.entity.model.face.FaceApiException;
import com.dorridex.me.entity.model.face.FaceTimeoutException;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.utils.ImageFiles;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.RxUtils;

import java.io.File;
import java.net.SocketTimeoutException;

public class ScanningFaceViewModel extends AndroidViewModel {

    /**
     * Carries the outcome code of every scanFace call, success included.
     */
    private MutableLiveData<CodeMessage> result = new MutableLiveData<>();
    /**
     * Holds the last successfully scanned face; a failed scan leaves it unchanged.
     */
    private MutableLiveData<IFace> face = new MutableLiveData<>();

    public ScanningFaceViewModel(Application application) {
        super(application);
    }

    public void scanFace(Bitmap bitmap,
                         int action,
                         ScanContent scanContent) {
        Logger.logDebug("面相：调用服务器接口");
        File faceFile = null;
        // A null bitmap skips saving, so analyzeScan is called with a null file.
        if(bitmap != null) {
            faceFile = ImageFiles.saveFaceImage(bitmap);
        }
        FaceScanService.getInstance()
                .analyzeScan(action, faceFile, scanContent)
                .compose(RxUtils.<IFace>getIoMainTransformer())
                .subscribe(new RxUtils.SimpleSubscriber<IFace>() {
                    @Override
                    public void onNext(IFace face) {
                        onFaceReceived(face);
                    }

                    void onFaceReceived(IFace iface) {
                        // Result is set to 200 before face, so result observers run before face
                        // observers see the new value.
                        result.setValue(new CodeMessage(200, ""));
                        face.setValue(iface);
                        cacheScanContent(action, scanContent);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base SimpleSubscriber error handling runs first, then the throwable
                        // is mapped onto result.
                        super.onError(t);
                        if (t instanceof FaceApiException) {
                            handleScanError((FaceApiException) t);
                        } else {
                            if (t instanceof AmazonServiceException || t instanceof FaceTimeoutException) {
                                result.setValue(new CodeMessage(-3, t.getMessage()));
                                if (t instanceof SocketTimeoutException) {
                                    resolveScanType(action);
                                }
                            } else {
                                result.setValue(new CodeMessage(-2, t.getMessage()));
                                if (t instanceof SocketTimeoutException) {
                                    resolveScanType(action);
                                }
                            }
                        }
                    }
                });
    }

    private void cacheScanContent(int action, ScanContent scanContent) {
    }

    private void resolveScanType(int action) {
        String type = "-1";
        switch (action) {
            case 9:
                type = "5";
                break;
            case 10:
            case 12:
                type = "1";
                break;
            default:
                break;
        }
        "-1".equals(type);
    }

    /**
     * A null or non-numeric error string gives -1, and so does a literal "-1". 2 (daily limit used
     * up, as logged) and 3 (not a face) are reported with empty messages. Any other number is
     * reported as -1, a server error.
     */
    private void handleScanError(FaceApiException e) {
        int code;
        try{
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so both reach the catch.
            code = Integer.parseInt(e.getError());
        } catch(NumberFormatException ex) {
            ex.printStackTrace();
            code = -1;
        }
        Logger.logDebug("面相：服务器接口调用错误码：" + code);
        // Codes 2 and 3 are reported with empty messages, unlike the -2 and -3 paths in scanFace,
        // which pass the throwable's message.
        if(code != -1) {
            switch(code) {
                case 2:
                    Logger.logDebug("面相：服务器接口调用成功，本日次数用完了");
                    result.setValue(new CodeMessage(2, ""));
                    break;

                case 3:
                    Logger.logDebug("面相：服务器接口调用成功，不是脸");
                    result.setValue(new CodeMessage(3, ""));
                    break;

                default:
                    result.setValue(new CodeMessage(-1, ""));
                    break;
            }
        } else {
            Logger.logDebug("面相：服务器接口调用成功，服务器内部错误");
            result.setValue(new CodeMessage(-1, ""));
       }
    }

    public MutableLiveData<IFace> getFace() {
        return face;
    }

    public MutableLiveData<CodeMessage> getResult() {
        return result;
    }

}
