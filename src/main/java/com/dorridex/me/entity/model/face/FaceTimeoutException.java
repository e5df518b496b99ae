/*
 * A SocketTimeoutException subtype, so handlers for SocketTimeoutException or IOException also
 * catch it.
 */
package com.dorridex.me.entity.model.face;

import java.net.SocketTimeoutException;

public class FaceTimeoutException extends SocketTimeoutException {

    public FaceTimeoutException(String detailMessage) {
        super(detailMessage);
    }
}
