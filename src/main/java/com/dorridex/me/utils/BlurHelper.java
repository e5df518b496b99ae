package com.dorridex.me.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.RSRuntimeException;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dorridex.me.FutureApp;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * 高斯模糊：先按比例缩小再模糊，RenderScript 不可用时改用逐像素的盒式模糊
 */
public class BlurHelper {

    /**
     * Scale used for views: a quarter of the view size is blurred.
     */
    private static final int VIEW_SCALE = 4;

    /**
     * Blurred copy of the bitmap at its own size. The copy is shrunk by scale before the blur, so a
     * larger scale blurs more and costs less; radius is in pixels of the shrunk copy (1 to 25).
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, int scale) {
        int width = Math.max(1, bitmap.getWidth() / scale);
        int height = Math.max(1, bitmap.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (small == bitmap) {
            small = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        try {
            small = BlurUtils.blur(FutureApp.getInstance(), small, radius);
        } catch (RSRuntimeException e) {
            boxBlur(small, radius);
        }
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * Draws the view over the background color once it is laid out, blurs the picture off the main
     * thread and hands it to the observer on the main thread.
     */
    public static void blurView(final View view, final int radius, final int color, final Observer<Bitmap> observer) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            blurLaidOutView(view, radius, color, observer);
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    return;
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                blurLaidOutView(view, radius, color, observer);
            }
        });
    }

    private static void blurLaidOutView(View view, final int radius, int color, Observer<Bitmap> observer) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        view.draw(canvas);
        Observable.just(bitmap)
                .map(new Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap source) {
                        return blurBitmap(source, radius, VIEW_SCALE);
                    }
                })
                .compose(RxUtils.<Bitmap>getIoMainTransformer())
                .subscribe(observer);
    }

    /**
     * Two passes (rows, then columns) of a moving average over 2 * radius + 1 pixels, in place.
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        blurPass(pixels, blurred, width, height, 1, width, radius);
        blurPass(blurred, pixels, height, width, width, 1, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Averages each of lineCount lines of length pixels, whose pixels are step apart and whose
     * starts are lineStep apart; edges repeat the border pixel.
     */
    private static void blurPass(int[] in, int[] out, int length, int lineCount, int step, int lineStep, int radius) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lineCount; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + Math.min(Math.max(i, 0), length - 1) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                int add = in[start + Math.min(i + radius + 1, length - 1) * step];
                int remove = in[start + Math.max(i - radius, 0) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }
}
