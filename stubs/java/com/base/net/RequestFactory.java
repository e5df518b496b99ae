// Stand-in for the maker's HTTP library (com.base.net): starts request builders by method.
package com.base.net;

import com.base.net.request.Request;

public final class RequestFactory {

    private RequestFactory() {
    }

    public static Request.Builder get() {
        return new Request.Builder("GET");
    }

    public static Request.Builder post() {
        return new Request.Builder("POST");
    }
}
