package com.google.android.cameraview;

// Stand-in for the camera preview view: a plain view with no camera device. A picture is the JPEG
// file named by the system property futureme.camera.image; when that is unset or unreadable, a
// small JPEG made from a solid-colour bitmap (in the chosen aspect ratio) is delivered instead, so
// the photo flow still runs.

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CameraView extends View {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private static final Set<AspectRatio> RATIOS =
            new LinkedHashSet<>(Arrays.asList(new AspectRatio(4, 3), new AspectRatio(16, 9)));

    private final List<Callback> callbacks = new ArrayList<>();
    private AspectRatio aspectRatio = RATIOS.iterator().next();
    private boolean opened;
    private int facing = FACING_BACK;
    private int flash;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    /** Starts the camera. */
    public void a() {
        opened = true;
    }

    /** Stops the camera. */
    public void b() {
        opened = false;
    }

    /** Whether the camera is started. */
    public boolean c() {
        return opened;
    }

    public void a(Callback callback) {
        callbacks.add(callback);
    }

    public void b(Callback callback) {
        callbacks.remove(callback);
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        return new LinkedHashSet<>(RATIOS);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** Flash mode: 0 off, 1 on, 3 auto. */
    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    /** Hands the callbacks a JPEG, later on the main thread; nothing while the camera is stopped. */
    public void takePicture() {
        if (!opened) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            byte[] jpeg = readPicture(aspectRatio);
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onPictureTaken(this, jpeg);
            }
        });
    }

    private static byte[] readPicture(AspectRatio ratio) {
        String path = System.getProperty("futureme.camera.image");
        if (path != null && !path.isEmpty()) {
            try (InputStream in = new FileInputStream(path)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } catch (IOException e) {
                Log.w("CameraView", "cannot read futureme.camera.image " + path, e);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 480 * ratio.x / ratio.y, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 160, 130));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    public abstract static class Callback {
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    /** The same callback under its obfuscated name: a(view, data) receives the picture. */
    public abstract static class a_2 extends Callback {
        public abstract void a(CameraView cameraView, byte[] data);

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            a(cameraView, data);
        }
    }
}
