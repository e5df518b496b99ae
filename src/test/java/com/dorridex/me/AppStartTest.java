package com.dorridex.me;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorridex.me.activity.main.MainActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app starts as its host starts it: Application.onCreate, the launcher activity, then the screen it opens.
 * Also the README's start command: it prints which activity shows and saves a picture of it to target/start.png.
 */
public class AppStartTest extends AppTest {

    @Test
    public void launcherOpensMainScreen() throws Exception {
        MainActivity shown = startApp();
        System.out.println("Showing: " + shown.getClass().getName());

        View root = shown.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
