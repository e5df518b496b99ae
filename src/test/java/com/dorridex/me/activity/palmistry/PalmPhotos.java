package com.dorridex.me.activity.palmistry;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The palm tests' photo files. */
public final class PalmPhotos {

    public static final int SKIN = 0xFFE0AC8C;

    private PalmPhotos() {
    }

    /** A small JPEG of one colour. */
    public static File jpeg(int colour) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = File.createTempFile("palm", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
