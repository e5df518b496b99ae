/*
 * Shows a spinning loading ring: a faint full circle, and a gradient arc on top whose start and
 * end angles come from two animator sets run side by side. start builds and starts both sets, and
 * each set replays itself when it ends. The replay stops once stop sets the stopped flag and
 * cancels the sets; detaching from the window calls stop. onSizeChanged must run before onDraw
 * because it creates the arc rectangle and both gradients from the view size. The arc runs from
 * startAngle to sweepAngle, so sweepAngle holds an end angle rather than a length.
 */
package com.dorridex.me.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.res.StyleableAttrs;

public class CircleLoadingView extends View {
    private Shader primaryShader;
    private Shader secondaryShader;
    private Paint backgroundPaint;
    private Paint arcPaint;
    /**
     * Scales every stage time: the 700 ms stages last 385 ms and the 1200 ms stage 660 ms, about
     * 1.8 s per cycle.
     */
    private float durationScale = 0.55F;
    private int firstDuration = (int) (700 * durationScale);
    private int secondDuration = (int) (1200 * durationScale);
    private int thirdDuration = (int) (700 * durationScale);
    private int fourthDuration = (int) (700 * durationScale);

    /**
     * End angle of the arc in degrees; onDraw subtracts startAngle to get the drawn length, so
     * these initial values give a 90 degree arc before the first update.
     */
    private float sweepAngle = 135;
    private float startAngle = 45;

    private AnimatorSet sweepAnimator;
    private AnimatorSet startAngleAnimator;
    private RectF arcRect;

