// Stand-in for the maker's A/B test SDK (com.sdk.abtest): asks the A/B server for the configs of the given business
// ids for this user, at ${futureme.server}/abtest.example/... when that system property is set, through
// com.cs.net's HttpRequest; the callback is called on the main thread.
package com.sdk.abtest;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cs.net.http.request.HttpRequest;
import com.sdk.abtest.exception.AbTestException;

import java.io.IOException;

public class AToServer {

    private static final String HOST = "abtest.example";

    private final Builder builder;
    private final String packageName;

    private AToServer(Builder builder, Context context) {
        this.builder = builder;
        this.packageName = context.getPackageName();
    }

    public interface Callback {
        /** The config JSON. */
        void onResponse(String json);

        /** The server answered with an error: its body and HTTP code. */
        void onException(HttpRequest request, String body, int code);

        /** The request failed; reason 1 is a network failure. */
        void onException(HttpRequest request, int reason);
    }

    public void requestConfig(final Callback callback) throws AbTestException {
        if (callback == null || builder.businessIds == null || builder.businessIds.length == 0) {
            throw new AbTestException("a callback and business ids are required");
        }
        StringBuilder ids = new StringBuilder();
        for (int id : builder.businessIds) {
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        String server = System.getProperty("futureme.server");
        String base = TextUtils.isEmpty(server) ? "http://" + HOST : server + "/" + HOST;
        String url = Uri.parse(base + "/api/v1/abtest/config").buildUpon()
                .appendQueryParameter("business_ids", ids.toString())
                .appendQueryParameter("commerce_id", String.valueOf(builder.commerceId))
                .appendQueryParameter("config_id", String.valueOf(builder.configId))
                .appendQueryParameter("version_code", String.valueOf(builder.versionCode))
                .appendQueryParameter("country", builder.country)
                .appendQueryParameter("product", String.valueOf(builder.product))
                .appendQueryParameter("install_days", String.valueOf(builder.installDays))
                .appendQueryParameter("user_group", String.valueOf(builder.userGroup))
                .appendQueryParameter("android_id", builder.androidId)
                .appendQueryParameter("buy_channel", builder.buyChannel)
                .appendQueryParameter("user_type", String.valueOf(builder.userType))
                .appendQueryParameter("pkg", packageName)
                .build().toString();
        final Handler main = new Handler(Looper.getMainLooper());
        new HttpRequest(url, null).send(new HttpRequest.Listener() {
            @Override
            public void onResponse(final HttpRequest request, final int code, final String body) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            callback.onResponse(body);
                        } else {
                            callback.onException(request, body, code);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final HttpRequest request, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(request, 1);
                    }
                });
            }
        });
    }

    public static class Builder {

        /** Which product's configs are asked for. */
        public enum Product {
            MAIN_PACKAGE, TEST
        }

        private int[] businessIds;
        private int commerceId;
        private int configId;
        private int versionCode;
        private String country;
        private Product product = Product.MAIN_PACKAGE;
        private int installDays;
        private int userGroup;
        private String androidId;
        private String buyChannel;
        private int userType;

        public Builder businessIds(int[] businessIds) {
            this.businessIds = businessIds;
            return this;
        }

        public Builder commerceId(int commerceId) {
            this.commerceId = commerceId;
            return this;
        }

        public Builder configId(int configId) {
            this.configId = configId;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder product(Product product) {
            this.product = product;
            return this;
        }

        public Builder installDays(int installDays) {
            this.installDays = installDays;
            return this;
        }

        public Builder userGroup(int userGroup) {
            this.userGroup = userGroup;
            return this;
        }

        public Builder androidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Builder buyChannel(String buyChannel) {
            this.buyChannel = buyChannel;
            return this;
        }

        public Builder userType(int userType) {
            this.userType = userType;
            return this;
        }

        public AToServer build(Context context) {
            return new AToServer(this, context);
        }
    }
}
