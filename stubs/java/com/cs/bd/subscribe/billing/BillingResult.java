package com.cs.bd.subscribe.billing;

// Stand-in for the subscribe SDK's billing result.

import com.cs.bd.subscribe.ResponseCode;

import java.util.List;

public final class BillingResult {

    private final ResponseCode responseCode;
    private final List<Purchase> purchases;

    BillingResult(ResponseCode responseCode, List<Purchase> purchases) {
        this.responseCode = responseCode;
        this.purchases = purchases;
    }

    public boolean isSuccess() {
        return responseCode == ResponseCode.OK;
    }

    public ResponseCode getResponseCode() {
        return responseCode;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }
}
