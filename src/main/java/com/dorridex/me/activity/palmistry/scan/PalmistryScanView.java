/*
 * Plays a scanning effect over a photo: a line image slides down the picture in an endless loop
 * while a label cycles through progress strings every half second. Both start as soon as the view
 * is constructed. resetScan stops and hides them, and showScan shows and restarts them.
 */
package com.dorridex.me.activity.palmistry.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import future.me.old.baby.astrology.R;

public class PalmistryScanView extends FrameLayout {
    private String[] progressTexts;
    private int textIndex;
    private ImageView photoView;
    private ImageView scanLine;
    private ImageView photoFrame;
    private TextView progressText;
    private TranslateAnimation scanAnimation;

    /**
     * The index advances before drawing, so the first text, shown after 500 ms, is index 1. The
     * modulo wraps the index: with three texts the sequence is 1, 2, 0, 1. The ticker reposts
     * itself until resetScan removes it.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            textIndex++;
            progressText.setText(progressTexts[textIndex % progressTexts.length]);
            postDelayed(progressTicker, 500);
        }
    };

    public PalmistryScanView(@NonNull Context context) {
        super(context);
        inflate(getContext(), R.layout.view_palmistry_scan, this);
        bindViews();
    }

    private void bindViews() {
        photoView = findViewById(R.id.iv_photo);
        photoFrame = findViewById(R.id.iv_photo_frame);
        scanLine = findViewById(R.id.iv_scan);
        progressText = findViewById(R.id.tv_progress);
        progressTexts = getContext().getResources().getStringArray(R.array.face_scan_text);
        startScanAnimation();
        scheduleProgress();
    }

    private void startScanAnimation() {
        if (scanAnimation == null) {
            // Slides the line vertically from its own top to three times its own height below,
            // over 1500 ms, repeating forever; the one instance is reused on every restart.
            scanAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 3f);
            scanAnimation.setDuration(1500);
            scanAnimation.setRepeatCount(Animation.INFINITE);
        }
        scanLine.setAnimation(scanAnimation);
        scanAnimation.start();
    }

    private void scheduleProgress() {
        postDelayed(progressTicker, 500);
    }

    public void setBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
    }

    public void resetScan() {
        scanLine.clearAnimation();
        removeCallbacks(progressTicker);
        // Resetting the index makes the next run start again from index 1.
        textIndex = 0;
        photoFrame.setVisibility(GONE);
        scanLine.setVisibility(GONE);
        progressText.setVisibility(GONE);
    }

    public void showScan() {
        photoFrame.setVisibility(VISIBLE);
        scanLine.setVisibility(VISIBLE);
        progressText.setVisibility(VISIBLE);
        startScanAnimation();
        scheduleProgress();
    }
}
