/*
 * Draws a 210-degree ring gauge that is open at the bottom: a track arc, a progress arc filled
 * with a two-color linear gradient, the progress value as centered bold text, and a short bar
 * below it. Colors and stroke width come from XML attributes, and the width must be exact because
 * the height is derived from it. setProgress stores the text at once and puts the angle and
 * gradient math off to the next pre-draw pass, when the measured size is known. onDraw then paints
 * the ring, then the text, then the bar.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.app.res.StyleableAttrs;
import com.dorridex.me.engine.face.TypefaceCache;
import com.dorridex.me.utils.DisplayUtils;
import com.dorridex.me.utils.helper.TextFormatter;

public class RingGradientProgress extends View {
    private static final int padding = DisplayUtils.dpToPx(2.0F);
    private static final int gapWidth = DisplayUtils.dpToPx(12.0F);
    private static final int barHeight = DisplayUtils.dpToPx(1.0F);

    private int viewWidth,viewHeight;
    private float strokeWidth;

    private int startColor,endColor,trackColor;

    private int sweepAngle;
    private RectF arcBounds;

    private int gradientEndX,gradientEndY;
    private LinearGradient gradient;

    private Paint progressPaint,textPaint,trackPaint,barPaint;
    private String progressText;
    private RectF barBounds;

    public RingGradientProgress(Context context) {
        this(context,null);
    }

    public RingGradientProgress(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RingGradientProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        // Without attrs the colors and the stroke width keep their zero defaults; indices 0 to 3
        // select end color, start color, stroke width and track color.
        if (attrs != null){
            TypedArray typedArray=getContext().obtainStyledAttributes(attrs, StyleableAttrs.RingGradientProgress);
            startColor = typedArray.getColor(1,Color.parseColor("#ff7a88"));
            endColor = typedArray.getColor(0,Color.parseColor("#ff4a58"));
            trackColor = typedArray.getColor(3,Color.GRAY);
            strokeWidth = typedArray.getDimension(2, DisplayUtils.dpToPx(4.0F));
            typedArray.recycle();
        }
    }

    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(trackColor);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barHeight);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#ff302a"));
        textPaint.setTextSize(DisplayUtils.dpToPx(24.0F));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Height follows from width, so any width mode other than EXACTLY throws.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new RuntimeException("RingGradientProgress:Width must specify size");
        }


        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        // At 165 degrees the arc lies sin(15°)≈0.26 of the radius below center, about 0.63 of the
        // width down, so 0.64 fits it; 300 px wide gives 192 px plus padding.
        viewHeight = (int) (viewWidth * 0.64) + padding;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A square as wide as the view, so the circle is taller than the view and only its upper
        // 210 degrees are drawn.
        arcBounds = new RectF(padding, padding, viewWidth - padding, viewWidth - padding);
        // A 12dp by 1dp line, centered horizontally at 85% of the height.
        barBounds = new RectF((viewWidth-gapWidth)/2,viewHeight*0.85f,( viewWidth+gapWidth)/2,viewHeight*0.85f+barHeight);
    }

    public void setProgress(final float progress) {
        progressText = TextFormatter.format(progress,"0.00");
        // Angle and gradient use the truncated whole percent, while the text uses the "0.00"
        // pattern; nothing is clamped, so the expected range is 0 to 100.
        final int progressInt = (int) progress;
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // For 50 this gives a 105-degree sweep, gradientEndX at half the width and
                // gradientEndY 0; 0 or 100 puts gradientEndY at the full height.
                sweepAngle = (int) (progressInt * 1.f / 100 * 210);
                gradientEndX = (int) (progressInt * 1.f / 100 * viewWidth);
                gradientEndY = (int) (Math.abs(progressInt - 50) * 1.f / 50 * viewHeight) ;
                invalidate();
                // The listener removes itself, so the math runs once for each setProgress call.
                if (getViewTreeObserver() != null) {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas);
        drawText(canvas);
        drawBar(canvas);
    }

    private void drawBar(Canvas canvas) {
        canvas.drawRoundRect(barBounds,DisplayUtils.dpToPx(1.0F),DisplayUtils.dpToPx(1.0F),barPaint);
    }

    private void drawRing(Canvas canvas) {
        canvas.save();
        // Rotating 165 degrees about the circle's center puts arc angle 0 just below the left
        // horizontal, so the 210-degree sweep ends at 375, just below the right.
        canvas.rotate(165,viewWidth/2,viewWidth/2);
        canvas.drawArc(arcBounds, 0, 210, false, trackPaint);
        // The gradient endpoints are read in the rotated canvas coordinates.
        gradient = new LinearGradient(0, viewHeight, gradientEndX, gradientEndY, startColor, endColor, Shader.TileMode.CLAMP);
        progressPaint.setShader(gradient);
        canvas.drawArc(arcBounds, 0, sweepAngle, false, progressPaint);
        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        if (progressText != null){
            float textWidth = textPaint.measureText(progressText);
            float textX = (viewWidth-textWidth)/2;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Adding half of ascent minus descent centers the glyphs on half the height, and the
            // 6sp offset below then lowers them.
            float textY = viewHeight/2+(Math.abs(fontMetrics.ascent)-fontMetrics.descent)/2;
            Typeface typeface = TypefaceCache.load("montserrat_bold.ttf",getContext());
            textPaint.setTypeface(typeface);
            canvas.drawText(progressText, textX, textY+DisplayUtils.spToPx(6.0F), textPaint);
        }
    }
}
