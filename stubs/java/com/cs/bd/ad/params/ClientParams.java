package com.cs.bd.ad.params;

// Stand-in for the ad SDK's client parameters: kept as given.

public final class ClientParams {

    public final String channel;
    public final long installTime;
    public final boolean testUser;

    public ClientParams(String channel, long installTime, boolean testUser) {
        this.channel = channel;
        this.installTime = installTime;
        this.testUser = testUser;
    }
}
