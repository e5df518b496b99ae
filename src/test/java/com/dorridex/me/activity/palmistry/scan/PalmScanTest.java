package com.dorridex.me.activity.palmistry.scan;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.palmistry.PalmPhotos;
import com.dorridex.me.activity.palmistry.photograph.PalmistryPhotographActivity;
import com.dorridex.me.activity.palmistry.report.PalmistryReportActivity;
import com.dorridex.me.entity.model.face.ScanContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Palm detect's answers on the scan screen: not a palm, a network error and its retry, the daily quota. */
public class PalmScanTest extends AppTest {

    @Test
    public void detectAnswersLeadOnOrBack() throws Exception {
        // Not a palm: back to the palm camera.
        PalmistryScanActivity scan = scan(PalmPhotos.jpeg(Color.BLUE));
        runUpload();
        answer(scan, "palm_not_match", R.id.btn_positive, PalmistryPhotographActivity.class);

        // The network fails on detect: Retry scans again and reaches the report.
        String server = System.getProperty("futureme.server");
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("futureme.server", "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort());
        }
        PalmistryScanActivity offline = scan(PalmPhotos.jpeg(PalmPhotos.SKIN));
        runUpload();
        waitFor("the network error", () -> dialog(offline, "network_error") != null);
        System.setProperty("futureme.server", server);
        dialog(offline, "network_error").getDialog().findViewById(R.id.btn_positive).performClick();
        runUpload();
        waitFor("the retry", () -> shadowOf(offline).peekNextStartedActivity() != null);
        assertEquals(PalmistryReportActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());

        // The day's palm readings used up: the quota dialog leads home.
        Intent reading;
        int readings = 0;
        do {
            PalmistryScanActivity current = scan = scan(PalmPhotos.jpeg(PalmPhotos.SKIN));
            runUpload();
            waitFor("detect", () -> dialog(current, "no_quota") != null || shadowOf(current).peekNextStartedActivity() != null);
            reading = shadowOf(scan).getNextStartedActivity();
        } while (reading != null && ++readings < 10);
        answer(scan, "no_quota", R.id.btn_positive, MainActivity.class);
    }

    /** Opens the scan screen on a photo, as the palm camera does. */
    private static PalmistryScanActivity scan(File photo) {
        ScanContent content = new ScanContent();
        content.setScanType(106);
        PalmistryScanActivity.start(RuntimeEnvironment.getApplication(), Uri.fromFile(photo), content);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PalmistryScanActivity.class, intent).setup().get();
    }

    /** Waits for the dialog of an answer, presses a button and checks the screen it opens. */
    private static void answer(PalmistryScanActivity scan, String tag, int button, Class<?> opens) {
        waitFor(tag, () -> dialog(scan, tag) != null);
        dialog(scan, tag).getDialog().findViewById(button).performClick();
        assertEquals(opens.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    private static DialogFragment dialog(PalmistryScanActivity scan, String tag) {
        return (DialogFragment) scan.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
