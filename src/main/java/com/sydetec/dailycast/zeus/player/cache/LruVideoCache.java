/*
 * LRU map from video id to CacheEntry that counts entries and holds 200 by default.
 */
package com.sydetec.dailycast.zeus.player.cache;

public class LruVideoCache extends android.support.v4.util.LruCache<String, CacheEntry> {

    public LruVideoCache(int maxSize) {
        super(maxSize);
    }

    public LruVideoCache() {
        this(200);
    }

}
