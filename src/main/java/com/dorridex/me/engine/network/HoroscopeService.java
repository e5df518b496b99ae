/*
 * Retrofit interface for the forecast server; HoroscopeApi creates it and supplies the encrypted
 * client value. Each forecast call sends the sign id, a date, month or year value and the client
 * string as query parameters, with the fixed header X-Encrypt-Device:1. Typed calls have their
 * JSON reply turned into a forecast object by Gson, while ResponseBody calls return the raw body.
 */
package com.dorridex.me.engine.network;

import com.dorridex.me.entity.model.horoscope.DailyForecast;
import com.dorridex.me.entity.model.horoscope.MonthlyForecast;
import com.dorridex.me.entity.model.horoscope.RangeForecast;
import com.dorridex.me.entity.model.horoscope.YearlyForecast;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

interface HoroscopeService {

    /**
     * The path already holds is_tomorrow=true, so this call always asks for the next day; Retrofit
     * keeps that fixed query and appends sign, date and client after it.
     */
    @GET("/api/v1/forecast/today?is_tomorrow=true")
    @Headers({"X-Encrypt-Device:1"})
    Observable<DailyForecast> getDailyForecast(
            @Query("sign") int signId,
            @Query("date") String timezoneId,
            @Query("client") String hash);


    /**
     * Same path without the fixed flag, so is_tomorrow comes from the caller and the raw body is
     * returned for the caller to parse.
     */
    @GET("/api/v1/forecast/today")
    @Headers({"X-Encrypt-Device:1"})
    Observable<ResponseBody> getTomorrowForecast(
            @Query("sign") int signId,
            @Query("date") String timezoneId,
            @Query("is_tomorrow") boolean isTomorrow,
            @Query("client") String hash);

    @GET("/api/v1/forecast/week")
    @Headers({"X-Encrypt-Device:1"})
    Observable<RangeForecast> getWeeklyForecast(
            @Query("sign") int signId,
            @Query("date") String timezoneId,
            @Query("client") String hash);

    /**
     * The argument named timezoneId goes out under the month key here and under the year key
     * below, not under date.
     */
    @GET("/api/v1/forecast/month")
    @Headers({"X-Encrypt-Device:1"})
    Observable<MonthlyForecast> getMonthlyForecast(
            @Query("sign") int signId,
            @Query("month") String timezoneId,
            @Query("client") String hash);

    @GET("/api/v1/forecast/year")
    @Headers({"X-Encrypt-Device:1"})
    Observable<YearlyForecast> getYearlyForecast(
            @Query("sign") int signId,
            @Query("year") String timezoneId,
            @Query("client") String hash);

    /**
     * The Url annotation replaces the base URL entirely with the absolute address given.
     */
    @GET
    Observable<ResponseBody> getUrl(@Url String url);

    /**
     * FormUrlEncoded puts detail and devinfo in the form body, while the other values stay in the
     * query string of the given url.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> submitFeedback(
            @Url String url, @Query("pid") String pid, @Query("contact") String contact, @Field("detail") String detail, @Query("versionname") String versionname,
            @Query("versioncode") String versioncode, @Query("type") String from, @Field("devinfo") String devinfo
    );
}
