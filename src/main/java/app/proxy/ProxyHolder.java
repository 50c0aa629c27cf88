/*
 * Keeps one process-wide video caching proxy server, built lazily on the first getInstance call
 * from the application context and capped at 1 GiB of cache.
 */
package app.proxy;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class ProxyHolder {
    public static ProxyHolder instance;
    public final Context appContext;
    public final HttpProxyCacheServer proxy;


    public ProxyHolder(Context context) {
        this.appContext = context.getApplicationContext();
        this.proxy = createProxy();
    }

    /**
     * Lazy creation: the first caller's context is used, and later contexts are ignored.
     */
    public static ProxyHolder getInstance(Context context) {
        if (instance == null) {
            instance = new ProxyHolder(context);
        }
        return instance;
    }

    public final HttpProxyCacheServer createProxy() {
        // 1024 * 1024 * 1024 = 1,073,741,824 bytes of cache.
        return new HttpProxyCacheServer.Builder(appContext)
                .maxCacheSize(1024 * 1024 * 1024)
                .build();
    }


    public HttpProxyCacheServer getProxy() {
        return proxy;
    }
}
