/*
 * Declares the face and palm endpoints that the network layer calls, each returning an rx
 * Observable of its response model. Every method carries a runtime-retained ResponseType
 * annotation naming the class its JSON response is parsed into. The two face-merge endpoints also
 * send a fixed X-Encrypt-Device header.
 */
package com.dorridex.me.engine.api;

import com.base.net.response.FaceMergeResponse;
import com.dorridex.me.entity.model.face.FaceForm;
import com.dorridex.me.entity.model.face.FaceReportResult;
import com.dorridex.me.entity.model.face.resp.FacePlusResult;
import com.dorridex.me.entity.model.face.resp.FacePlusShape;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit service for the face and palm endpoints.
 */
interface ReportApi {

    /**
     * Both detect calls take the image's storage bucket and name as query values, plus a detection
     * type.
     */
    @ResponseType(responseType = FaceForm.class)
    @GET("/api/horoscope/v1/face/detect")
    Observable<FaceForm> detectFace(@Query("bucket") String bucket, @Query("image") String photoUrl, @Query("type") int type);


    @ResponseType(responseType = FacePlusShape.class)
    @GET("/api/horoscope/v1/face/detect_v2")
    Observable<FacePlusShape> detectFaceV2(@Query("bucket") String bucket, @Query("image") String photoUrl, @Query("type") int type);


    @ResponseType(responseType = FaceReportResult.class)
    @GET("/api/horoscope/v1/face/report2")
    Observable<FaceReportResult> fetchFaceReport(@Query("sign") int zodiacId, @Query("code") int type);

    /**
     * The only POST here: the shape data goes in the request body as a string, and the image,
     * gender and ethnicity go in the query.
     */
    @ResponseType(responseType = FacePlusResult.class)
    @POST("/api/horoscope/v1/face/baby_photo_forecast_report_v2")
    Observable<FacePlusResult> babyPhotoForecast(@Query("bucket") String bucket, @Query("image") String photoUrl, @Body()String plusShape, @Query("gender") String gender, @Query("ethnicity") int ethnicity);

    /**
     * Like mergeFaceWithAge, this call carries the X-Encrypt-Device header; the face rectangle is
     * passed as a string query value.
     */
    @ResponseType(responseType = FaceMergeResponse.class)
    @GET("/api/horoscope/v1/face/foreign_merge")
    @Headers({"X-Encrypt-Device:1"})
    Observable<FaceMergeResponse> mergeForeignFace(@Query("image") String photoUrl, @Query("bucket") String bucket, @Query("country") int country, @Query("gender") int genderId, @Query("rectangle") String rectangle, @Query("rate") int rate);


    @ResponseType(responseType = FaceMergeResponse.class)
    @GET("/api/horoscope/v1/face/face_merge")
    @Headers({"X-Encrypt-Device:1"})
    Observable<FaceMergeResponse> mergeFaceWithAge(@Query("image") String photoUrl, @Query("bucket") String bucket,
                                                   @Query("age") int age, @Query("ethnicity") int ethnicity, @Query("rectangle") String rectangle, @Query("mergeRate") int mergeRate, @Query("gender") int gender, @Query("version") int version);

    /**
     * Unlike the other endpoints, this report is on the v2 path and is keyed by sign and language
     * code, not by an image.
     */
    @ResponseType(responseType = PalmistryReportBean.class)
    @GET("/api/horoscope/v2/palm/report2")
    Observable<PalmistryReportBean> fetchPalmReport(@Query("sign") int signId, @Query("code") int languageCode);

    @ResponseType(responseType = FaceMergeResponse.class)
    @GET("/api/horoscope/v2/palm/detect")
    Observable<FaceMergeResponse> detectPalm(@Query("bucket") String bucket, @Query("image") String photoUrl);
}
