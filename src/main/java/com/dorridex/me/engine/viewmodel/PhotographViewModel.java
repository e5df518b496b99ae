/*
 * Backs the camera screen: loadThumbnail decodes the newest photo found by ImageFiles into a
 * square-bounded thumbnail, and takePicture turns raw camera bytes into a rotated, optionally
 * mirrored, view-sized bitmap saved at ScanFilePaths.getFacePath(). Each method wraps its work in
 * an Observable.create block composed with RxUtils.getIoMainTransformer() and hands its single
 * emitted value to a LiveData field. Results reach the UI only through thumbnail and saveStatus.
 */
package com.dorridex.me.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.media.ExifInterface;

import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.utils.ImageFiles;
import com.dorridex.me.utils.ImageUtils;
import com.dorridex.me.utils.RxUtils;
import com.google.android.cameraview.CameraView;

import future.me.old.baby.astrology.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class PhotographViewModel extends AndroidViewModel {

    private MutableLiveData<Bitmap> thumbnail = new MutableLiveData<>();
    private MutableLiveData<Integer> saveStatus = new MutableLiveData<>();

    public PhotographViewModel(Application application) {
        super(application);
    }

    public void loadThumbnail(Context context) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {
                        // Width and height both use the face_scan_photo_thumbnail dimension, so
                        // the requested bounds are square.
                        Bitmap thumbnail = ImageUtils.decodeFileThumbnail(
                                ImageFiles.findLatestPhotoPath(context),
                                context.getResources().getDimensionPixelSize(R.dimen.face_scan_photo_thumbnail),
                                context.getResources().getDimensionPixelSize(R.dimen.face_scan_photo_thumbnail));
                        // Whatever decodeFileThumbnail returns, null included, is forwarded to
                        // thumbnail.
                        subscriber.onNext(thumbnail);
                        subscriber.onCompleted();
                    }
                }
        )
                .compose(RxUtils.<Bitmap>getIoMainTransformer())
                .subscribe(new RxUtils.SimpleSubscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        onThumbnailLoaded(bitmap);
                    }

                    void onThumbnailLoaded(Bitmap bitmap) {
                        // LiveData.setValue may only be called on the main thread, so this relies
                        // on the transformer delivering onNext there.
                        thumbnail.setValue(bitmap);
                    }
                });
    }

    public void takePicture(CameraView cameraView,
                            byte[] data) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        // If the EXIF block cannot be read, exifinterface stays null and
                        // orientation keeps the value 1, the EXIF normal orientation, so no
                        // rotation is applied.
                        ExifInterface exifinterface = null;
                        try {
                            exifinterface = new ExifInterface(new ByteArrayInputStream(data));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        int orientation = 1;
                        if(exifinterface != null) {
                            orientation = exifinterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        }

                        int degree = 0;
                        // Only the three pure rotation tags map to an angle, for example
                        // ORIENTATION_ROTATE_90 gives degree 90; mirrored or transposed EXIF
                        // orientations fall to default and stay at 0.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                            default:
                                break;
                        }
                        // Front-facing captures are additionally mirrored horizontally, whatever
                        // their rotation.
                        boolean needFlip = cameraView.getFacing() == CameraView.FACING_FRONT;
                        // Matrix stays null when neither rotation nor mirroring applies, so
                        // decodeSampledBytes then gets no transform.
                        Matrix matrix = null;
                        if(needFlip || degree != 0) {
                            matrix = new Matrix();
                            if(degree != 0) {
                                // Rotation is posted first and the scale after it, so the mirror
                                // acts on the already rotated image.
                                matrix.postRotate(degree);
                            }
                            if(needFlip) {
                                matrix.postScale(-1f, 1f);
                            }
                        }
                        Bitmap bitmap = ImageUtils.decodeSampledBytes(data, matrix);
                        // The decoded bitmap is then resized to the CameraView's current width and
                        // height.
                        bitmap = ImageUtils.resizeBitmap(bitmap, cameraView.getWidth(), cameraView.getHeight());
                        ImageFiles.saveBitmap(bitmap, ScanFilePaths.getFacePath());
                        // The only value this block emits is 1, sent after saveBitmap returns.
                        subscriber.onNext(1);
                        subscriber.onCompleted();
                    }
                }

        )
                .compose(RxUtils.<Integer>getIoMainTransformer())
                .subscribe(new RxUtils.SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer status) {
                        onPhotoSaved(status);
                    }

                    void onPhotoSaved(Integer status) {
                        // PostValue, unlike setValue in loadThumbnail, may be called from any
                        // thread and delivers the value on the main thread later.
                        saveStatus.postValue(status);
                    }
                });
    }

    public MutableLiveData<Bitmap> getThumbnail() {
        return thumbnail;
    }

    public MutableLiveData<Integer> getSaveStatus() {
        return saveStatus;
    }

}
