/*
 * An abstract base that stores an animation's start time and duration, both fixed at construction.
 * Each subclass decides what setProgress does, and the end point is the start time plus the
 * duration.
 */
package com.dorridex.me.widget.video.animation.timed;

import com.dorridex.me.widget.video.animation.ProgressListener;

public abstract class TimedAnimation implements ProgressListener {

    private int startTime;
    private int duration;

    public TimedAnimation(int startTime, int duration) {
        this.startTime = startTime;
        this.duration = duration;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

}
