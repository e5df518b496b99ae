/*
 * Draws a horizontal bar as two round-capped strokes on one vertical center line: a full-width
 * background track, with a progress stroke over it whose length is a fraction of the track. The
 * three-argument constructor, which the other two delegate to, reads the colors and stroke width
 * from styleable attributes. initPaint then fixes them into one shared Paint. onDraw recolors that
 * Paint between the two strokes, and setPercentage stores a new fraction and requests a redraw.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.app.res.StyleableAttrs;

/**
 * @Description:    基于{@link android.view.View View}，自定义绘制横条。开发者还可通过{@link #setPercentage setPercentage}，以达到根据百分比绘制不同颜色线条。
 */
public class BarView extends View {
    /**
     * Shared by both strokes; onDraw switches its color before each draw, so the progress stroke,
     * drawn second, lies on top.
     */
    private Paint paint;
    /** 横条背景颜色 */
    private int backgroundColor = Color.parseColor("#43414E");
    /** 进度具体颜色 */
    private int progressColor = Color.parseColor("#FD433E");
    /** 进度条百分比  从0-1*/
    private float percentage;       //百分比--大前提是小于1
    /** 线条大小 */
    private int strokeWidth = 0;

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.BarView);
        // Index 1 of the styleable array gives the background color and index 2 the progress
        // color; a missing attribute keeps the field default, while the width below falls back to
        // 0.
        backgroundColor = array.getColor(1, backgroundColor);
        progressColor = array.getColor(2, progressColor);
        strokeWidth = array.getDimensionPixelOffset(0, 0);
        array.recycle();
        // The stroke width is copied into the Paint only here, so strokeWidth must be final by the
        // time this runs.
        initPaint();
    }

    /**
     * 初始化样式
     */
    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All operands are ints, so the vertical center is truncated: a height of 25 with no
        // padding gives 12.
        float startY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // The ends are inset by half the stroke because round caps reach that far past each end;
        // integer division makes a width of 5 inset by 2.
        float startX = getPaddingLeft() + strokeWidth / 2;
        //绘制背景
        paint.setColor(backgroundColor);
        canvas.drawLine(startX, startY, getUnderEndX(), startY, paint);
        //绘制进度
        paint.setColor(progressColor);
        // The end x is the fraction of the way from startX to the background end. For example,
        // width 200, no padding and stroke 10 give 5 to 195, and 0.5 gives 100.
        canvas.drawLine(startX, startY, startX + (getUnderEndX() - startX) * percentage, startY, paint);
    }

    private float getUnderEndX() {
        return getWidth() - getPaddingRight() - strokeWidth / 2;
    }

    public void setPercentage(float percentage) {
        // Values outside 0 to 1, and NaN, fail this check and are ignored without a redraw, so the
        // bar keeps its last fraction.
        if (percentage >= 0 && percentage <= 1) {
            this.percentage = percentage;
            invalidate();       //重新绘制
        }
    }
}
