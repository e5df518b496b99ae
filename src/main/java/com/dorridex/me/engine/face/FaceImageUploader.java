/*
 * Uploads image files to Amazon S3 through one TransferUtility built with Cognito credentials, and
 * exposes each upload as an RxJava Observable that emits the generated object key. Subscribing
 * starts the transfer. The listener arms a 15-second timeout message on the main-thread Handler
 * when the transfer is in progress or waiting for network, and clears it on completion or error.
 * On expiry the handler cancels the transfer and fails the subscriber. The transfer id is used as
 * the message what, so each upload has its own timer, and the caller's code travels in arg1 and in
 * the CodeHolder event posted on completion.
 */
package com.dorridex.me.engine.face;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.dorridex.me.FutureApp;
import com.dorridex.me.entity.misc.CodeHolder;
import com.dorridex.me.entity.model.face.FaceTimeoutException;
import com.dorridex.me.engine.network.ServerOverride;
import com.dorridex.me.utils.AppUtils;
import com.dorridex.me.utils.Logger;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class FaceImageUploader {

    private static class SingletonHolder {
        private static final FaceImageUploader INSTANCE = new FaceImageUploader();
    }

    public static FaceImageUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Set in the constructor and shared by every upload; the timeout callback uses it to cancel a
     * transfer by id.
     */
    private TransferUtility transferUtility;

    // fires when an upload has not completed within the timeout
    private Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The message was packed by obtainMessage in uploadToS3: what is the transfer id, arg1
            // the caller's code and obj the subscriber.
            transferUtility.cancel(msg.what);
            onUploadTimeout(msg.arg1);
            ((Subscriber<String>) msg.obj).onError(new FaceTimeoutException("amazon s3 upload image timeout"));
            Logger.logInfo("上传亚马逊超时");
            return false;
        }
    });

    private FaceImageUploader() {
        Application app = FutureApp.getInstance();

        // Initialize the Amazon Cognito credentials provider
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                app,
                "us-east-1:<IDENTITY_POOL_ID>", // Identity Pool ID
                com.amazonaws.regions.Regions.US_EAST_1 // Region
        );
        ClientConfiguration clientConfiguration = new ClientConfiguration();

        AmazonS3Client s3Client = ServerOverride.s3Client(credentialsProvider, clientConfiguration);


        // The TransferUtility needs both the S3 client and a context, and is built once for all
        // uploads.
        transferUtility = TransferUtility.builder()
                .s3Client(s3Client)
                .context(app)
                .build();
    }

    /**
     * Nothing runs until subscription, and each subscription starts a separate upload with a fresh
     * key into the fixed bucket.
     */
    public Observable<String> uploadImage(final File file, final int code) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                uploadToS3(file, subscriber, "vision-service-static", code);
            }
        });
    }

    /**
     * Same flow for a bucket chosen by the caller, with the code fixed at 1.
     */
    public Observable<String> uploadImage(final File file, final String bucketName){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                uploadToS3(file, subscriber,bucketName, 1);
            }
        });
    }

    private void uploadToS3(File file, final Subscriber<? super String> subscriber, String bucket, final int code) {
        final String key = buildObjectKey();
        // The observer's id is what onStateChanged receives, and it is the key the Handler timers
        // use.
        TransferObserver transferObserver = transferUtility.upload(bucket, key, file);
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Logger.logInfo("AmazonImageManager", "--onStateChanged---state--" + state  + " " + id );
                Logger.logInfo("开始上传图片到亚马逊");
                if (TransferState.IN_PROGRESS == state || TransferState.WAITING_FOR_NETWORK == state) {
                    // Repeated IN_PROGRESS or WAITING_FOR_NETWORK callbacks keep the first timer
                    // instead of restarting it. The 15 * 1000 ms window therefore runs from the
                    // first such state, not from the latest one.
                    if (!mainHandler.hasMessages(id)) {
                        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(id, code, 0, subscriber), 15 * 1000);
                    }
                } else if (TransferState.COMPLETED == state) {
                    // Emits the key with onNext, posts the caller's code on the default EventBus,
                    // then removes the pending timeout so it cannot also fail this subscriber.
                    subscriber.onNext(key);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CodeHolder(code));
                    mainHandler.removeMessages(id);
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
            }

            @Override
            public void onError(int id, Exception ex) {
                // Only the message of the original exception is carried into the new
                // AmazonServiceException; its type and stack are not passed on.
                subscriber.onError(new AmazonServiceException(ex.getMessage()));
                mainHandler.removeMessages(id);
            }
        });
    }

    /**
     * The key joins the device's Android id and the current milliseconds under the face/ prefix,
     * for example face/<id>_<millis>.
     */
    private String buildObjectKey() {
        return "face/" + AppUtils.getAndroidId(FutureApp.getInstance()) + "_" + System.currentTimeMillis();
    }

    private void onUploadTimeout(int code){
        switch (code){

        }
    }
}
