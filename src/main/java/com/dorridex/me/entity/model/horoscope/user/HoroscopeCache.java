/*
 * Pairs a user id with a cache key string. The key starts at a fixed default and can be replaced,
 * while the id is set only at construction.
 */
package com.dorridex.me.entity.model.horoscope.user;

public class HoroscopeCache {
    private int userId;
    private String cacheKey = "user_horoscope_key";

    public HoroscopeCache(int userId) {
        this.userId = userId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public int getUserId() {
        return userId;
    }
}
