package com.cs.bd.b;

// Stand-in for the buy-channel SDK's update listener (obfuscated name i): told the buy channel once the user is identified.

public interface i {

    void a(String buyChannel);
}
