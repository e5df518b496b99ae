/*
 * Turns raw video resources into playable URIs, chosen by a position number. getVideoUris maps the
 * position to one or more resource ids, resolveRawUris resolves them in order, and resolveRawUri
 * opens each one through a RawResourceDataSource to read back its URI. A single shared instance is
 * reached through getInstance.
 */
package com.dorridex.me.engine.media;

import android.net.Uri;

import com.dorridex.me.FutureApp;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import future.me.old.baby.astrology.R;

/**
 * 功能描述: 视频Uri获取类
 */

public class VideoUriProvider {

    private VideoUriProvider() {}

    public static VideoUriProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Position 1 yields four URIs in the order listed, and positions 2 to 6 yield one each; any
     * other value, including 0 and negatives, falls back to baby_video.
     */
    public Uri[] getVideoUris(int position) {
        Uri[] uris;
        switch (position) {

            case 1:
                uris = resolveRawUris(R.raw.old_video, R.raw.palm_video,
                        R.raw.exotic_video, R.raw.baby_video);
                break;
            case 2:
                uris = resolveRawUris(R.raw.old_video);
                break;
            case 3:
                uris = resolveRawUris(R.raw.baby_video);
                break;
            case 4:
                uris = resolveRawUris(R.raw.astrology_video);
                break;
            case 5:
                uris = resolveRawUris(R.raw.exotic_video);
                break;
            case 6:
                uris = resolveRawUris(R.raw.palm_video);
                break;
            default:
                uris = resolveRawUris(R.raw.baby_video);
                break;

        }
        return uris;
    }

    public Uri resolveRawUri(int rawId) {
        Uri uri;
        // The DataSpec wraps the raw-resource URI built from the id; a new source on the
        // application context is made per call and closed before returning.
        DataSpec dataSpec = new DataSpec(RawResourceDataSource.buildRawResourceUri(rawId));
        RawResourceDataSource dataSource = new RawResourceDataSource(FutureApp.getInstance());
        try {
            // The source is opened before getUri() is read. A failed open is only printed, and
            // getUri() is still returned.
            dataSource.open(dataSpec);
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }
        uri = dataSource.getUri();
        try {
            dataSource.close();
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }
        return uri;
    }

    public Uri[] resolveRawUris(int... resId) {
        // The result has one slot per id and keeps the argument order; an empty argument list
        // gives an empty array.
        Uri[] uris = new Uri[resId.length];
        for (int i = 0; i < resId.length; i++) {
            int id = resId[i];
            Uri uri = resolveRawUri(id);
            uris[i] = uri;
        }
        return uris;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and JVM class initialisation runs that creation once.
     */
    private static final class SingletonHolder {
        private static final VideoUriProvider INSTANCE = new VideoUriProvider();
    }

}
