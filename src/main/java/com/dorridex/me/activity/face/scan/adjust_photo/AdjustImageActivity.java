/*
 * Shows a picked or taken photo in a zoomable PhotoView under a crop frame and hands the cropped
 * result to a CropStrategy chosen from the scan type. onCreate reads the intent extras, builds the
 * strategy, loads and screen-scales the bitmap, then wires the views. The strategy needs the
 * ScanContent, and setupViews needs both the strategy and scaledBitmap, so this order matters.
 * Cropping takes the PhotoView's visible rectangle and lets the strategy cut it, save it and start
 * the next screen, then finishes this activity. All analytics events for crop, rotate, cancel and
 * back go through the strategy.
 */
package com.dorridex.me.activity.face.scan.adjust_photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorridex.me.activity.BaseActivity;
import com.dorridex.me.activity.face.scan.adjust_photo.crop.CropStrategy;
import com.dorridex.me.activity.face.scan.adjust_photo.crop.CropStrategyFactory;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.utils.DisplayUtils;
import com.dorridex.me.widget.CustomTitleView;

import future.me.old.baby.astrology.R;

import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

public class AdjustImageActivity extends BaseActivity implements View.OnClickListener {

    private PhotoView photoView;
    private FrameLayout overlayLayout;
    private ScanContent scanContent;
    private Bitmap scaledBitmap;
    private int photoFrom;

    private CropStrategy cropStrategy;

    /**
     * Starts this screen for result with request code 2. The Uri travels as intent data and is
     * read back by loadPhotoBitmap.
     */
    public static void start(Activity activity, Uri uri, ScanContent scanContent, int photoFrom) {
        Intent intent = new Intent(activity, AdjustImageActivity.class);
        intent.addCategory(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setData(uri);
        intent.putExtra("intent_key_scan_info", scanContent);
        intent.putExtra("intent_key_photo_from", photoFrom);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_photo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        readIntentExtras();
        createCropStrategy();
        loadPhotoBitmap();
        setupViews();
    }

    private void readIntentExtras() {
        scanContent = getIntent().getParcelableExtra("intent_key_scan_info");
        // photoFrom falls back to 2 when the extra is absent.
        photoFrom = getIntent().getIntExtra("intent_key_photo_from", 2);
    }

    private void createCropStrategy() {
        cropStrategy = CropStrategyFactory.create(scanContent, photoFrom);
    }

    private void loadPhotoBitmap() {
        // Without a Uri, or when reading the image throws an IOException, SecurityException or
        // other RuntimeException, the activity finishes instead of showing a photo.
        if (getIntent().getData() == null) {
            finish();
            return;
        }
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
            scaleToScreen(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        } catch (SecurityException e) {
            e.printStackTrace();
            finish();
        } catch (RuntimeException e) {
            e.printStackTrace();
            finish();
        }
    }

    private void setupViews() {
        photoView = (PhotoView) findViewById(R.id.photo);
        photoView.setImageBitmap(scaledBitmap);
        photoView.setMinimumScale(0.5f);

        findViewById(R.id.click_discard).setOnClickListener(this);
        findViewById(R.id.click_crop).setOnClickListener(this);
        findViewById(R.id.iv_rotate_pic).setOnClickListener(this);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.title_layout);
        titleView.setOnTitleClickListener(new CustomTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                cropStrategy.reportBack();
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        // The strategy positions the photo before its overlay is attached and the crop frame is
        // reported as shown. A strategy whose isCropEnabled is false skips user interaction and
        // crops immediately.
        applyPhotoStrategy();
        setupOverlay();
        cropStrategy.reportCropShown();
        if (!cropStrategy.isCropEnabled()) {
            cropPhoto();
        }
    }

    private void applyPhotoStrategy() {
        cropStrategy.setupPhotoView(photoView);
    }

    private void setupOverlay() {
        overlayLayout = (FrameLayout) findViewById(R.id.overlay);
        cropStrategy.attachOverlay(overlayLayout);
    }

    private void scaleToScreen(Bitmap bitmap) {
        if (bitmap == null) {
            finish();
            return;
        }
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            finish();
            return;
        }
        int w = DisplayUtils.screenWidth;
        int h = DisplayUtils.screenHeight;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = 1.0f;
        // Only a bitmap larger than the screen in either dimension is shrunk, using the smaller of
        // the two ratios so the aspect ratio holds and both sides fit. For example, 2160×2880 on a
        // 1080×1920 screen gives min(0.5, 0.667) = 0.5 and a 1080×1440 result. Smaller bitmaps
        // keep scale 1.
        if (width > w || height > h) {
            scale = Math.min(w * 1.0f / width, h * 1.0f / height);
        }
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_crop:
                trackCrop();
                cropPhoto();
                break;
            case R.id.click_discard:
                trackDiscard();
                finish();
                break;
            case R.id.iv_rotate_pic:
                // Each tap rotates the view a further -90 degrees, so four taps return it to the
                // starting angle.
                photoView.setRotationBy(-90);
                cropStrategy.reportRotateClick();
                break;
            default:
                break;
        }
    }


    private void trackCrop() {
        cropStrategy.reportCropClick();
    }

    private void trackDiscard() {
        cropStrategy.reportCancel();
    }

    private void cropPhoto() {
        // finish() runs after saveAndNavigate, so the next screen is started from this activity
        // while it is still running.
        Bitmap cropped = captureCroppedBitmap();
        cropStrategy.saveAndNavigate(scanContent, cropped, this);
        finish();
    }


    private Bitmap captureCroppedBitmap() {
        // Circle crops are cut from the visible-rectangle bitmap. The screen-scaled bitmap goes
        // along for strategies that save the whole photo.
        Bitmap curBitmap = photoView.getVisibleRectangleBitmap();
        return cropStrategy.cropBitmap(curBitmap, scaledBitmap);
    }

    @Override
    public void onBackPressed() {
        // Back reports after the default handling, whereas the title's left button reports first
        // and then calls finish().
        super.onBackPressed();
        cropStrategy.reportBack();
    }

}
