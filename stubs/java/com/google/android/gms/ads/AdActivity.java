package com.google.android.gms.ads;

// Stand-in for AdMob's full-screen ad activity: a plain placeholder ("Ad" / "Video ad" text that
// counts as the ad's click target, and a Close button) for the ad that started it.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdActivity extends Activity {

    /** What the placeholder reports to: the ad that is shown. */
    interface Session {
        /** Length of the placeholder video; 0 for an ad without one. */
        long videoMillis();

        void opened();

        void clicked();

        void videoEnded();

        void closed();
    }

    private static Session pending;

    private Session session;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable videoEnd = () -> session.videoEnded();

    static void start(Context context, Session session) {
        pending = session;
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = pending;
        pending = null;
        if (session == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        TextView ad = new TextView(this);
        ad.setText(session.videoMillis() > 0 ? "Video ad" : "Ad");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(32);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> session.clicked());
        root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        session.opened();
        if (session.videoMillis() > 0) {
            handler.postDelayed(videoEnd, session.videoMillis());
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(videoEnd);
        if (session != null) {
            session.closed();
        }
        super.onDestroy();
    }
}
