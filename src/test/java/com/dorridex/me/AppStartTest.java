package com.dorridex.me;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorridex.me.activity.main.MainActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.dorridex.me.activity.astrology.AstrologyScreen.query;
import static org.junit.Assert.assertEquals;

/**
 * The app starts as its host starts it: Application.onCreate, the launcher activity, then the screen it opens.
 * Also the README's start command: it prints which activity shows and saves a picture of it to target/start.png.
 */
public class AppStartTest extends AppTest {

    @Test
    public void launcherOpensMainScreen() throws Exception {
        MainActivity shown = startApp();
        System.out.println("Showing: " + shown.getClass().getName());
        // LaunchActivity seeds the twelve signs of raw/horoscope into Room
        waitFor("the signs seeded", () -> "12".equals(query("SELECT count(*) FROM horoscopes")));
        assertEquals("Aries", query("SELECT name FROM horoscopes WHERE id = 1"));
        assertEquals("Pisces", query("SELECT name FROM horoscopes WHERE id = 12"));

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
