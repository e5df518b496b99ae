package com.cs.bd.ad.params;

// Stand-in for the ad SDK's load request: the ad module, its sources and the listener.

import android.content.Context;

import com.cs.bd.ad.manager.AdManager;

public final class AdLoadParams {

    public final Context context;
    public final int moduleId;
    public final AdManager.AdLoadListener listener;
    public final String buyChannel;
    public final int installDays;
    public final int userType;
    public final AdSources adSources;
    public final AdSources pendingAdSources;
    public final OuterAdLoader outerAdLoader;

    private AdLoadParams(Builder b) {
        context = b.context;
        moduleId = b.moduleId;
        listener = b.listener;
        buyChannel = b.buyChannel;
        installDays = b.installDays;
        userType = b.userType;
        adSources = b.adSources;
        pendingAdSources = b.pendingAdSources;
        outerAdLoader = b.outerAdLoader;
    }

    public static final class Builder {
        private final Context context;
        private final int moduleId;
        private final AdManager.AdLoadListener listener;
        private String buyChannel;
        private int installDays;
        private int userType;
        private AdSources adSources;
        private AdSources pendingAdSources;
        private OuterAdLoader outerAdLoader;

        /** The callers pass null for extra. */
        public Builder(Context context, int moduleId, Object extra, AdManager.AdLoadListener listener) {
            this.context = context;
            this.moduleId = moduleId;
            this.listener = listener;
        }

        public Builder buyChannel(String buyChannel) {
            this.buyChannel = buyChannel;
            return this;
        }

        public Builder installDays(int installDays) {
            this.installDays = installDays;
            return this;
        }

        public Builder userType(int userType) {
            this.userType = userType;
            return this;
        }

        public Builder adSources(AdSources adSources) {
            this.adSources = adSources;
            return this;
        }

        public Builder pendingAdSources(AdSources pendingAdSources) {
            this.pendingAdSources = pendingAdSources;
            return this;
        }

        public Builder outerAdLoader(OuterAdLoader outerAdLoader) {
            this.outerAdLoader = outerAdLoader;
            return this;
        }

        public AdLoadParams build() {
            return new AdLoadParams(this);
        }
    }
}
