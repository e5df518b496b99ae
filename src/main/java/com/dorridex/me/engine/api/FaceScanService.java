/*
 * Routes each kind of face or palm scan to the right sequence of image upload and vision API call,
 * returning RxJava Observables. Upload-based flows first upload the file through
 * FaceImageUploader, then flatMap the returned remote file name into a VisionApiClient request.
 * The shape flow saves the remote file name to the sp_face_user preferences, and for scan type 1
 * also the serialized FacePlusShape. The baby-face forecast (type 9) reads those two values back,
 * so it depends on an earlier type 4 scan. The type 9 and 10 paths return the client's Observable
 * without RxUtils' IO/main transformer, which the other flows apply.
 */
package com.dorridex.me.engine.api;

import com.base.net.response.FaceMergeResponse;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.face.FaceImageUploader;
import com.dorridex.me.entity.model.face.FaceForm;
import com.dorridex.me.entity.model.face.FaceReportResult;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.face.resp.Attributes;
import com.dorridex.me.entity.model.face.resp.Face;
import com.dorridex.me.entity.model.face.resp.FacePlusResult;
import com.dorridex.me.entity.model.face.resp.FacePlusShape;
import com.dorridex.me.entity.model.palmistry.PalmistryInfoCard;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.RxUtils;
import com.google.gson.Gson;

import rx.Observable;
import rx.functions.Func1;

import java.io.File;
import java.util.List;

public class FaceScanService {

    private FaceScanService() {}

    /**
     * Lazy holder singleton, loaded on the first getInstance call.
     */
    private static final class InstanceHolder {

        private static final FaceScanService instance = new FaceScanService();
    }

    public static FaceScanService getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Types 1, 3 and 5 upload and detect a FaceForm; 4, 11 and 13 upload and detect a
     * FacePlusShape with scan types 1, 2 and 7; 9 and 10 use only scanContent and ignore file; any
     * other type returns null instead of an Observable.
     */
    public Observable<? extends IFace> analyzeScan(int type, File file,
            ScanContent scanContent) {
        switch (type) {
            case 1:
            case 3:
            case 5:
                return uploadAndDetectFace(type, file);
            case 4:
                return uploadAndDetectFacePlusShape(type, file, 1);
            case 9:
                return detectFacePlusResult(scanContent);
            case 10:
                // The raw cast lets an Observable of FaceReportResult leave through the
                // Observable<? extends IFace> signature without the compiler checking the element
                // type.
                return (Observable) getFaceReportForScan(scanContent);
            case 11:
                return uploadAndDetectFacePlusShape(type, file, 2);
            case 13:
                return uploadAndDetectFacePlusShape(type, file, 7);
            default:
        }
        return null;
    }

    /**
     * 亚马逊上传
     */
    private Observable<FaceForm> uploadAndDetectFace(final int type, File file) {
        // The upload emits the remote file name, which flatMap passes to detectFace together with
        // type as the face purpose.
        return FaceImageUploader.getInstance()
                .uploadImage(file, type)
                .flatMap(new Func1<String, Observable<FaceForm>>() {

                    @Override
                    public Observable<FaceForm> call(String file) {

                        Logger.logInfo("图片上传亚马逊成功： " + file);
                        return VisionApiClient.getInstance()
                                .detectFace("vision-service-static", file, type);
                    }
                })
                .compose(RxUtils.<FaceForm>getIoMainTransformer());
    }

    /**
     * 人脸识别
     */
    private Observable<FacePlusShape> uploadAndDetectFacePlusShape(final int type,
            File file,  final int scanType) {
        return FaceImageUploader.getInstance()
                .uploadImage(file, type)
                .flatMap(new Func1<String, Observable<FacePlusShape>>() {

                    @Override
                    public Observable<FacePlusShape> call(final String file) {

                        Logger.logInfo("图片上传亚马逊成功： " + file);
                        //存储亚马逊返回的文件
                        SharedPrefsHelper.of("sp_face_user").putStringAsync(
                                "key_face_info_file_name", file);
                        // The remote file name is stored for every scan type, but only scan type 1
                        // also stores the detected shape as JSON; detectFacePlusResult later reads
                        // both keys.
                        return VisionApiClient.getInstance()
                                .detectFacePlusShape("vision-service-static", file, scanType)
                                .map(new Func1<FacePlusShape, FacePlusShape>() {
                                    @Override
                                    public FacePlusShape call(FacePlusShape facePlusShape) {
                                        // Scan type 2 only logs gender and ethnicity, and scan
                                        // type 7 passes the result through unchanged.
                                        if(scanType == 1) {
                                            String json = new Gson().toJson(facePlusShape);
                                            SharedPrefsHelper.of("sp_face_user").putString2(
                                                    "sp_key_face_info_data", json);
                                        } else if(scanType == 2){
                                            logRecognitionResult(facePlusShape);
                                        }
                                        return facePlusShape;
                                    }
                                });

                    }
                })
                .compose(RxUtils.<FacePlusShape>getIoMainTransformer());
    }

