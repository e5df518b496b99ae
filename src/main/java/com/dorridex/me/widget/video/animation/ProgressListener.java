/*
 * A single-method callback that pushes a float factor to an element or an animation.
 */
package com.dorridex.me.widget.video.animation;

public interface ProgressListener {

    void setProgress(float progress);

}
