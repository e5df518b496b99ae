/*
 * Entry activity that records the app start, starts horoscope initialisation through its view
 * model, then opens MainActivity with argument 3 and finishes itself.
 */
package com.dorridex.me.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.dorridex.me.engine.face.FaceUserPrefs;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.engine.viewmodel.LaunchViewModel;

public class LaunchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the start is marked before the base setup runs.
        FaceUserPrefs.markAppStart();
        super.onCreate(savedInstanceState);
        initViewModel();
        startMainActivity();
    }

    private void initViewModel() {
        // Skips the view model work when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        ViewModelProviders.of(this).get(LaunchViewModel.class).initHoroscope();
    }

    private void startMainActivity() {
        MainActivity.start(this, 3);
        finish();
    }
}
