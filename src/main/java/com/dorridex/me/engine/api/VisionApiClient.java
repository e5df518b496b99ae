/*
 * Package-private wrapper that holds one ReportApi proxy from ApiProxyFactory and forwards each
 * call to it, returning the proxy's Observable as is.
 */
package com.dorridex.me.engine.api;

import com.base.net.response.FaceMergeResponse;
import com.dorridex.me.entity.model.face.FaceForm;
import com.dorridex.me.entity.model.face.FaceReportResult;
import com.dorridex.me.entity.model.face.resp.FacePlusResult;
import com.dorridex.me.entity.model.face.resp.FacePlusShape;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;

import rx.Observable;

/**
 * Method names differ between layers: detectFacePlus calls babyPhotoForecast, detectFacePlusShape
 * calls detectFaceV2, and queryVisionTask calls detectPalm; arguments keep their order and no
 * scheduler is applied here.
 */
class VisionApiClient {

    /**
     * Built once with the singleton; every call on it builds a new request and sends it when
     * subscribed, so the field keeps no per-request state.
     */
    private ReportApi apiService = ApiProxyFactory.getInstance().createApi(ReportApi.class);

    private VisionApiClient() {

    }

    private static final class InstanceHolder {

        private static final VisionApiClient instance = new VisionApiClient();
    }

    static VisionApiClient getInstance() {

        return InstanceHolder.instance;
    }

    Observable<FacePlusResult> detectFacePlus(String service, String filename, String baseImage,
                                              String tags, int id) {

        return apiService.babyPhotoForecast(service, filename, baseImage, tags, id);
    }

    Observable<FaceForm> detectFace(String service, String file, int facePurpose) {

        return apiService.detectFace(service, file, facePurpose);
    }

    Observable<FacePlusShape> detectFacePlusShape(String service, String file, int facePurpose) {

        return apiService.detectFaceV2(service, file, facePurpose);
    }

    /**
     * The judge id is whatever the caller passes; FaceScanService supplies a hashCode value.
     */
    Observable<FaceReportResult> getFaceReport(int sign, int judgeId) {

        return apiService.fetchFaceReport(sign, judgeId);
    }

    Observable<FaceMergeResponse> requestVisionTaskWithOptions(String service, String photoA,
            int gender, int photoB, String style, int facePurpose, int option, int option2) {
        return apiService.mergeFaceWithAge(service, photoA, gender,
                photoB, style, facePurpose, option, option2);
    }

    Observable<FaceMergeResponse> requestVisionTask(String service, String photoA,
            int gender, int photoB, String style, int facePurpose) {
        return apiService.mergeForeignFace(service, photoA, gender,
                photoB, style, facePurpose);
    }

    Observable<FaceMergeResponse> queryVisionTask(String service, String file) {

        return apiService.detectPalm(service, file);
    }

    Observable<PalmistryReportBean> getPalmistryReport(int sign, int judgeId) {

        return apiService.fetchPalmReport(sign, judgeId);
    }
}
