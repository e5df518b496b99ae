package com.cs.bd.subscribe.c;

// Stand-in for the subscribe SDK's owned-purchases answer (obfuscated name d_2).

import java.util.List;

public final class d_2 {

    private final boolean success;
    private final List<c> purchases;

    d_2(boolean success, List<c> purchases) {
        this.success = success;
        this.purchases = purchases;
    }

    /** The purchases the user owns. */
    public List<c> b() {
        return purchases;
    }

    /** Whether the query succeeded. */
    public boolean c() {
        return success;
    }
}
