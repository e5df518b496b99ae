package com.dorridex.me.entity.misc;

/**
 * Posted when a store price of a sku has been saved.
 */
public class PriceUpdateEvent {
    private final String sku;
    private final String priceText;
    private final int scene;

    public PriceUpdateEvent(String sku, String priceText, int scene) {
        this.sku = sku;
        this.priceText = priceText;
        this.scene = scene;
    }
}
