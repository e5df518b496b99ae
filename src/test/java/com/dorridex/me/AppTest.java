package com.dorridex.me;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;

import com.dorridex.me.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that drive the app as its host does: the local server stand-in answers the app's calls
 * (system property futureme.server), FutureApp starts from the manifest, screens open from the intents the app sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppTest.DecodingMedia.class)
public abstract class AppTest {

    protected static LocalServer server;

    /** MediaStore.Images.Media.getBitmap decodes the picture, as the platform does (Robolectric's gives a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = LocalServer.start(0);
        }
        System.setProperty("futureme.server", server.url());
    }

    /** Starts the launcher activity from the manifest and returns the screen it opens. */
    protected static MainActivity startApp() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity", launcher);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity launch = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        return startNext(launch, MainActivity.class);
    }

    /** Builds and shows the activity that {@code from} started last, which must be of the given class. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + next.getComponent().getClassName() + " was opened");
        }
        T shown = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return shown;
    }

    /** Runs the S3 upload the app started in the AWS SDK's TransferService, as the host would. */
    protected static void runUpload() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the upload service", () -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(TransferService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's background work (network, disk) run until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
