/*
 * Draws a score ring: a thin track circle, a thicker colored arc for the score with round dots at
 * both ends, the score number in the middle, and description text below when the description is
 * not blank. readAttributes takes the radius, color, widths and score flag from attributes and
 * sets fixed text sizes and spacing, and initPaints configures the paints once. onMeasure ignores
 * the parent's specs and computes the size from the radius and stroke width. It also builds the
 * description layout that onDraw later reuses.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.app.res.StyleableAttrs;
import com.dorridex.me.utils.DisplayUtils;
import com.dorridex.me.utils.StringUtils;

/**
 * 分数圆环显示类
 */
public class CommonScoreView extends View {

    /** 百分比分数 */
    private int score;
    /** 线条进度颜色 */
    private int progressColor;
    /** 底色 */
    private int trackColor;
    /** 文字描述 */
    private String description = "";
    /** 半径 */
    private int radius;
    /** 进度线条宽度 */
    private int progressWidth;
    /** 底色进度宽度 */
    private int trackWidth;
    /** 是否显示分数 */
    private boolean showScore;

    private int scoreTextSize;
    private int descriptionTextSize;
    private int descriptionSpacing;
    /**
     * Width of the ring square, set in onMeasure and used by onDraw for centering.
     */
    private int viewSize;

    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint descriptionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Built in onMeasure and drawn in onDraw, so it reflects the description as of the last
     * measure.
     */
    StaticLayout descriptionLayout;     //文本布局类

    public CommonScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initPaints();
    }

    /**
     * 读取控件属性值
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CommonScoreView);
        radius = typedArray.getDimensionPixelSize(3, DisplayUtils.dpToPx(26.0F));
        progressColor = typedArray.getColor(1, Color.parseColor("#fb911f"));
        showScore = typedArray.getBoolean(4, true);
        progressWidth = typedArray.getDimensionPixelSize(0, DisplayUtils.dpToPx(10.0F));
        trackWidth = typedArray.getDimensionPixelSize(2, DisplayUtils.dpToPx(4.0F));
        typedArray.recycle();
        trackColor = Color.parseColor("#e5e3e3");
        scoreTextSize = DisplayUtils.dpToPx(16.0F);
        descriptionTextSize = DisplayUtils.dpToPx(12.0F);
        descriptionSpacing = DisplayUtils.dpToPx(8.0F);
    }

    /**
     * 初始化显示属性
     */
    private void initPaints() {
        progressPaint.setStyle(Paint.Style.STROKE);         // 空心
        progressPaint.setStrokeWidth(progressWidth);        // 设置画笔宽度
        progressPaint.setColor(progressColor);              // 设置画笔颜色

        knobPaint.setColor(progressColor);

        trackPaint.setStyle(Paint.Style.STROKE);            // 空心
        trackPaint.setStrokeWidth(trackWidth);              // 设置画笔宽度
        trackPaint.setColor(trackColor);                    // 灰色

        scorePaint.setColor(progressColor);
        scorePaint.setTextSize(scoreTextSize);
        scorePaint.setTextAlign(Paint.Align.CENTER);        // 在中间开始打印

        descriptionPaint.setColor(progressColor);
        descriptionPaint.setTextSize(descriptionTextSize);
        descriptionPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Diameter plus a full stroke width, so a stroke centered on the circle fits: radius 78
        // and stroke 30 give 186.
        int x = radius * 2 + progressWidth;     // 圆的宽度
        viewSize = x;

        // This call is needed to get the height right
        String description = getMultilineWord();

        descriptionLayout = new StaticLayout(description, descriptionPaint, viewSize,
                Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false);
        // Height is the ring square plus, when the description isn't blank, the spacing and the
        // laid-out text height.
        int y = viewSize + (showDescription() ? descriptionSpacing + descriptionLayout.getHeight() : 0);
        setMeasuredDimension(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative score draws nothing, not even the track.
        if (score < 0) return;

        // 移动中心点，从0，0点到中心点
        canvas.translate(viewSize/2, radius + progressWidth/2);
        // This difference is always 0, so the track oval matches the progress oval, reaching
        // radius on each side.
        int trackOffset = (trackWidth - trackWidth)/2;

        // 先画圆环底
        final RectF oval = new RectF(trackOffset - radius, trackOffset - radius, radius - trackOffset, radius - trackOffset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);            // false代表不显示中心

        // 画圆环，并在尾部画一个圆点
        if (score > 0) {
            // Angle 0 points right, so the arc starts at three o'clock and runs clockwise by the
            // score angle.
            canvas.drawArc(new RectF(-radius, -radius, radius, radius), 0, getScoreAngle(), false, progressPaint);
            int restoreCount = canvas.save();
            // A dot with half the stroke width at the arc's start gives that end a rounded look.
            canvas.drawCircle(radius, 0, progressWidth/2, knobPaint);
            canvas.save();
            // Rotating by the score angle moves the point (radius, 0) to the arc's end for the
            // second dot; restoreToCount then undoes both saves, so the text drawn next is not
            // rotated.
            canvas.rotate(getScoreAngle());
            canvas.drawCircle(radius, 0, progressWidth/2, knobPaint);
            canvas.restoreToCount(restoreCount);
        }

        // 画中心字体
        if (showScore) {
            // Centered horizontally on x 0; putting the baseline a third of the text size below
            // center, 16 for a 48 px size, roughly centers the digits vertically.
            canvas.drawText(String.valueOf(score), 0, scoreTextSize/3, scorePaint);
        }

        // 画下方字体描述
        if (showDescription()) {
            // From the ring center, half the view size reaches the ring's bottom edge, so the text
            // starts descriptionSpacing below it, matching the height added in onMeasure.
            canvas.translate(0, viewSize/2 + descriptionSpacing);
            descriptionLayout.draw(canvas);
        }
    }

    /**
     * @Title : getScoreAngle
     * @Description : 计算得分角度
     * @return int  角度
     */
    private int getScoreAngle() {
        // Maps 0 to 100 onto degrees and truncates: 75 gives 270, and 33 gives 118.
        return (int)(score * 360 / 100f);
    }

    private boolean showDescription() {
        return !StringUtils.isBlank(description);
    }

    /**
     * @Title : getMultilineWord
     * @Description : 文字超过一行时，在第一行末尾插入连字符
     */
    private String getMultilineWord() {
        // Laid out at the view width only to find where the first line breaks.
        StaticLayout layout = new StaticLayout(description, descriptionPaint, viewSize,
                Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false);
        int numLines = layout.getLineCount();
        // A description that fits on one line, including an empty one, is returned unchanged.
        if (numLines == 1) {        // 判断一行能否放的下
            return description;
        }

        // Just make sure we have at least one character more than we actually need
        char[] originalChars = description.toCharArray();
        // The one extra slot holds the inserted hyphen.
        char[] newChars = new char[originalChars.length + 1];

        int lineOneEnd = layout.getLineEnd(0);

        // Copies the chars before lineOneEnd - 1, writes '-' at that index, then shifts the rest
        // right by one; "abcdef" with lineOneEnd 4 becomes "abc-def". Only the first line break
        // gets a hyphen.
        for (int i=0; i<newChars.length; i++) {
            if (i < lineOneEnd - 1) {
                newChars[i] = originalChars[i];
            } else if (i == lineOneEnd - 1) {
                newChars[i] = '-';
            } else {
                newChars[i] = originalChars[i-1];
            }
        }
        return new String(newChars);

    }

}
