/*
 * Turns a Retrofit-annotated interface into a dynamic proxy whose method calls each return an
 * RxJava Observable backed by the shared HttpClient. For each call, the invocation handler builds
 * a GET or POST request with common auth, device and timestamp parameters. It then adds the path
 * from @GET/@POST and the @Query/@Body arguments, and reads the target class from @ResponseType.
 * Subscribing enqueues the request and records it in pendingRequests, and a main-looper message
 * scheduled 35000 ms later cancels the call and reports a timeout. Whichever of response, error or
 * timeout first finds the map entry delivers the result and removes it, so later ones are dropped.
 */
package com.dorridex.me.engine.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.base.net.ApiCallback;
import com.base.net.HttpClient;
import com.base.net.HttpLog;
import com.base.net.RequestFactory;
import com.base.net.call.RequestCall;
import com.base.net.device.DeviceUtils;
import com.base.net.request.Request;
import com.base.net.response.FaceMergeResponse;
import com.base.net.encode.EncodeUtils;
import com.dorridex.me.FutureApp;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.face.LanguageManager;
import com.dorridex.me.engine.network.ServerOverride;
import com.dorridex.me.entity.AppFlag;
import com.dorridex.me.entity.model.face.FaceApiException;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.Logger;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;

public class ApiProxyFactory {

