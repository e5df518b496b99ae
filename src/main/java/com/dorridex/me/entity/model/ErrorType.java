/*
 * Failure cause passed to Resource.error: no network, or server.
 */
package com.dorridex.me.entity.model;

public enum ErrorType {
    NO_NETWORK,
    SERVER
}
