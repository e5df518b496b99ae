/*
 * Activity that finishes at once in onCreate without setting any content.
 */
package com.dorridex.me.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class EmptyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
