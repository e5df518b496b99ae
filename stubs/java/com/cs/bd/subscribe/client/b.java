package com.cs.bd.subscribe.client;

// Stand-in for the subscribe SDK's client credentials (obfuscated name b): kept as given.

public final class b {

    public final String key;
    public final String code;

    public b(String key, String code) {
        this.key = key;
        this.code = code;
    }
}
