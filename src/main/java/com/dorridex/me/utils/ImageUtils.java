package com.dorridex.me.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.dorridex.me.FutureApp;

import java.io.File;

/**
 * 图片工具：裁剪、解码、缩放与保存到相册
 */
public class ImageUtils {

    /**
     * Width in pixels of the image uploaded for face detection. The couple scan checks face
     * positions against 300 px photos, so it must stay 300.
     */
    private static final int UPLOAD_WIDTH = 300;

    /**
     * Size of the image file, read without decoding its pixels: Rect(0, 0, width, height).
     */
    public static Rect getImageBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Rect(0, 0, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * Circle of the given radius around (centerX, centerY) of src, on a transparent square of
     * 2 * radius.
     */
    public static Bitmap cropCircle(Bitmap src, int centerX, int centerY, int radius) {
        Bitmap output = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, radius - centerX, radius - centerY, paint);
        return output;
    }

    /**
     * Rectangle of width x height centred on (centerX, centerY) of src, cut to the bounds of src.
     */
    public static Bitmap cropCenter(Bitmap src, int centerX, int centerY, int width, int height) {
        Rect rect = new Rect(centerX - width / 2, centerY - height / 2, centerX - width / 2 + width,
                centerY - height / 2 + height);
        if (!rect.intersect(0, 0, src.getWidth(), src.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(src, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Decodes the file sampled down near width x height and centre-crops it to that size. A size of
     * 0 (a view not laid out yet) keeps the decoded image as it is. Null when the file can't be
     * decoded.
     */
    public static Bitmap decodeFileThumbnail(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Decodes JPEG bytes sampled down near the screen size, then applies the matrix (rotation and
     * mirror) when there is one.
     */
    public static Bitmap decodeSampledBytes(byte[] data, Matrix matrix) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        options.inSampleSize = options.outWidth >= options.outHeight
                ? computeSampleSize(options.outWidth, options.outHeight, longSide, shortSide)
                : computeSampleSize(options.outWidth, options.outHeight, shortSide, longSide);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null || matrix == null) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales the bitmap to cover width x height and cuts the centre, so it matches a view of that
     * size. A size of 0 keeps the bitmap as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * Bitmap of a Base64 encoded image; null when the text is empty or not an image.
     */
    public static Bitmap decodeBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Saves the bitmap as <fileName>.jpg in the public Pictures folder and lets the media scanner
     * add it to the gallery.
     */
    public static boolean saveToGallery(Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        String path = new File(dir, fileName + ".jpg").getAbsolutePath();
        if (!ImageFiles.saveBitmap(bitmap, path)) {
            return false;
        }
        MediaScannerConnection.scanFile(FutureApp.getInstance(), new String[]{path}, new String[]{"image/jpeg"}, null);
        return true;
    }

    /**
     * Scale that brings an image of this width to the upload width.
     */
    public static float getScaleFactor(int width) {
        return UPLOAD_WIDTH * 1f / width;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scaleX)),
                Math.max(1, Math.round(bitmap.getHeight() * scaleY)), true);
    }

    /**
     * Largest power of two that keeps the decoded image at least reqWidth x reqHeight.
     */
    private static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
