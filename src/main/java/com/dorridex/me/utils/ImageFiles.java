/*
 * Writes bitmaps to the scan upload paths as JPEG files, and finds the newest large photo in the
 * shared image store. The face and palm savers take their path from ScanFilePaths, pass the bitmap
 * to saveBitmap, and return the written File or null. The face image is first scaled by
 * ImageUtils, using a factor derived from its width, while the palm image is saved at its own
 * size.
 */
package com.dorridex.me.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorridex.me.activity.face.scan.ScanFilePaths;

import java.io.File;
import java.io.FileOutputStream;

public class ImageFiles {
    private static final String LOG_TAG = "com.dorridex.me.utils.p";
    /**
     *  保存为JPEG
     */
    public static File saveFaceImage(Bitmap originBitmap) {
        // A null bitmap returns null before any scaling or file access.
        if (originBitmap == null) {
            return null;
        }

        // 缩放为上传尺寸
        float scale = ImageUtils.getScaleFactor(originBitmap.getWidth());
        // The same factor is used on both axes, so the aspect ratio is kept.
        Bitmap finalBitmap = ImageUtils.scaleBitmap(originBitmap, scale, scale);

        String faceFilePath = ScanFilePaths.getUploadPath();
        // A null return means the write failed, so callers must not assume the file exists.
        boolean ok = saveBitmap(finalBitmap, faceFilePath);
        if (ok) {
            Logger.logDebug("面相：用于面相识别API的图片已保存，位置： " + faceFilePath);
            return new File(faceFilePath);
        }

        return null;
    }

    /**
     *  保存为JPEG
     */
    public static File saveHandImage(Bitmap originBitmap) {
        // A null bitmap reaches saveBitmap, which returns false, so this method then returns null.
        String handFilePath = ScanFilePaths.getPalmUploadPath();
        boolean ok = saveBitmap(originBitmap, handFilePath);
        if (ok) {
            Logger.logDebug("手相：用于手掌识别API的图片已保存，位置： " + handFilePath);
            return new File(handFilePath);
        }
        return null;
    }
    /**
     *  保存为JPEG
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }

        Logger.logDebug("开始保存图片 " + System.currentTimeMillis() + path);
        try {
            File picture = new File(path);
            // Any earlier file at the path is removed so the new JPEG replaces it.
            if (picture.exists()) {
                picture.delete();
            }
            FileOutputStream out = new FileOutputStream(picture);
            try {
                // Written as JPEG at quality 90. The stream is closed in finally even when
                // compress or flush throws, and that exception is caught below and reported as
                // false.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            Logger.logDebug("保存图片完成 " + System.currentTimeMillis() + picture.getTotalSpace());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Asks MediaStore for images of at least 100 * 1024 = 102400 bytes, newest DATE_ADDED first.
     * It takes the first row's id as a content URI, then queries that URI for its DATA file path;
     * returns null when no image matches.
     */
    public static String findLatestPhotoPath(Context context) {
        String[] columns = { MediaStore.Images.ImageColumns._ID };
        //Only get the latest image
        Cursor cursor = MediaStore.Images.Media.query(
                context.getApplicationContext().getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns,
                MediaStore.Images.ImageColumns.SIZE + ">=?",
                new String[] {String.valueOf(100 * 1024L)},
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        Uri uri = null;
        int index = 0;
        // Uri.withAppendedPath always builds a URI, so the loop stops at the first row, which is
        // the newest.
        while(cursor.moveToNext() && index < cursor.getCount()) {
            long id = cursor.getLong(columnIndex);
            uri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            if (uri != null) {
                break;
            }
            cursor.moveToPosition(index);
            index++;
        }
        cursor.close();
        String path = null;
        if (uri != null) {
            String[] pathColumns = {MediaStore.Images.Media.DATA};
            // This second query reads only the DATA column for that single image.
            Cursor pathCursor = context.getApplicationContext().getContentResolver().query(uri, pathColumns, null, null, null);
            pathCursor.moveToFirst();
            int pathColumnIndex = pathCursor.getColumnIndex(pathColumns[0]);
            path = pathCursor.getString(pathColumnIndex);
            pathCursor.close();
        }
        return path;
    }
}
