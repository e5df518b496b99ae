/*
 * Holds one timed text overlay: a string resource with its typeface, color, size, gravity and
 * bounds, a visible window from startTime to endTime, and an ordered list of TimedAnimation steps.
 * The TextView is supplied through setTextView; the layout factory does not set it. setProgress
 * passes one float factor to each animation and then rescales the bounds in place.
 */
package com.dorridex.me.widget.video.animation;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.TextView;

import com.dorridex.me.widget.video.animation.timed.TimedAnimation;

import java.util.ArrayList;
import java.util.List;

public class AnimatedElement implements ProgressListener {

    private TextView textView;
    private int textResId;
    private Rect bounds;
    private int gravity;
    private int textSize;
    private int color;
    private Typeface typeface;
    /**
     * Stays null until the first addAnimation, so getAnimations returns null for an element with
     * no animations. Entries keep insertion order.
     */
    private List<TimedAnimation> animations;

    private int startTime;
    private int endTime;

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public int getTextResId() {
        return textResId;
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public List<TimedAnimation> getAnimations() {
        return animations;
    }

    public void addAnimation(TimedAnimation animation) {
        if (animations == null) {
            animations = new ArrayList<>();
        }
        animations.add(animation);
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    @Override
    public void setProgress(float progress) {
        // 按比例调节动画及位置
        if (animations != null && animations.size() > 0) {
            // For TweenAnimation entries this loop changes nothing, because their setProgress is
            // empty.
            for (TimedAnimation animation : animations) {
                animation.setProgress(progress);
            }
        }
        // Each call multiplies the current edges, so factors compound. A top of 838 at 0.5 becomes
        // 419, and a second call at 0.5 makes it 209, because the int compound assignment
        // truncates the float product. Edges that are 0 stay 0.
        if (bounds != null) {
            bounds.top *= progress;
            bounds.left *= progress;
            bounds.right *= progress;
            bounds.bottom *= progress;
        }
    }

}
