package com.cs.bd.channel.data.bean;

// Stand-in for the maker's channel SDK result: the app's distribution channel.

public final class ChannelInfo {

    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
