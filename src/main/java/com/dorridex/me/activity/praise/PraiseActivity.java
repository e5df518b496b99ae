/*
 * Sends the user to this app's store page and then shows a reward screen. rateAppWithDelay starts
 * a view intent limited to the store app's package, then passes a Runnable that starts this
 * activity, with the scene and from values as extras, together with a delay; it returns false if
 * the first start fails. The screen plays its frame animation, reports the scene and origin,
 * grants the praise reward once in onResume, and closes when either the close button or the
 * container is tapped.
 */
package com.dorridex.me.activity.praise;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorridex.me.activity.BaseActivity;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.entity.FaceUserPrefs;
import com.dorridex.me.entity.misc.pair.PraiseUnlockEvent;
import com.dorridex.me.utils.Logger;

import future.me.old.baby.astrology.R;

public class PraiseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView animationView;
    private boolean rewardGiven;

    public static boolean rateApp(Context context, int scene, int from) {
        return rateAppWithDelay(context, scene, 200L, from);
    }

    // Opens the store page, then shows this screen on top of it after the delay
    public static boolean rateAppWithDelay(final Context context, final int scene, long delay, final int from) {
        Uri uri = Uri.parse("market://details?id=future.me.old.baby.astrology");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.vending");

        try {
            context.startActivity(intent);
            // A delay of zero or less becomes 200: a delay of 0 passes 200, while 500 passes 500.
            // The inner intent needs FLAG_ACTIVITY_NEW_TASK because the context may not be an
            // activity.
            com.cs.bd.c.a.f.b.a().b(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, PraiseActivity.class);
                    intent.putExtra("scene", scene);
                    intent.putExtra("from", from);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                }
            }, delay <= 0L ? 200L : delay);
            return true;
        } catch (Throwable throwable) {
            Logger.logErrorWithThrowable("PraiseActivity", "Unable to start specified intent", throwable);
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state marks a recreated screen, which is treated as already rewarded so
        // that recreation does not grant the reward a second time.
        rewardGiven = savedInstanceState != null;
        setContentView(R.layout.activity_praise);
        findViewById(R.id.imageButton_praise_close).setOnClickListener(this);
        findViewById(R.id.praise_container).setOnClickListener(this);
        animationView = (ImageView) findViewById(R.id.imageView_praise_anim);
        AnimationDrawable animation = (AnimationDrawable) animationView.getDrawable();
        animation.start();
        // -2 is reported for any extra that is missing.
        EventReporter.reportRateGuideGp(getIntent().getIntExtra("scene", -2), getIntent().getIntExtra("from", -2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag limits the reward to one run per instance; later resumes of the same screen
        // skip it. The reward marks the preference and posts PraiseUnlockEvent on the default
        // EventBus for any subscribers.
        if (!this.rewardGiven) {
            this.rewardGiven = true;
            FaceUserPrefs.getInstance().markPraiseClaimNew();
            org.greenrobot.eventbus.EventBus.getDefault().post(new PraiseUnlockEvent());
            Logger.logDebug("PraiseActivity", "performPraise-> \u5df2\u7ecf\u83b7\u5f97\u597d\u8bc4\u5c55\u793a\u5956\u52b1");
        }

    }

    @Override
    public void onClick(View v) {
        this.finish();
    }
}
