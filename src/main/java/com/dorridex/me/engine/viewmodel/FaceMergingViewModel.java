/*
 * Manages face-merge results and the bitmaps behind them. requestMerge either serves a cached face
 * or subscribes to a request built by createMergeRequest, and decodes the Base64 image on success.
 * Results, error codes and the bitmap to save reach the view through LiveData fields.
 * recycleBitmaps frees every cached bitmap and empties the cache.
 */
package com.dorridex.me.engine.viewmodel;

import android.Manifest;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.Toast;

import com.base.net.response.FaceMergeResponse;
import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.activity.permission.PermissionManager;
import com.dorridex.me.engine.api.FaceScanService;
import com.dorridex.me.entity.model.face.resp.Attributes;
import com.dorridex.me.entity.model.face.resp.FacePlusShape;
import com.dorridex.me.entity.model.horoscope.ErrorResponse;
import com.dorridex.me.utils.BlurHelper;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.RxUtils;
import com.google.gson.Gson;

import future.me.old.baby.astrology.R;

import rx.Observable;

/**
 * <p>描述：人脸合并
 * </p>
 */

public class FaceMergingViewModel extends AndroidViewModel {

    /**
     * Key 0 holds the original, merged faces sit at their face index, and blurred copies at that
     * index plus 15, e.g. face 2 blurred at 17; key 15 is the blurred original, since 0 + 15 = 15.
     */
    private SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    /**
     * Posted codes: 10000 for a null response or unreadable error data, 10010 for a client or
     * network error, 10086 for image data that cannot be decoded, or otherwise the numeric error
     * the server sent.
     */
    private MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    private MutableLiveData<MergeResult> mergeResult = new MutableLiveData<>();
    private MutableLiveData<Integer> saveStatus = new MutableLiveData<>();
    private MutableLiveData<Bitmap> savedBitmap = new MutableLiveData<>();
    /**
     * True from the start of saveBitmap until one of the permission callbacks runs.
     */
    private boolean saving;

    public FaceMergingViewModel(Application application) {
        super(application);
    }

