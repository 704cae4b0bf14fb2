/*
 * Holds one lazily built HttpProxyCacheServer for the app, guarded by double-checked locking on a
 * volatile field. The server caps its cache at 500 MiB (524,288,000 bytes) in VideoCacheManager's
 * cache directory. Only the first caller's context reaches the builder; later contexts are
 * ignored.
 */
package com.sydetec.dailycast.zeus.player.cache;

import android.content.Context;

public class VideoProxyFactory {

    private static volatile com.danikula.videocache.HttpProxyCacheServer proxy;

    private VideoProxyFactory() {

    }

    public static com.danikula.videocache.HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            synchronized (VideoProxyFactory.class) {
                if (proxy == null) {
                    proxy = createProxy(context);
                }
            }
        }
        return proxy;
    }

    private static com.danikula.videocache.HttpProxyCacheServer createProxy(Context context) {
        return new com.danikula.videocache.HttpProxyCacheServer.Builder(context)
                .maxCacheSize(1024 * 1024 * 500)
                .cacheDirectory(VideoCacheManager.getCacheDirectory(context))
                .build();
    }
}
