/*
 * Shared base for the app's activities. On create it locks portrait orientation except on API
 * level O, creates a home-key receiver and applies the app language. Each resume registers the
 * home-key listener, stamps the resume time and clears the static flag. Each pause adds the
 * elapsed foreground time to the usage total, uploads it only if the home key fired in between,
 * then unregisters. Subclasses set mNeedReload to reapply translucent status bar styling with dark
 * text on every start.
 */
package com.dorridex.me.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorridex.me.engine.face.LanguageManager;
import com.dorridex.me.utils.AppUtils;
import com.dorridex.me.utils.StatusBarUtils;
import com.dorridex.me.utils.homekey.HomeKeyListener;
import com.dorridex.me.utils.homekey.HomeKeyReceiver;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so every activity shares one flag; the home-key callback sets it and each resume
     * resets it.
     */
    public static boolean sAdClicked = false;

    private long mResumeTime;
    private HomeKeyReceiver mAdManager;
    protected boolean mNeedReload = false;
    private HomeKeyListener mAdListener = new HomeKeyListener.HomeKeyAdapter() {
        @Override
        public void onHomeKey() {
            sAdClicked = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mAdManager = new HomeKeyReceiver(this);
        LanguageManager.applyAppLanguage(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mNeedReload) {
            StatusBarUtils.setTranslucent(this);
            StatusBarUtils.setDarkText(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdManager.register(mAdListener);
        mResumeTime = System.currentTimeMillis();
        // Cleared after registering, so only a home-key press during this resumed period triggers
        // the upload in onPause.
        sAdClicked = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        long currentTime = System.currentTimeMillis();
        // Elapsed time since the matching onResume; a resume at 10 000 ms and a pause at 13 500 ms
        // adds 3 500 ms.
        AppUtils.addUsingTime(currentTime - mResumeTime);
        if (sAdClicked) {
            AppUtils.uploadUsingTime();
        }
        mAdManager.unregister();
    }
}
