/*
 * Sends the first detected face of a scan result to FaceScanService for a full vision task, then
 * decodes the Base64 image in the response into a Bitmap for observers. Outcomes go through result
 * as CodeMessage values: 10000 with the error message when the request fails, 10086 when the
 * returned bytes do not decode into an image, and 200 when they do, just before the decoded bitmap
 * is published.
 */
package com.dorridex.me.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.base.net.response.FaceMergeResponse;
import com.dorridex.me.engine.api.FaceScanService;
import com.dorridex.me.entity.model.CodeMessage;
import com.dorridex.me.entity.model.face.resp.Attributes;
import com.dorridex.me.entity.model.face.resp.Face;
import com.dorridex.me.entity.model.face.resp.FacePlusShape;

import rx.Subscriber;

public class OldReportViewModel extends AndroidViewModel {

    private MutableLiveData<Bitmap> bitmap = new MutableLiveData<>();
    private MutableLiveData<Integer> statusCode = new MutableLiveData<>();
    private MutableLiveData<Integer> resultCode = new MutableLiveData<>();
    private MutableLiveData<CodeMessage> result = new MutableLiveData<>();

    public OldReportViewModel(Application application) {
        super(application);
    }

    public void requestReport(FacePlusShape info) {
        // Only the first face is used; an empty faces list throws IndexOutOfBoundsException here,
        // before any request is made.
        Face faces = info.getFaces().get(0);
        Attributes attributes = faces.getAttributes();
        String base64 = faces.getFaceRectangle().getFaceBase64();
        int gender = attributes.getGender().getGenderCode();
        int glass = attributes.getEthnicity().getEthnicityCode();
        // The face's Base64 crop, its gender code and its ethnicity code (held in glass) go along
        // with info.getExtra() and the fixed values 70, 60 and 2.
        FaceScanService.getInstance().requestVisionTaskFull(info.getExtra(),
                70,
                glass,
                base64,
                60,
                gender,
                2)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure reaches observers only through result, with code 10000 and the
                        // throwable's message; bitmap keeps whatever value it had.
                        result.setValue(new CodeMessage(10000, e.getMessage()));
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber hands over an Object, so it is cast; any other
                        // emitted type would throw ClassCastException here.
                        handleResponse((FaceMergeResponse) o);
                    }

                    public void handleResponse(FaceMergeResponse response) {
                        String imageDate = response.getImageData();
                        decodeImage(imageDate);
                    }
                });
    }

    private void decodeImage(String base64) {
        byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode as an image, so
        // 10086 is set on both statusCode and result.
        if (bitmap == null) {
            statusCode.setValue(10086);
            result.setValue(new CodeMessage(10086, ""));
        } else {
            // Result gets 200 before bitmap receives the image, so observers of result are
            // notified before observers of bitmap.
            result.setValue(new CodeMessage(200, ""));
            this.bitmap.setValue(bitmap);
        }
    }

    public LiveData<Bitmap> getBitmap() {
        return bitmap;
    }

    public MutableLiveData<CodeMessage> getResult() {
        return result;
    }

}
