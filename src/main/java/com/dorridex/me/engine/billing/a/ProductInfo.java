/*
 * Mutable holder for a product's key, name, code, price and currency, with a getter and setter for
 * each field.
 */
package com.dorridex.me.engine.billing.a;

public class ProductInfo {
    /**
     * The no-argument constructor leaves key as "default_key", while the other fields stay null or
     * 0.
     */
    private String key = "default_key";
    private String name;
    private String code;
    private float price;
    private String currency;

    public ProductInfo() {
    }

    /**
     * Each argument is stored as given, so a null key here replaces the default.
     */
    public ProductInfo(String key, String name, String code, float price, String currency) {
        this.key = key;
        this.name = name;
        this.code = code;
        this.price = price;
        this.currency = currency;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // Only key and name are shown, for example "default_key : null" for a fresh instance.
        return key + " : " + name;
    }
}
