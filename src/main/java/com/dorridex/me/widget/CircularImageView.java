/*
 * Clips the image view's whole drawing to a rounded rectangle using an offscreen mask.
 * onSizeChanged rebuilds a view-sized ARGB bitmap holding an opaque rounded rectangle. draw
 * renders the normal content into a saved layer, then composites that mask with DST_IN, so only
 * pixels under the rounded rectangle remain. If the mask cannot be built, the view draws without
 * clipping.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 通过圆角遮罩裁剪显示内容的ImageView
 */
public class CircularImageView extends AppCompatImageView {

    private Paint paint;
    /**
     * DST_IN keeps drawn content only where the mask is opaque, so the mask's transparent corners
     * erase the content there.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Corner radius in pixels; setRadius only stores it, so a new value shows once the mask is
     * rebuilt on the next size change.
     */
    private float radius = 12f;
    private boolean circular;
    private Bitmap maskBitmap;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 初始化显示样式
     */
    private void initPaint() {
        // Clears the skip-drawing flag so the view's drawing passes are not skipped.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);            // 设置画笔为抗锯齿
        paint.setFilterBitmap(true);        // 过滤一些
        paint.setColor(Color.WHITE);

    }

    /**
     * 设置图圆角效果
     */
    private void buildMask() {
        // A zero-sized view cannot back a bitmap, so it returns before touching the existing mask.
        if(getWidth() == 0 || getHeight() == 0) return;

        if(maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        try {
            // 按控件大小创建遮罩bitmap
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }catch (OutOfMemoryError e) {
            // On failure maskBitmap stays null, because it was cleared above, and draw falls back
            // to unmasked drawing.
            e.printStackTrace();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (maskBitmap != null) {
            float r = radius;
            if(circular) {
                // When circular is set, the radius is half the smaller side, so a 200 by 120 view
                // gets 60 and its short ends become full semicircles.
                r = Math.min(maskBitmap.getWidth() >> 1, maskBitmap.getHeight() >> 1);
            }
            // 在遮罩bitmap上绘制圆角矩形
            Canvas maskCanvas = new Canvas(maskBitmap);
            maskCanvas.drawRoundRect(new RectF(0,0,maskBitmap.getWidth(),maskBitmap.getHeight()), r, r, paint);
        }
    }

    public void setRadius(float radius){
        this.radius = radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildMask();
    }

    @Override
    public void draw(Canvas canvas) {
        if (maskBitmap != null) {
            // 调用saveLayer 创建了一个新的透明图层
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);                // 真正调用控件的draw方法，把该控件的内容绘制到透明图层
            paint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            // Cleared so the paint passed to saveLayer on the next draw has no transfer mode.
            paint.setXfermode(null);
            canvas.restore();
            canvas.restoreToCount(count);
        } else {
            super.draw(canvas);
        }
    }
}
