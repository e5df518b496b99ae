/*
 * Describes a value moving from startValue to endValue over duration, beginning at startTime. All
 * four values are fixed at construction. setProgress leaves them as they are, unlike the bounds of
 * AnimatedElement, which its setProgress rescales.
 */
package com.dorridex.me.widget.video.animation.timed;

public class TweenAnimation extends TimedAnimation {

    private float startValue;
    private float endValue;

    public TweenAnimation(int startTime, int duration, float startValue, float endValue) {
        super(startTime, duration);
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public float getStartValue() {
        return startValue;
    }

    public float getEndValue() {
        return endValue;
    }

    @Override
    public void setProgress(float progress) {
        // 起止值不随比例变化
    }
}
