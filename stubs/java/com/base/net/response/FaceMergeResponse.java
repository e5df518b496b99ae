// Stand-in for the maker's HTTP library (com.base.net): the raw answer of a request (HTTP code and body text).
// The app imported it from four packages; this is the one class they all use now.
package com.base.net.response;

public class FaceMergeResponse {

    private final int code;
    private final String body;

    public FaceMergeResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    /** The body as the data of the answer: a merged image in Base64, or an error JSON. */
    public String getData() {
        return body;
    }

    /** The body read as a Base64 image. */
    public String getImageData() {
        return body;
    }
}
