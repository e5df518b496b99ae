package com.dorridex.me.engine.network;

import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points the app's calls to the maker's hosts at the local server named by the system property
 * futureme.server (for example http://127.0.0.1:8765): http://host/path?query becomes
 * ${futureme.server}/host/path?query. When the property is unset nothing changes.
 */
public final class ServerOverride implements Interceptor {

    public static final String PROPERTY = "futureme.server";

    private static String server() {
        String server = System.getProperty(PROPERTY);
        return TextUtils.isEmpty(server) ? null : server;
    }

    public static String rewrite(String url) {
        String server = server();
        if (server == null || url == null || url.startsWith(server)) {
            return url;
        }
        int start = url.indexOf("://");
        return start < 0 ? url : server + "/" + url.substring(start + 3);
    }

    /** Rewrites each request of an OkHttp client; add it with addInterceptor. */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String target = rewrite(url);
        return chain.proceed(target.equals(url) ? request : request.newBuilder().url(target).build());
    }

    /**
     * The S3 client of the uploads. With the server set, it talks path-style to
     * ${futureme.server}/s3.amazonaws.com with fixed local credentials, so no Cognito call is made.
     */
    public static AmazonS3Client s3Client(AWSCredentialsProvider credentials, ClientConfiguration configuration) {
        if (server() == null) {
            return new AmazonS3Client(credentials, configuration);
        }
        AmazonS3Client client = new AmazonS3Client(new BasicAWSCredentials("local", "local"), configuration);
        client.setEndpoint(rewrite("http://s3.amazonaws.com"));
        client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        return client;
    }
}
