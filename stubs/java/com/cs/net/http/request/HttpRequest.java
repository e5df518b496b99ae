// Stand-in for the maker's CS HTTP library (com.cs.net): one GET (no body) or POST (text body) request, sent through
// OkHttp on OkHttp's worker threads.
package com.cs.net.http.request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final String body;

    public HttpRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    /** Hears the answer (any HTTP code) or the failure, on a worker thread. */
    public interface Listener {
        void onResponse(HttpRequest request, int code, String body);

        void onFailure(HttpRequest request, IOException e);
    }

    public void send(final Listener listener) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            listener.onFailure(this, new IOException(e.getMessage(), e));
            return;
        }
        if (body != null) {
            builder.post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body));
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(HttpRequest.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    listener.onResponse(HttpRequest.this, response.code(), response.body().string());
                } finally {
                    response.close();
                }
            }
        });
    }

    @Override
    public String toString() {
        return (body == null ? "GET " : "POST ") + url;
    }
}