    /**
     * Logs the gender and ethnicity of the first face, writing "null" for a missing attribute, and
     * logs a generic error line when the result, face list, first face or attributes are absent.
     */
    private void logRecognitionResult(FacePlusShape facePlusShape) {
        String tag = "AgingShutterRequest";

        if(facePlusShape != null) {
            List<Face> faces = facePlusShape.getFaces();
            if (faces != null && !faces.isEmpty()) {
                Face f = faces.get(0);
                if(f != null) {
                    Attributes attributes = f.getAttributes();
                    if(attributes != null) {
                        String gender = attributes.getGender() != null ? attributes.getGender().getValue() : "null";
                        String ethnicity = attributes.getEthnicity() != null ? attributes.getEthnicity().getValue() : "null";
                        Logger.logDebug(tag, "识别结果，性别：" + gender + " 种族：" + ethnicity);
                        return;
                    }
                }
            }
        }

        Logger.logDebug(tag, "错误的识别结果");
    }

    /**
     * 宝宝脸预测请求
     */
    private Observable<FacePlusResult> detectFacePlusResult(ScanContent scanContent) {
        // Both keys are written by the scan type 1 shape flow, so that flow must have run first
        // for this request to carry its data.
        String fileName = SharedPrefsHelper.of("sp_face_user")
                .getString("key_face_info_file_name");

        String result = SharedPrefsHelper.of("sp_face_user")
                .getString("sp_key_face_info_data");

        Logger.logInfo("devlog", "亚马逊filename：" + fileName + "\r\n脸部数据：" + result +
                "\r\n宝宝性别：" + scanContent.getExtra()
                + "\r\n种族类型" + scanContent.getCount());
        // scanContent's extra is sent as the tags argument and its count as the id.
        return VisionApiClient.getInstance()
                .detectFacePlus("vision-service-static", fileName, result
                , scanContent.getExtra(), scanContent.getCount());
    }

    private Observable<FaceReportResult> getFaceReportForScan(ScanContent scanContent) {
        // scanContent.hashCode() is sent as the judge id, so the value depends on how ScanContent
        // defines hashCode.
        return VisionApiClient.getInstance()
                .getFaceReport(scanContent.getSign(), scanContent.hashCode());
    }

    /**
     * Both task requests only forward their arguments, together with the fixed service string, to
     * VisionApiClient and apply the IO/main transformer; no upload happens here.
     */
    public Observable<FaceMergeResponse> requestVisionTaskFull(String file, int photoId,
            int sex, String clientId,
            int facePurpose,
            int morph, int aging) {

        return VisionApiClient.getInstance()
                .requestVisionTaskWithOptions(file, "vision-service-static", photoId, sex
                        , clientId, facePurpose, morph, aging)
                .compose(RxUtils.<FaceMergeResponse>getIoMainTransformer());
    }

    public Observable<FaceMergeResponse> requestVisionTask(String file, int photoId, int sex
            , String clientId, int facePurpose) {

        return VisionApiClient.getInstance()
                .requestVisionTask(file, "vision-service-static", photoId, sex
                        , clientId, facePurpose)
                .compose(RxUtils.<FaceMergeResponse>getIoMainTransformer());
    }

    public Observable<FaceMergeResponse> uploadAndQueryVision(File file) {
        // Uses the uploadImage overload that takes the service string instead of a type, then
        // passes the remote name to queryVisionTask, which VisionApiClient sends through
        // ReportApi's detectPalm.
        return FaceImageUploader.getInstance()
                .uploadImage(file, "vision-service-static")
                .flatMap(new Func1<String, Observable<FaceMergeResponse>>() {

                    @Override
                    public Observable<FaceMergeResponse> call(String file) {

                        Logger.logInfo("图片上传亚马逊成功： " + file);
                        return VisionApiClient.getInstance()
                                .queryVisionTask("vision-service-static", file);
                    }
                })
                .compose(RxUtils.<FaceMergeResponse>getIoMainTransformer());
    }

    public Observable<PalmistryReportBean> analyzePalmistry(final PalmistryInfoCard card) {

        // card.hashCode() is sent as the judge id. The transformer is applied before map, so the
        // card is attached wherever that transformer delivers results, and a null bean passes
        // through unchanged.
        return VisionApiClient.getInstance()
                .getPalmistryReport(card.getSign(), card.hashCode())
                .compose(RxUtils.<PalmistryReportBean>getIoMainTransformer())
                .map(new Func1<PalmistryReportBean, PalmistryReportBean>() {

                    @Override
                    public PalmistryReportBean call(PalmistryReportBean bean) {

                        if (bean != null) {
                            bean.setScanInfo(card);
                        }
                        return bean;
                    }
                });
    }
}
