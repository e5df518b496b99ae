package com.dorridex.me.activity.face.scan.take_photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.dorridex.me.activity.face.FaceFlow;
import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.activity.face.scan.adjust_photo.AdjustImageActivity;
import com.dorridex.me.activity.face.scan.scan_photo.FaceScanningActivity;
import com.dorridex.me.entity.model.face.ScanContent;
import com.google.android.cameraview.CameraView;

import org.junit.Test;

import java.io.File;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PhotoAndCropTest extends FaceFlow {

    @Test
    public void cameraOrGalleryPhotoIsCroppedForTheScan() throws Exception {
        grantCameraAndStorage();
        PhotographActivity camera = openCard(startApp(), R.string.future_old_me, PhotographActivity.class);
        ImageView flash = camera.findViewById(R.id.iv_flash);
        assertEquals(R.drawable.ic_flash_auto, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.ic_flash_yes, shadowOf(flash.getDrawable()).getCreatedFromResId());
        camera.findViewById(R.id.iv_face_scan_change_facing).performClick();
        assertEquals(CameraView.FACING_FRONT, ((CameraView) camera.findViewById(R.id.cv_face_scan_camera)).getFacing());

        // the camera's picture reaches the crop screen; discarding it goes back to the camera
        AdjustImageActivity crop = shoot(camera, facePhoto());
        crop.findViewById(R.id.click_discard).performClick();
        assertTrue(crop.isFinishing());

        // a gallery pick
        camera.findViewById(R.id.iv_face_scan_choose_photo).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = facePhoto();
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop = startNext(camera, AdjustImageActivity.class);
        crop.findViewById(R.id.click_crop).performClick();

        // Old Me's crop: the round face and the upright shutter crop, then the scan of type 101
        FaceScanningActivity scan = startNext(crop, FaceScanningActivity.class);
        assertEquals(101, scan.getIntent().<ScanContent>getParcelableExtra("intent_key_scan_info").getScanType());
        assertNotNull(BitmapFactory.decodeFile(ScanFilePaths.getLeftCropPath()));
        assertNotNull(BitmapFactory.decodeFile(ScanFilePaths.getShutterCropPath()));
    }
}
