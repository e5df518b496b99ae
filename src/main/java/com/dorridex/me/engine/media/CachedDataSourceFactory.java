package com.dorridex.me.engine.media;

import android.content.Context;

import com.dorridex.me.FutureApp;
import com.google.android.exoplayer2.g.a.c;
import com.google.android.exoplayer2.g.h;
import com.google.android.exoplayer2.g.l_2;
import com.google.android.exoplayer2.g.n;
import com.google.android.exoplayer2.g.p_2;
import com.google.android.exoplayer2.g.q;
import com.google.android.exoplayer2.h.ab;

/**
 * Each call to a() builds a new source on top of the one app-wide media cache.
 */
public class CachedDataSourceFactory implements h.a_2 {

    private Context context;
    private n dataSourceFactory;

    public CachedDataSourceFactory(Context context) {
        this.context = context;
        String userAgent = ab.a(context, "Future Time");
        // The same bandwidthMeter instance is passed to both n and p_2.
        l_2 bandwidthMeter = new l_2();
        dataSourceFactory = new n(context,
                bandwidthMeter,
                new p_2(userAgent, bandwidthMeter));
    }

    @Override
    public h a() {
        // Every factory instance shares this single cache from FutureApp.
        com.google.android.exoplayer2.g.a.a_2 simpleCache = FutureApp.getMediaCache();
        // 20971520 is 20 × 1024 × 1024.
        return new c(simpleCache,
                dataSourceFactory.b(),
                new q(),
                new com.google.android.exoplayer2.g.a.b(simpleCache, 20971520L), 2, null);
    }
}