    /**
     * 人脸合并接口
     *
     * @param faceIndex 位置
     * @param request   请求
     * @return 是否需要网络请求数据。true：需要；false：不需要；
     */
    public boolean requestMerge(
            final int faceIndex,
            Observable<FaceMergeResponse> request) {
        // 查看是否存在缓存数据
        Bitmap bitmap = loadBitmap(faceIndex);
        // A cache hit posts the bitmap at once with loaded left false, and no request is
        // subscribed.
        if (bitmap != null) {
            mergeResult.setValue(new MergeResult(faceIndex, bitmap));
            return false;
        }

        // Subscribing starts the request; its outcome arrives later through mergeResult or
        // errorCode, while true is returned right away.
        request.subscribe(new RxUtils.SimpleSubscriber<FaceMergeResponse>() {
            @Override
            public void onNext(FaceMergeResponse response) {
                handleResponse(response);
            }

            public void handleResponse(FaceMergeResponse response) {
                if (response == null) {
                    // 表示出错了
                    errorCode.setValue(10000);
                    return;
                }
                if (response.getCode() == 200) {
                    onMergeSuccess(faceIndex, response.getData());
                } else {
                    onMergeError(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.logDebug("人脸融合:客户端网络错误");
                errorCode.setValue(10010);
            }
        });
        return true;
    }

    public Observable<FaceMergeResponse> createMergeRequest(int faceIndex, FacePlusShape plusShape) {

        // Only the first detected face is used; an empty face list makes get(0) throw
        // IndexOutOfBoundsException.
        Attributes attributes = plusShape.getFaces().get(0).getAttributes();
        String token = plusShape.getFaces().get(0).getFaceRectangle().getToken();
        int gender = attributes.getGender().getGenderCode();
        return FaceScanService.getInstance()
                .requestVisionTask(plusShape.getExtra(), faceIndex, gender, token, 60);
    }

    /**
     * 保存(下载)图片到本地
     *
     * @param face 选取的位置
     */
    public void saveBitmap(final int face) {
        // Only a bitmap already in the cache can be saved; a missing index returns with no toast.
        final Bitmap bitmap = getCachedBitmap(face);
        if (bitmap == null) {
            return;
        }

        saving = true;
        PermissionManager.getInstance().requestPermission(getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                2222, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        saving = false;
                        Toast.makeText(getApplication(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onGranted() {
                        // The granted path only publishes the bitmap; writing it out is left to
                        // the observer of savedBitmap.
                        savedBitmap.setValue(bitmap);
                        saving = false;
                    }

                    @Override
                    public void onDeniedPermanently() {
                        saving = false;
                        Toast.makeText(getApplication(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取模糊后的头像
     *
     * @param faceIndex 请求位置
     * @return 头像
     */
    public Bitmap getBlurredBitmap(int faceIndex) {
        // 模糊图缓存在索引+15的位置，15为原图的模糊图
        int index = faceIndex + 15;
        // Lookup order: the cached blur for this index, then a new blur of the cached face stored
        // at index + 15, then the blurred original at 15, and last a blur of the original loaded
        // from disk, stored at 15. For example, face 3 with no merge and no cached blur returns
        // the blurred original.
        Bitmap bitmap = bitmapCache.get(index);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = bitmapCache.get(faceIndex);
        if (bitmap != null) {
            Bitmap blurred = BlurHelper.blurBitmap(bitmap, 20, 4);
            bitmapCache.put(index, blurred);
            return blurred;
        }
        // 或者使用原图的模糊图
        bitmap = bitmapCache.get(15);
        if (bitmap != null) {
            return bitmap;
        }
        // 加载原图，模糊后缓存起来
        Bitmap source = loadBitmap(0);
        bitmap = BlurHelper.blurBitmap(source, 20, 4);
        bitmapCache.put(15, bitmap);
        return bitmap;
    }

    /**
     * 获取图像
     *
     * @param faceIndex 索引，0表示合成前的原图
     * @return 缓存的图像，可能为null
     */
    public Bitmap loadBitmap(int faceIndex) {
        Bitmap bitmap = bitmapCache.get(faceIndex);
        // Only index 0 can be loaded on a miss, by decoding the shutter crop file; other indexes
        // return null until a merge succeeds. If decoding gives null, null is stored and the next
        // call reads the file again.
        if (bitmap == null) {
            if (faceIndex == 0) {
                bitmap = BitmapFactory.decodeFile(ScanFilePaths.getShutterCropPath());
                bitmapCache.put(0, bitmap);
                return bitmap;
            }
            // 其他的暂时返回null
        }
        return bitmap;
    }

    private void onMergeSuccess(int faceIndex, String data) {
        try {
            // A malformed Base64 string throws, and bytes that are not an image give a null
            // bitmap; both end as error 10086.
            byte[] decode = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

            if (bitmap == null) {
                errorCode.setValue(10086);
                return;
            }

            // 缓存合成后的图像
            bitmapCache.put(faceIndex, bitmap);

            MergeResult mergeResult1 = new MergeResult(faceIndex, bitmap);
            // loaded marks a result fetched from the network, while cache hits in requestMerge
            // leave it false.
            mergeResult1.loaded = true;
            mergeResult.setValue(mergeResult1);
        } catch (Exception e) {
            errorCode.setValue(10086);
        }
    }

    private void onMergeError(FaceMergeResponse response) {

        // 解析错误
        int errorCode = 10000;
        try {
            // The data string is parsed as JSON into ErrorResponse and its error field read as an
            // int, so an error value "5" posts 5; bad JSON, a missing field or non-digits leave
            // 10000.
            ErrorResponse errorResponse =
                    new Gson().fromJson(response.getData(), ErrorResponse.class);
            errorCode = Integer.parseInt(errorResponse.getError());
            Logger.logDebug("人脸融合：服务器接口调用错误码：" + errorCode);
        } catch (Throwable t) {
            Logger.logDebug("人脸融合：服务器接口调用成功，错误码数据解析错误: " + t);
        }
        this.errorCode.setValue(errorCode);
    }

    /**
     * 获取缓存
     *
     * @param index 0-3
     * @return Bitmap
     */
    public Bitmap getCachedBitmap(int index) {
        return bitmapCache.get(index);
    }

    /**
     * 是否有任何一个图像
     *
     * @return false：没有；true：有一个
     */
    public boolean hasAnyBitmap() {
        // Only merged faces count; the original at 0 and the blurred copies are not checked.
        return bitmapCache.get(1) != null
                || bitmapCache.get(2) != null
                || bitmapCache.get(3) != null
                || bitmapCache.get(4) != null;
    }

    /**
     * 回收Bitmap
     */
    public void recycleBitmaps() {
        int size = bitmapCache.size();
        for (int i = 0; i < size; i++) {
            // Each cached bitmap that is not yet recycled gets recycled, then the cache is
            // emptied; bitmaps handed out earlier must not be drawn afterwards, and loadBitmap(0)
            // will decode the file again.
            Bitmap bitmap = bitmapCache.valueAt(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
    }

    public MutableLiveData<Integer> getErrorCode() {
        return errorCode;
    }

    public MutableLiveData<MergeResult> getMergeResult() {
        return mergeResult;
    }

    public MutableLiveData<Integer> getSaveStatus() {
        return saveStatus;
    }

    public MutableLiveData<Bitmap> getSavedBitmap() {
        return savedBitmap;
    }

    /**
     * 功能描述:合并的结果
     */
    public static class MergeResult {
        public int faceIndex;
        public Bitmap bitmap;
        public boolean loaded;

        public MergeResult(int faceIndex, Bitmap bitmap) {
            this.faceIndex = faceIndex;
            this.bitmap = bitmap;
        }
    }

}
