/*
 * Single shared entry point that sets a scan type on one reused ScanContent, then opens the palm
 * capture screen for type 106 or the face capture screen for any other type.
 */
package com.dorridex.me.activity.face.scan.take_photo;

import android.content.Context;

import com.dorridex.me.activity.palmistry.photograph.PalmistryPhotographActivity;
import com.dorridex.me.entity.model.face.ScanContent;

/**
 * 负责面相、掌纹等拍照页面的统一入口
 */
public class PhotographLauncher {
    /**
     * Created once and reused for every launch; only its scan type changes per call.
     */
    private ScanContent content;

    private static final class InstanceHolder {
        private static final PhotographLauncher instance = new PhotographLauncher();
    }

    public static PhotographLauncher getInstance() {
        return InstanceHolder.instance;
    }

    private PhotographLauncher() {
        content = new ScanContent();
    }

    /**
     * Synchronized, so two launch calls on this launcher cannot interleave between setting the
     * type and passing the content on.
     */
    public synchronized void launch(Context context, int scanType) {
        content.setScanType(scanType);
        switch (scanType) {
            case 106:
                //掌纹
                launchPalmistry(context);
                break;
            default:
                //面相
                launchPhotograph(context);
                break;
        }
    }

    public void launchPhotograph(Context context) {
        PhotographActivity.start(context, content);
    }

    public void launchPalmistry(Context context) {
        PalmistryPhotographActivity.start(context, content);
    }
}
