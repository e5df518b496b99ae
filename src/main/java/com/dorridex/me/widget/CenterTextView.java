/*
 * Draws its text through its own StaticLayout, centered on the view width, instead of through
 * TextView's usual drawing. onSizeChanged builds the layout from the current text, size and color,
 * and onDraw draws only that layout.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述：文字水平居中
 */
public class CenterTextView extends TextView {

    private TextPaint textPaint;
    private StaticLayout layout;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepareLayout();
    }

    private void prepareLayout() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        CharSequence source = getText();
        int width = getWidth();
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        float spacingmult = 1.0f;
        float spacingadd = 0f;
        boolean includepad = false;
        // This runs only on size changes, so text or color set later reaches the screen only after
        // the next size change.
        layout = new StaticLayout(source, textPaint, width, alignment, spacingmult, spacingadd, includepad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so TextView's own rendering is skipped and only this layout
        // shows.
        layout.draw(canvas);
    }
}
