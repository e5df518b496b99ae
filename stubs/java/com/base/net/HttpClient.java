// Stand-in for the maker's HTTP library (com.base.net): runs RequestCalls through OkHttp on OkHttp's worker threads
// and hands each answer to the call's ApiCallback on the main thread (after enqueue has returned).
package com.base.net;

import android.os.Handler;
import android.os.Looper;

import com.base.net.call.RequestCall;
import com.base.net.request.Request;
import com.base.net.response.FaceMergeResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    private final OkHttpClient okHttp = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Dispatcher dispatcher = new Dispatcher();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void enqueue(final RequestCall requestCall) {
        final okhttp3.Request request;
        try {
            request = toOkHttp(requestCall.getRequest());
        } catch (IllegalArgumentException e) {
            deliverError(requestCall, e);
            return;
        }
        HttpLog.logDebug(request.method() + " " + request.url());
        Call call = okHttp.newCall(request);
        requestCall.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpLog.logDebug("failed " + request.url() + ": " + e);
                deliverError(requestCall, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final FaceMergeResponse result;
                try {
                    result = new FaceMergeResponse(response.code(), response.body().string());
                } catch (IOException e) {
                    deliverError(requestCall, e);
                    return;
                } finally {
                    response.close();
                }
                HttpLog.logDebug(result.getCode() + " " + request.url());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!requestCall.isCanceled()) {
                            requestCall.getCallback().onComplete(result);
                        }
                    }
                });
            }
        });
    }

    private void deliverError(final RequestCall requestCall, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!requestCall.isCanceled()) {
                    requestCall.getCallback().onError(e);
                }
            }
        });
    }

    private static okhttp3.Request toOkHttp(Request request) {
        HttpUrl base = HttpUrl.parse(request.getUrl());
        if (base == null) {
            throw new IllegalArgumentException("bad url: " + request.getUrl());
        }
        HttpUrl.Builder url = base.newBuilder();
        for (String[] q : request.getQueries()) {
            url.addQueryParameter(q[0], q[1]);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url.build());
        String contentType = "application/json";
        for (String[] h : request.getHeaders()) {
            builder.addHeader(h[0], h[1]);
            if (h[0].equalsIgnoreCase("content-type")) {
                contentType = h[1];
            }
        }
        if ("POST".equals(request.getMethod())) {
            String body = request.getBody() == null ? "" : request.getBody();
            builder.post(RequestBody.create(MediaType.parse(contentType), body));
        }
        return builder.build();
    }

    /** Cancels running calls. */
    public static final class Dispatcher {

        public void cancel(RequestCall call) {
            if (call != null) {
                call.cancel();
            }
        }
    }
}
