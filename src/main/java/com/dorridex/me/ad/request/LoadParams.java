/*
 * Per-load settings read by AdRequester: the report tag, the bad-network rule and whether
 * RequestLauncher configures the loader. Setters return this for chaining, and a fresh instance
 * has both flags false and no tag.
 */
package com.dorridex.me.ad.request;

public class LoadParams {

    // 统计上报时使用的标签
    String tag;
    // 是否在无网情况下放弃本次请求
    boolean rejectOnBadNetwork;
    // 是否通过 RequestLauncher 发起请求
    boolean trackRequest;

    public LoadParams setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public LoadParams setRejectOnBadNetwork(boolean rejectOnBadNetwork) {
        this.rejectOnBadNetwork = rejectOnBadNetwork;
        return this;
    }

    public LoadParams setTrackRequest(boolean trackRequest) {
        this.trackRequest = trackRequest;
        return this;
    }


}
