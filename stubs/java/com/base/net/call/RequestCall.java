// Stand-in for the maker's HTTP library (com.base.net): a request paired with its callback; HttpClient runs it.
package com.base.net.call;

import com.base.net.ApiCallback;
import com.base.net.request.Request;

public class RequestCall {

    private final Request request;
    private final ApiCallback callback;
    private volatile okhttp3.Call call;
    private volatile boolean canceled;

    public RequestCall(Request request, ApiCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public Request getRequest() {
        return request;
    }

    public ApiCallback getCallback() {
        return callback;
    }

    /** Set by HttpClient when the request goes out. */
    public void setCall(okhttp3.Call call) {
        this.call = call;
        if (canceled) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Stops the request; its callback is not called after this. */
    public void cancel() {
        canceled = true;
        okhttp3.Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
