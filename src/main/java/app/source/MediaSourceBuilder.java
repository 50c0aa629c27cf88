/*
 * Builds a media3 MediaSource for a URI. HTTP requests carry the builder's headers, and reads can
 * optionally go through a disk cache. DefaultDataSource handles local and content URIs and passes
 * http(s) to the header-carrying HTTP factory. When caching is asked for, a CacheDataSource wraps
 * that chain. Caches are held process-wide, one per directory, so every builder and player that
 * uses the same directory shares one SimpleCache.
 */
package app.source;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds media3 sources for a URI with the given request headers. DefaultMediaSourceFactory picks
 * HLS / DASH / progressive from the URI; a cached source is used when asked for.
 */
@OptIn(markerClass = UnstableApi.class)
public class MediaSourceBuilder {

    /**
     * LRU eviction cap for each cache directory: 512 × 1024 × 1024 = 536,870,912 bytes.
     */
    private static final long CACHE_SIZE = 512L * 1024 * 1024;
    /**
     * Keyed by absolute directory path. media3 does not allow two SimpleCache instances on one
     * folder, so each directory gets exactly one, and it is never released.
     */
    private static final Map<String, SimpleCache> CACHES = new HashMap<>();

    private final Context context;
    private final Map<String, String> headers;

    private MediaSourceBuilder(Context context, Map<String, String> headers) {
        // Only the application context is kept, so a builder that lives long does not hold on to
        // an activity.
        this.context = context.getApplicationContext();
        this.headers = headers;
    }

    public static MediaSourceBuilder getInstance(Context context, Map<String, String> headers) {
        // A new builder is returned on each call. Only the static cache map is shared between
        // builders.
        return new MediaSourceBuilder(context, headers);
    }

    public MediaSource buildMediaSource(String uri, boolean cache, File cacheDir) {
        Map<String, String> requestHeaders = new HashMap<>();
        // Entries with a null key or value are dropped, and the caller's map is never modified.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) requestHeaders.put(entry.getKey(), entry.getValue());
            }
        }
        // Allows a redirect from http to https and back, which the HTTP data source refuses by
        // default.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(requestHeaders);
        DataSource.Factory factory = new DefaultDataSource.Factory(context, httpFactory);
        // Caching needs both the flag and a directory. Otherwise reads go straight upstream.
        if (cache && cacheDir != null) {
            // FLAG_IGNORE_CACHE_ON_ERROR makes a failed cache read fall back to the network for
            // the rest of the request instead of failing playback.
            factory = new CacheDataSource.Factory().setCache(getCache(cacheDir)).setUpstreamDataSourceFactory(factory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        return new DefaultMediaSourceFactory(factory).createMediaSource(MediaItem.fromUri(Uri.parse(uri)));
    }

    private SimpleCache getCache(File dir) {
        // The lock makes the lookup and the creation atomic, so two threads cannot open two caches
        // on the same folder.
        synchronized (CACHES) {
            SimpleCache simpleCache = CACHES.get(dir.getAbsolutePath());
            if (simpleCache == null) {
                simpleCache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(CACHE_SIZE), new StandaloneDatabaseProvider(context));
                CACHES.put(dir.getAbsolutePath(), simpleCache);
            }
            return simpleCache;
        }
    }
}
