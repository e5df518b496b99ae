package com.cs.bd.b.a.c;

// Stand-in for the buy-channel SDK's result bean (obfuscated name a_2).

public final class a_2 {

    private final String buyChannel;
    private final int userFrom;
    private final boolean identified;

    public a_2(String buyChannel, int userFrom, boolean identified) {
        this.buyChannel = buyChannel;
        this.userFrom = userFrom;
        this.identified = identified;
    }

    /** Whether the user's channel has been identified. */
    public boolean a() {
        return identified;
    }

    /** Where the user came from (-1 organic Google Play install). */
    public int b() {
        return userFrom;
    }

    /** The buy channel. */
    public String e() {
        return buyChannel;
    }
}
