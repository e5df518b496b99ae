/*
 * Builds ExoPlayer data sources that read through the app's single media cache. The constructor
 * prepares one upstream factory once, and each createDataSource call wraps a fresh upstream source
 * in a CacheDataSource backed by the cache from FutureApp, so data missing from the cache is
 * fetched upstream and written back through a cache sink.
 */
package com.dorridex.me.engine.media;

import android.content.Context;

import com.dorridex.me.FutureApp;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;

/**
 * Each call to createDataSource() builds a new source on top of the one app-wide media cache.
 */
public class CachedDataSourceFactory implements DataSource.Factory {

    private Context context;
    private DefaultDataSource.Factory dataSourceFactory;

    public CachedDataSourceFactory(Context context) {
        this.context = context;
        String userAgent = Util.getUserAgent(context, "Future Time");
        // The same bandwidthMeter instance is passed to both the default and the HTTP factory.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        // DefaultDataSource picks a handler from the URI scheme and hands http and https requests
        // to the wrapped DefaultHttpDataSource, which sends the "Future Time" user agent.
        dataSourceFactory = new DefaultDataSource.Factory(context,
                new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setTransferListener(bandwidthMeter))
                .setTransferListener(bandwidthMeter);
    }

    @Override
    public DataSource createDataSource() {
        Cache simpleCache = FutureApp.getMediaCache();
        // Flags value 2 is FLAG_IGNORE_CACHE_ON_ERROR, so a cache failure falls back to upstream;
        // the sink splits cached data into files of at most 20971520 bytes (20 MiB), and no event
        // listener is set.
        return new CacheDataSource(simpleCache,
                dataSourceFactory.createDataSource(),
                new FileDataSource(),
                new CacheDataSink(simpleCache, 20971520L), 2, null);
    }
}
