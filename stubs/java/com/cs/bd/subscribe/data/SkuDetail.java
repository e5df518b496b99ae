package com.cs.bd.subscribe.data;

// Stand-in for the subscribe SDK's SKU details (the obfuscated com.cs.bd.subscribe.c.f extends it).

public class SkuDetail {

    private final String sku;
    private final long priceAmountMicros;
    private final String currencyCode;

    protected SkuDetail(String sku, long priceAmountMicros, String currencyCode) {
        this.sku = sku;
        this.priceAmountMicros = priceAmountMicros;
        this.currencyCode = currencyCode;
    }

    public String getSku() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
