/*
 * Draws a square badge: a centered image over two pie wedges, one for the progress share and one
 * for the rest. Attributes give the colors, the two paddings, the image and its size, and the
 * image must be a BitmapDrawable because initPaints casts it to take its Bitmap. onMeasure records
 * the side length and insists that the width and height specs match. onSizeChanged then derives
 * the wedge rectangles and image offset from that length. setProgressPercent turns a percentage
 * into the angle that onDraw splits the circle with.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.app.res.StyleableAttrs;
import com.dorridex.me.utils.DisplayUtils;

/**
 * 描述：颜值评分
 */
public class BeautyReportPopularityView extends View {
    private Paint progressPaint, remainPaint;
    private Drawable image;
    private RectF progressRect, remainRect;
    private Bitmap bitmap;

    private int progressColor;
    private int remainColor;
    /**
     * Degrees of the progress wedge, 0 to 360; the remaining wedge takes the other 360 minus this.
     */
    private int progressAngle;
    /**
     * Side length taken from the width spec in onMeasure; onSizeChanged and onDraw use it instead
     * of their own sizes.
     */
    private int viewSize;
    private float imageSize;
    private int imageOffset;
    private float outerPadding;
    private float innerPadding;

    public BeautyReportPopularityView(Context context) {
        this(context, null);
    }

    public BeautyReportPopularityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        // Without attributes every color, padding and size stays 0, so both wedge rectangles
        // collapse to a point at the center.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.BeautyReportPopularityView);
            progressColor = typedArray.getColor(0, Color.GRAY);
            remainColor = typedArray.getColor(4, Color.RED);
            // Index 1 pads the progress wedge and index 5 the remain wedge, each measured outward
            // from the image edge.
            outerPadding = typedArray.getDimension(1, DisplayUtils.dpToPx(10.0F));
            innerPadding = typedArray.getDimension(5, DisplayUtils.dpToPx(8.0F));
            image = typedArray.getDrawable(2);
            imageSize = typedArray.getDimension(3, DisplayUtils.dpToPx(70.0F));
            typedArray.recycle();
        }
    }

    private void initPaints() {
        // A drawable that is not a BitmapDrawable throws ClassCastException here.
        bitmap = image != null ? ((BitmapDrawable) image).getBitmap() : null;
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        remainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        remainPaint.setColor(remainColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewSize = MeasureSpec.getSize(widthMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are compared rather than a measured result, so a parent offering unequal
        // sizes makes layout throw.
        if (viewSize != size) {
            throw new RuntimeException("BeautyReportPopularityView must be a square."
                    + "Width and height must be equal");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With viewSize 300 and imageSize 100 the image starts at 100, so drawn at its own pixel
        // size it sits centered.
        imageOffset = (int) ((viewSize - imageSize) / 2);

        // The progress square extends outerPadding past the image on every side: in the example
        // above, padding 20 gives 80 to 220, while inner padding 16 gives the remain square 84 to
        // 216, so only the progress wedge shows a wider rim.
        float progressRectLeft = (viewSize - imageSize) / 2 - outerPadding;
        float progressRectRight = (viewSize + imageSize) / 2 + outerPadding;
        progressRect = new RectF(progressRectLeft, progressRectLeft, progressRectRight, progressRectRight);

        float remainRectLeft = (viewSize - imageSize) / 2 - innerPadding;
        float remainRectRight = (viewSize + imageSize) / 2 + innerPadding;
        remainRect = new RectF(remainRectLeft, remainRectLeft, remainRectRight, remainRectRight);

    }

    public void setProgressPercent(int progressPercent) {
        if (progressPercent < 0 || progressPercent > 100) {
            throw new RuntimeException("The bigProgressPercent value should be between 0 and 100");
        }
        // Scales 0 to 100 to degrees in float math, then truncates: 25 gives 90, and 33 gives 118.
        this.progressAngle = (int) (progressPercent * 1f / 100 * 360);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Rotating -90 about the center moves angle 0 from three o'clock to twelve, so the
        // progress wedge grows clockwise from the top.
        canvas.rotate(-90, viewSize / 2, viewSize / 2);
        // useCenter true makes each arc a filled pie slice; the remain wedge starts where the
        // progress wedge ends, so together they cover the whole circle.
        canvas.drawArc(progressRect, 0, progressAngle, true, progressPaint);
        canvas.drawArc(remainRect, progressAngle, 360 - progressAngle, true, remainPaint);
        // Restoring before the bitmap keeps the image upright instead of rotated with the wedges.
        canvas.restore();

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, imageOffset, imageOffset, null);
        }
    }
}