    /**
     * Live requests keyed by callback; an entry exists from enqueueCallback until removeCallback,
     * and only its presence lets a response, error or timeout reach the subscriber.
     */
    private volatile Map<ApiCallback, RequestCall> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Runs on the main looper; each message carries one callback in obj with what set to -1, the
     * same pair removeCallback uses to cancel it.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            ApiCallback callback = (ApiCallback) message.obj;
            RequestCall call = pendingRequests.get(callback);
            // Reached only if removeCallback has not removed the message within 35000 ms; the
            // onError call below goes through the callback's own map check, so it reaches the
            // subscriber and clears the entry.
            HttpClient.getInstance().getDispatcher().cancel(call);
            callback.onError(new SocketTimeoutException("face api request timeout : 35000"));
            return false;
        }
    });

    private ApiProxyFactory() {

        // HTTP logging is on when AppFlag.enabled is set or AppConfig reports the special config
        // for the app.
        HttpLog.setDebugEnabled(AppFlag.enabled || AppConfig.isSpecialConfig(FutureApp.getInstance()));
    }

    /**
     * The holder class is loaded on the first getInstance call, so the singleton is built lazily
     * and class initialization creates it once.
     */
    private static final class InstanceHolder {

        private static final ApiProxyFactory instance = new ApiProxyFactory();
    }

    public static ApiProxyFactory getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each invocation on the returned proxy builds a fresh Request from that call's arguments, but
     * no HTTP call is made until the returned Observable is subscribed.
     */
    protected <T> T createApi(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}
                , new InvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Order matters: buildRequest chooses GET or POST and adds the shared
                        // parameters before the path and per-call parameters go onto the same
                        // builder.
                        Request.Builder reqBuilder = buildRequest(method);
                        applyHttpPath(reqBuilder, method);
                        applyParameters(reqBuilder, method, args);
                        Request request = reqBuilder.build();

                        Class<?> clazz = getResponseType(method);
                        return executeRequest(request, clazz);
                    }
                });
    }

    private void applyHttpPath(Request.Builder reqBuilder, Method method) {
        Annotation[] annotations = method.getDeclaredAnnotations();
        for (Annotation anno : annotations) {
            if (anno instanceof GET) {
                reqBuilder.path(((GET) anno).value());
            } else if (anno instanceof POST) {
                reqBuilder.path(((POST) anno).value());
            }
        }
    }

    private void applyParameters(Request.Builder builder, Method method, Object[] args) {

        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation anno : annotations[i]) {
                if (anno instanceof Query) {
                    String name = ((Query) anno).value();
                    builder.query(name, String.valueOf(args[i]));
                } else if (anno instanceof Body) {
                    builder.body(String.valueOf(args[i]));
                }
            }
        }
    }

    private Class<?> getResponseType(Method method) {
        Annotation[] annotations = method.getDeclaredAnnotations();
        for (Annotation anno : annotations) {
            if (anno instanceof ResponseType) {
                return ((ResponseType) anno).responseType();
            }
        }
        return null;
    }

    /**
     * Observable.create runs the OnSubscribe once per subscriber, so every subscription sends its
     * own request with its own timeout.
     */
    private <T> Observable<T> executeRequest(final Request request, final Class<T> clazz) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                enqueueCallback(request, new ApiCallback() {
                    @Override
                    public void onComplete(FaceMergeResponse response) {
                        Logger.logInfo("testscanapi", "class:" + clazz);
                        // The map check drops a response that arrives after a timeout or error
                        // already removed the entry; removing before emitting also cancels the
                        // pending timeout message.
                        synchronized (this) {
                            if (pendingRequests.get(this) == null) {
                                return;
                            }
                            removeCallback(this);
                        }
                        // Example: code 200 with clazz FaceMergeResponse hands the raw response
                        // on; code 200 with another class parses the body JSON into that class;
                        // code 404 parses the body into FaceApiException and sets 404 as its code.
                        if (response.getCode() == 200) {
                            T obj = (clazz == FaceMergeResponse.class)
                                    ? (T) response : new Gson().fromJson(response.getBody(),
                                            clazz);
                            Logger.logInfo(response.getBody());
                            subscriber.onNext(obj);
                        } else {
                            FaceApiException exception = new Gson().fromJson(response.getBody()
                                    , FaceApiException.class);
                            exception.setCode(response.getCode());
                            subscriber.onError(exception);
                        }
                        removeCallback(this);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Client errors and the timeout handler both end here; only one that still
                        // finds a live entry reaches the subscriber.
                        synchronized (this) {
                            RequestCall call = pendingRequests.get(this);
                            if (call != null) {//请求已结束时不再回调
                                subscriber.onError(e);
                                removeCallback(this);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Dropping the map entry and the timeout message together means a finished request can no
     * longer time out.
     */
    private synchronized void removeCallback(ApiCallback callback) {
        pendingRequests.remove(callback);
        timeoutHandler.removeMessages(-1, callback);
    }

    /**
     * The call is enqueued after its map entry and timeout exist. All three steps run under the
     * factory lock.
     */
    private synchronized void enqueueCallback(Request request, ApiCallback callback) {
        RequestCall call = new RequestCall(request, callback);
        pendingRequests.put(callback, call);
        Message msg = timeoutHandler.obtainMessage(-1, callback);
        // The 35000 ms delay matches the figure in the timeout exception message.
        timeoutHandler.sendMessageDelayed(msg, 35000L);
        HttpClient.getInstance().enqueue(call);
    }

    private Request.Builder buildRequest(Method method) {
        Annotation[] annotations = method.getDeclaredAnnotations();
        boolean isGet = false;
        for (Annotation anno : annotations) {
            if (anno instanceof GET) {
                isGet = true;
            } else if (anno instanceof POST) {
                isGet = false;
            }
        }

        Request.Builder builder;
        if (isGet) {
            builder = RequestFactory.get();
        } else {
            builder = RequestFactory.post().header("content-type", "application/json");
        }

        // Every request gets the Authorization header plus device, timestamp (milliseconds since
        // the epoch) and api_key query parameters, in addition to the method's own @Query values.
        return builder.url(ServerOverride.rewrite(getBaseUrl()))
                .header(true, "Authorization", "YOUR_AUTHORIZATION_TOKEN")
                .query("device", buildDeviceHeader(FutureApp.getInstance()))
                .query("timestamp", String.valueOf(System.currentTimeMillis()))
                .query("api_key", "YOUR_API_KEY");
    }

    /**
     * Chosen per request from the key_use_local_scan_api flag in the sp_face_user preferences
     * (default false), so a changed flag applies to the next call without recreating proxies.
     */
    private String getBaseUrl() {
        boolean b = SharedPrefsHelper.of("sp_face_user").getBooleanOrDefault(
                "key_use_local_scan_api", false);
        if(b) {
            return getAlternateBaseUrl();
        } else {
            return "https://vision.example";
        }
    }

    private String getAlternateBaseUrl() {
        // The address is kept Base64-encoded and decoded with NO_WRAP on every call.
        String s1 = new String(Base64.decode("aHR0cDovL2dvdmlzaW9uLWRldi4zZy5uZXQuY24=", Base64.NO_WRAP));
        return s1;
    }

    /**
     * The JSON text is turned into UTF-8 bytes and passed to EncodeUtils.encode; the result is
     * null when the JSON cannot be built or the encoding fails.
     */
    private static String buildDeviceHeader(Context context) {
        try {
            JSONObject json;
            if ((json = buildDeviceInfoJson(context)) == null) {
                return null;
            }
            return EncodeUtils.encode(json.toString().getBytes("utf-8"));
        } catch (UnsupportedEncodingException ignore) {
            HttpLog.logError("DeviceBase64", ignore.toString());
        }
        return null;
    }

    /**
     * Fixed values such as dtype "1", sdk_type "2" and sdk_version_number 1 go with every request,
     * phoneMode, netType, countryFromGeo and countryFromSim are sent as empty strings, and any
     * JSONException makes the whole result null.
     */
    private static JSONObject buildDeviceInfoJson(Context context) {
        try {
            JSONObject deviceJson = new JSONObject();
            deviceJson.put("dtype", "1");
            deviceJson.put("did", DeviceUtils.getDeviceId(context));
            deviceJson.put("country", getCountryCode(context));
            deviceJson.put("channel", AppConfig.getConfigString(FutureApp.getInstance()));
            deviceJson.put("app_version_number", DeviceUtils.getAppVersion(context));
            deviceJson.put("system_version_name", DeviceUtils.getSystemVersion());
            deviceJson.put("lang", LanguageManager.getSupportedLanguage());
            deviceJson.put("sdk_version_number", 1);
            deviceJson.put("sdk_type", "2");
            deviceJson.put("phoneMode", "");
            deviceJson.put("netType", "");
            deviceJson.put("countryFromGeo", "");
            deviceJson.put("countryFromSim", "");
            deviceJson.put("package_name", FutureApp.getInstance().getPackageName());
            return deviceJson;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String getCountryCode(Context context) {
        String cc = DeviceUtils.getCountryCode(context);
        // Falls back to Locale.US's country, "US", when the device reports a null or empty code.
        return TextUtils.isEmpty(cc) ? Locale.US.getCountry() : cc;
    }
}
