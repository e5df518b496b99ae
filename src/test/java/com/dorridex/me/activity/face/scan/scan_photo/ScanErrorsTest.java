package com.dorridex.me.activity.face.scan.scan_photo;

import android.content.Intent;
import android.graphics.Color;

import com.dorridex.me.activity.face.FaceFlow;
import com.dorridex.me.activity.face.scan.adjust_photo.AdjustImageActivity;
import com.dorridex.me.activity.face.scan.report.BaseReportActivity;
import com.dorridex.me.activity.face.scan.take_photo.PhotographActivity;
import com.dorridex.me.entity.model.face.ScanContent;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ScanErrorsTest extends FaceFlow {

    /** A photo without a face: the server answers 3 and the scan offers a retake instead of a report. */
    @Test
    public void noFaceFound() throws Exception {
        FaceScanningActivity scan = scanFromCard(R.string.future_old_me, facePhoto(Color.BLUE));
        waitFor("the no-face dialog", () -> scan.getSupportFragmentManager().findFragmentByTag("not_face") != null);
        assertNull(shadowOf(scan).peekNextStartedActivity());
        tapDialog(scan, "not_face", R.id.btn_positive);
        assertTrue(scan.isFinishing());
    }

    /** The baby scan needs a face in each photo: with one, it starts the pair again from the first photo. */
    @Test
    public void aCoupleNeedsTwoFaces() throws Exception {
        FaceScanningActivity scan = scanPair(facePhoto(), facePhoto(Color.BLUE));
        waitFor("the face count dialog", () -> scan.getSupportFragmentManager().findFragmentByTag("not_face") != null);
        tapDialog(scan, "not_face", R.id.btn_positive);
        Intent again = shadowOf(scan).getNextStartedActivity();
        assertEquals(PhotographActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(102, again.<ScanContent>getParcelableExtra("intent_key_scan_info").getScanType());
    }

    /** An error code the scan has no dialog of its own for (5, too many requests) gets the server-error dialog, whose retry scans again. */
    @Test
    public void unhandledServerCodeOffersRetry() throws Exception {
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "{\"error\":\"5\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        try {
            grantCameraAndStorage();
            AdjustImageActivity crop = shoot(openCard(startApp(), R.string.future_old_me, PhotographActivity.class), facePhoto());
            crop.findViewById(R.id.click_crop).performClick();
            FaceScanningActivity scan = startNext(crop, FaceScanningActivity.class);
            // the upload's S3 client is made; the vision calls now go to a server that is too busy
            System.setProperty("futureme.server", "http://127.0.0.1:" + busy.getAddress().getPort());
            runUpload();
            waitFor("the server-error dialog", () -> scan.getSupportFragmentManager().findFragmentByTag("service_error") != null);

            System.setProperty("futureme.server", server.url());
            tapDialog(scan, "service_error", R.id.btn_positive);
            runUpload();
            report(scan, BaseReportActivity.class);
        } finally {
            System.setProperty("futureme.server", server.url());
            busy.stop(0);
        }
    }
}