    private int gradientStart;
    private int gradientEnd;
    private int gradientStart2;
    private int gradientEnd2;
    /**
     * True while no animation should run; it starts true so the first start call passes its guard,
     * and the end listeners check it before replaying.
     */
    private boolean stopped;
    private int strokeWidth;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CircleLoadingView);
            // Indices 1 and 0 give the arc gradient ends, and 3 and 2 the background gradient
            // ends; without attributes all four stay 0.
            gradientStart = typedArray.getColor(1, -14778881);
            gradientEnd = typedArray.getColor(0, -12460046);
            gradientStart2 = typedArray.getColor(3, -8736001);
            gradientEnd2 = typedArray.getColor(2, -5900801);
            typedArray.recycle();
        }
        stopped = true;
        // 5 dp converted to pixels, used by both paints and by the arc inset in onSizeChanged.
        strokeWidth = dpToPx(5);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        // Alpha 51 out of 255 keeps the full circle faint under the arc.
        backgroundPaint.setAlpha(51);
    }

    public void start() {
        // Returns while already running, so repeated calls don't stack extra animator sets.
        if (!stopped) return;
        stopped = false;
        startSweepAnimation();
        startAngleAnimation();
    }

    public void stop() {
        // The flag is set before cancelling because AnimatorSet.cancel also reports
        // onAnimationEnd, and the listeners would otherwise start the loop again.
        stopped = true;
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
            sweepAnimator = null;
        }
        if (startAngleAnimator != null) {
            startAngleAnimator.cancel();
            startAngleAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop once the view is off screen, so the animators stop updating and
        // invalidating it.
        stop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float arcMargin = strokeWidth / 2.0f;
        // Insetting by half the stroke keeps the ring inside the view: a 100 by 100 view with a 15
        // px stroke gives 7.5 to 92.5.
        arcRect = new RectF(arcMargin, arcMargin, w - arcMargin, h - arcMargin);

        // Both gradients run diagonally from the view's top-left to its bottom-right corner and
        // are rebuilt for each new size.
        primaryShader = new LinearGradient(0, 0, w, h, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
        arcPaint.setShader(primaryShader);

        secondaryShader = new LinearGradient(0, 0, w, h, gradientStart2, gradientEnd2, Shader.TileMode.CLAMP);
        backgroundPaint.setShader(secondaryShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arcRect, 0, 360, false, backgroundPaint);
        // The drawn length is end minus start. At each stage boundary the pairs (45, 135), (0,
        // 90), (630, 720), (810, 900) and (765, 855) all give 90 degrees, and between boundaries
        // the different interpolators stretch and shrink the arc.
        canvas.drawArc(arcRect, startAngle, sweepAngle - startAngle, false, arcPaint);
    }

    private void startSweepAnimation() {
        sweepAnimator = new AnimatorSet();
        ValueAnimator firstSweep = ValueAnimator.ofFloat(135, 90);
        firstSweep.setDuration(firstDuration);
        firstSweep.addUpdateListener(sweepUpdateListener);
        firstSweep.setInterpolator(new DecelerateInterpolator());

        ValueAnimator secondSweep = ValueAnimator.ofFloat(90, 720);
        secondSweep.setDuration(secondDuration);
        secondSweep.addUpdateListener(sweepUpdateListener);
        secondSweep.setInterpolator(new AccelerateInterpolator());

        ValueAnimator thirdSweep = ValueAnimator.ofFloat(720, 900);
        thirdSweep.setDuration(thirdDuration);
        thirdSweep.addUpdateListener(sweepUpdateListener);
        thirdSweep.setInterpolator(new DecelerateInterpolator());

        ValueAnimator fourthSweep = ValueAnimator.ofFloat(900, 855);
        fourthSweep.setDuration(fourthDuration);
        fourthSweep.addUpdateListener(sweepUpdateListener);
        fourthSweep.setInterpolator(new AccelerateInterpolator());

        // The last stage ends at 855, which is 135 modulo 360, so replaying from 135 continues
        // without a visible jump.
        sweepAnimator.playSequentially(firstSweep, secondSweep, thirdSweep, fourthSweep);
        sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopped) return;
                // Resets the child animators to their start values before replaying the same set.
                sweepAnimator.setupStartValues();
                sweepAnimator.start();
            }
        });
        sweepAnimator.start();

    }

    private void startAngleAnimation() {
        startAngleAnimator = new AnimatorSet();
        // Mirrors the end-angle stages with the same durations, ending at 765, which is 45 modulo
        // 360, where the next cycle begins.
        ValueAnimator firstAngle = ValueAnimator.ofFloat(45, 0);
        firstAngle.setDuration(firstDuration);
        firstAngle.addUpdateListener(startUpdateListener);
        firstAngle.setInterpolator(new DecelerateInterpolator());

        ValueAnimator secondAngle = ValueAnimator.ofFloat(0, 630);
        secondAngle.setDuration(secondDuration);
        secondAngle.addUpdateListener(startUpdateListener);
        secondAngle.setInterpolator(new AccelerateInterpolator(1.3f));

        ValueAnimator thirdAngle = ValueAnimator.ofFloat(630, 810);
        thirdAngle.setDuration(thirdDuration);
        thirdAngle.addUpdateListener(startUpdateListener);
        thirdAngle.setInterpolator(new DecelerateInterpolator(1f));

        ValueAnimator fourthAngle = ValueAnimator.ofFloat(810, 765);
        fourthAngle.setDuration(fourthDuration);
        fourthAngle.addUpdateListener(startUpdateListener);
        fourthAngle.setInterpolator(new AccelerateInterpolator());

        startAngleAnimator.playSequentially(firstAngle, secondAngle, thirdAngle, fourthAngle);
        startAngleAnimator.start();
        // Registered after start; it only has to be in place before the set ends to trigger the
        // replay.
        startAngleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopped) return;
                startAngleAnimator.setupStartValues();
                startAngleAnimator.start();
            }
        });
    }

    private ValueAnimator.AnimatorUpdateListener sweepUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            sweepAngle = (float) animation.getAnimatedValue();
            // Only this listener invalidates; the start angle written by the other listener is
            // drawn by the redraw requested here.
            invalidate();
        }
    };

    private ValueAnimator.AnimatorUpdateListener startUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // No invalidate here; the new value shows at the next redraw requested by the sweep
            // listener.
            startAngle = (float) animation.getAnimatedValue();
        }
    };

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 5 dp at density 2.75 gives 14.25, then
        // 14.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
