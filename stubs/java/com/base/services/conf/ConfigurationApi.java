// Stand-in for the maker's base-config SDK (com.base.services.conf): fetches the values of the asked keys from the
// config server through com.base.net, at ${futureme.server}/config.example/... when that system property is set.
package com.base.services.conf;

import android.content.Context;
import android.text.TextUtils;

import com.base.net.ApiCallback;
import com.base.net.HttpClient;
import com.base.net.RequestCallback;
import com.base.net.RequestFactory;
import com.base.net.call.RequestCall;
import com.base.net.exception.AesException;
import com.base.net.exception.EncodingException;
import com.base.net.exception.HttpException;
import com.base.net.exception.ParamException;
import com.base.net.request.Request;
import com.base.net.response.FaceMergeResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ConfigurationApi {

    private static final String HOST = "config.example";

    private ConfigurationApi() {
    }

    /**
     * Asks for the comma-separated keys; params (lang, country, channel, versions) go along as query values.
     * The callback gets the key-value map on the main thread.
     */
    public static void getConfiguation(Context context, String keys, Map<String, Object> params,
            final RequestCallback<Map<String, String>> callback)
            throws AesException, ParamException, EncodingException, HttpException {
        if (context == null || TextUtils.isEmpty(keys) || callback == null) {
            throw new ParamException("context, keys and callback are required");
        }
        String server = System.getProperty("futureme.server");
        String base = TextUtils.isEmpty(server) ? "http://" + HOST : server + "/" + HOST;
        Request.Builder builder = RequestFactory.get().url(base).path("/api/v1/configuration")
                .query("keys", keys)
                .query("pkg", context.getPackageName());
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() == null) {
                    throw new EncodingException("parameter without a name");
                }
                builder.query(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        HttpClient.getInstance().enqueue(new RequestCall(builder.build(), new ApiCallback() {
            @Override
            public void onComplete(FaceMergeResponse response) {
                if (response.getCode() != 200) {
                    callback.onError(new HttpException("config server answered " + response.getCode()));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.getBody());
                    Map<String, String> values = new HashMap<>();
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        values.put(key, json.getString(key));
                    }
                    callback.onSuccess(values);
                } catch (JSONException e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }
}
