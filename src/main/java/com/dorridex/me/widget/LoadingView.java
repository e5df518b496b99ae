/*
 * Paints the loading_bg color over whatever it covers, swallows every touch, and shows a centered
 * rounded panel with a spinning icon. Callers add it with show() or attachTo(parent) and remove it
 * with dismiss(); the attached flag turns a repeated call of either into a no-op. While attached,
 * the icon turns through an endless rotation animator, and when animateDots is set a second
 * animator rewrites textView with a cycling dot suffix. The window attach and detach callbacks
 * stop and restart these animators.
 */
package com.dorridex.me.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.me.utils.DisplayUtils;

import future.me.old.baby.astrology.R;

public class LoadingView extends FrameLayout {
    private static final int padding = DisplayUtils.dpToPx(16.0F);

    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView textView;
    private Paint backgroundPaint;

    private ObjectAnimator rotateAnimator;
    private ValueAnimator dotsAnimator;
    private int dotIndex;
    /**
     * Appended to the text in turn; the last and longest is the one getMaxTextWidth measures.
     */
    private String[] dotSuffixes = {"", ".", ". .", ". . ."};
    private int textResId;
    private boolean animateDots;

    private ViewGroup parentView;
    private Context context;
    /**
     * True from a completed attachTo until the next dismiss, and checked by both.
     */
    private boolean attached = false;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(getResources().getColor(R.color.loading_bg));
        // Giving the view a background also lets the framework call this FrameLayout's onDraw,
        // where backgroundPaint fills the whole area.
        setBackgroundResource(R.color.transparent);
        // The container must exist first, because createIcon adds the icon to contentLayout.
        createContainer();
        createIcon();
    }

    private void createContainer() {
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        contentLayout.setBackground(getContext().getResources().getDrawable(R.drawable.loading_rect_bg));
        contentLayout.setPadding(padding,padding,padding,padding);
        addView(contentLayout,layoutParams);
    }

    /**
     * Measures a throwaway 16sp TextView that holds the text plus the longest suffix, with no size
     * limit, which gives the widest the dot animation can get.
     */
    private int getMaxTextWidth() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(16);
        textView.setText(getContext().getResources().getString(textResId)+dotSuffixes[dotSuffixes.length-1]);
        textView.measure((MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED)),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED) );
        return textView.getMeasuredWidth();
    }

    private void startDotsAnimation(){
        if (!animateDots)return;
        // Runs 0 to 4 every second; 4 wraps through the modulo to the empty suffix, so 3 shows ".
        // . ." and then 4 shows the bare text.
        dotsAnimator = ValueAnimator.ofInt(0,4).setDuration(1000);
        dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        dotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curDotIndex = (int) animation.getAnimatedValue();
                // The text is set only when the integer changes, not on every frame.
                if (dotIndex != curDotIndex){
                    dotIndex = curDotIndex;
                    String animateText = getContext().getResources().getString(textResId)+dotSuffixes[dotIndex % dotSuffixes.length];
                    textView.setText(animateText);
                }
            }
        });

        dotsAnimator.start();
    }

    public void show() {
        attachTo(null);
    }

    public void attachTo(ViewGroup parent) {
        if (!attached) {
            parentView = parent;
            if (parentView == null) {
                // With a null parent the overlay goes on the decor view, so the constructor's
                // context must then be an Activity or this cast throws.
                parentView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
            }
            parentView.addView(this);
            startAnimations();
            attached = true;
        }
    }

    public void dismiss() {
        if (attached) {
            if (parentView != null) {
                parentView.removeView(this);
            }
            stopAnimations();
            attached = false;
        }
    }

    private void startAnimations(){
        // Stopping first keeps a restart from leaving an older animator running beside the new
        // one.
        stopAnimations();
        startRotation();
        startDotsAnimation();
    }

    private void startRotation(){
        rotateAnimator = ObjectAnimator.ofFloat(iconView, ROTATION, 0, 360);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    private void stopAnimations(){
        // Only a running animator is cancelled and set to null, and that null is what
        // onAttachedToWindow tests before restarting.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        if (dotsAnimator != null && dotsAnimator.isRunning()) {
            dotsAnimator.cancel();
            dotsAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only what onDetachedFromWindow stopped, so animators started by attachTo
        // before the window attached are not doubled.
        if (attached && rotateAnimator == null) {
            startAnimations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers the full view size, and the panel child is drawn over it.
        canvas.drawRect(0,0,getWidth(),getHeight(),backgroundPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps from reaching the screen underneath.
        return true;
    }

    private void createIcon(){
        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.ic_rank_loading);
        int iconSize = DisplayUtils.dpToPx(40.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize,iconSize);
        params.gravity = Gravity.CENTER;
        iconView.setLayoutParams(params);
        contentLayout.addView(iconView);
    }


}
