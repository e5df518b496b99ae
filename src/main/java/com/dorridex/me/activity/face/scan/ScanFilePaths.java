/*
 * Builds fixed file paths inside the app's external cache directory for the images passed between
 * the photo, crop and scan screens. Each call recomputes the path from FutureApp's cache
 * directory, so every caller using the same getter reads and writes the same file. This is how a
 * crop saved by one screen is found by the next, and it also means each save overwrites the
 * previous one.
 */
package com.dorridex.me.activity.face.scan;

import android.net.Uri;

import com.dorridex.me.FutureApp;

import java.io.File;

public class ScanFilePaths {

    public static String getLeftCropPath() {
        return FutureApp.getInstance().getExternalCacheDir() + "/fh5dsf4ag5uhg4ais5d4fds5.jpg";
    }

    public static String getUploadPath() {
        return FutureApp.getInstance().getExternalCacheDir() + "/fh5dsf4ag5uhg4ais5d4fds5_upload.jpg";
    }

    public static String getDuel1Path() {
        return FutureApp.getInstance().getExternalCacheDir() + "/local_duel1.jpg";
    }

    public static String getDuel2Path() {
        return FutureApp.getInstance().getExternalCacheDir() + "/local_duel2.jpg";
    }

    public static String getMergePhotoPath() {
        return FutureApp.getInstance().getExternalCacheDir() + "/local_merge_photo.jpg";
    }

    public static String getFacePath() {
        return FutureApp.getInstance().getExternalCacheDir() + "/face.jpg";
    }

    /**
     * A file Uri for the same file getFacePath names.
     */
    public static Uri getFaceUri() {
        return Uri.fromFile(new File(getFacePath()));
    }

    public static String getShutterCropPath() {
        return FutureApp.getInstance().getExternalCacheDir() + "/shutter_crop.jpg";
    }

    public static String getOriginalPhotoPath() {
        return FutureApp.getInstance().getExternalCacheDir() + "//original_photo.jpg";
    }

    public static String getPalmUploadPath() {
        return FutureApp.getInstance().getExternalCacheDir() + "/palm_upload.jpg";
    }
}
