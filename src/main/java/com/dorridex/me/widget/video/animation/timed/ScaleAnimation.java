/*
 * A timed animation whose width and height are multiplied in place by each setProgress factor,
 * truncated to int. The protected constructor fixes both the start time and the duration at 0.
 */
package com.dorridex.me.widget.video.animation.timed;

public class ScaleAnimation extends TimedAnimation {

    private int width;
    private int height;


    @Override
    public void setProgress(float progress) {
        // 按比例调节宽高
        width *= progress;
        height *= progress;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    protected ScaleAnimation() {
        // 不允许外部直接初始化
        super(0, 0);
    }
}
