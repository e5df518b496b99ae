package com.dorridex.me.activity.palmistry;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the palm tests need of the host: photo files, the photo decoding and the upload service. */
public final class PalmPhotos {

    public static final int SKIN = 0xFFE0AC8C;

    private PalmPhotos() {
    }

    /** MediaStore.Images.Media.getBitmap as the platform does it (Robolectric's answers a blank 100x100 bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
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

    /** Runs the S3 upload the app asks for (from a background thread), as the host runs the TransferService it starts. */
    public static void runUpload() throws InterruptedException {
        Intent upload = null;
        for (long end = System.currentTimeMillis() + 10_000; upload == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("no upload", upload);
        Robolectric.buildService(TransferService.class, upload).create().startCommand(0, 1);
    }
}
