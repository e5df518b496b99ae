// Stand-in for the maker's HTTP library (com.base.net): the callback of one RequestCall, called on the main thread.
package com.base.net;

import com.base.net.response.FaceMergeResponse;

public interface ApiCallback {

    /** Any answer from the server, whatever its HTTP code. */
    void onComplete(FaceMergeResponse response);

    /** The request could not be sent or its answer not read. */
    void onError(Exception e);
}
