package com.cs.bd.subscribe;

// Stand-in for the subscribe SDK's query result code (obfuscated name d_2).

public enum d_2 {
    OK(0);

    public final int v;

    d_2(int v) {
        this.v = v;
    }
}
