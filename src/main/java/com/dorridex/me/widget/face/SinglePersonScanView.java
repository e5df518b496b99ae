/*
 * Shows a photo with a scan bar that slides down over it and a status line that changes every 500
 * ms. Both start as soon as the view is built. The text loop is a Runnable that posts itself again
 * through this view, so it runs until removeCallbacks removes it. stopScan removes it, resets the
 * text position and hides the overlays. startScan shows the overlays and restarts both the scan
 * bar and the text loop. setData passes completion on to the listener.
 */
package com.dorridex.me.widget.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.me.entity.model.face.resp.FacePointInfo;

import future.me.old.baby.astrology.R;

public class SinglePersonScanView extends FrameLayout implements FaceScanner {
    private ImageView scanView;
    private ImageView frameView;
    private ImageView photoView;

    private TextView progressText;

    /**
     * Advanced before each use, so the first text shown is at index 1. The modulo wraps it around:
     * with three texts the order is 1, 2, 0, 1 and so on.
     */
    private int textIndex;

    private String[] progressTexts;
    private TranslateAnimation scanAnimation;

    private Runnable textRunnable = new Runnable() {
        @Override
        public void run() {
            textIndex++;
            progressText.setText(progressTexts[textIndex % progressTexts.length]);
            postDelayed(this, 500);
        }
    };

    private OnScanFinishedListener scanListener;

    public SinglePersonScanView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_scan_single_person, this);
        initViews();
    }

    private void initViews() {
        photoView = (ImageView) findViewById(R.id.iv_photo);
        scanView = (ImageView) findViewById(R.id.iv_scan);
        frameView = (ImageView) findViewById(R.id.iv_photo_frame);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressTexts = getContext().getResources().getStringArray(R.array.face_scan_text);
        startScanAnimation();
        startTextCycle();
    }

    private void startScanAnimation() {
        // The animation is created once and reused by every later startScan.
        if (scanAnimation == null) {
            // Moves the bar from its own position down by three times its own height, with no
            // sideways movement.
            scanAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 3);
            scanAnimation.setDuration(1500);
            scanAnimation.setRepeatCount(Animation.INFINITE);
        }
        scanView.setAnimation(scanAnimation);
        scanAnimation.start();
    }

    private void startTextCycle() {
        // The first text change comes 500 ms after this call.
        postDelayed(textRunnable, 500);
    }

    @Override
    public void setData(FacePointInfo info) {
        // Ignores the face data and tells the listener set through setOnScanListener that the scan
        // has finished.
        scanListener.onScanFinished();
    }

    public void setBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
    }

    @Override
    public void stopScan() {
        scanView.clearAnimation();
        removeCallbacks(textRunnable);
        // After this reset, the next loop starts again at index 1.
        textIndex = 0;
        this.scanView.setVisibility(GONE);
        this.frameView.setVisibility(GONE);
        this.progressText.setVisibility(GONE);
    }

    @Override
    public void startScan() {
        this.scanView.setVisibility(VISIBLE);
        this.frameView.setVisibility(VISIBLE);
        this.progressText.setVisibility(VISIBLE);
        startScanAnimation();
        // Any pending text loop is removed first, so only one loop runs however often this is called.
        removeCallbacks(textRunnable);
        startTextCycle();
    }

    @Override
    public void setOnScanListener(OnScanFinishedListener listener) {
        scanListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }
}
