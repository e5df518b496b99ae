package com.cs.bd.subscribe.c;

// Stand-in for the subscribe SDK's SKU details under its obfuscated name f; the same thing as SkuDetail.

import com.cs.bd.subscribe.data.SkuDetail;

public final class f extends SkuDetail {

    f(String sku, long priceAmountMicros, String currencyCode) {
        super(sku, priceAmountMicros, currencyCode);
    }

    /** The price in micros. */
    public long b() {
        return getPriceAmountMicros();
    }

    /** The currency code. */
    public String c() {
        return getCurrencyCode();
    }
}
