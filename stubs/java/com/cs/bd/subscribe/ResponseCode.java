package com.cs.bd.subscribe;

// Stand-in for the subscribe SDK's billing response code; value is the Play Billing code as text.

public enum ResponseCode {
    OK("0"),
    USER_CANCELED("1"),
    SERVICE_UNAVAILABLE("2"),
    ERROR("6");

    public final String value;

    ResponseCode(String value) {
        this.value = value;
    }
}
