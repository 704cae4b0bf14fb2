/*
 * In-memory singleton that caches extraction results per video id in an LruVideoCache of 200
 * entries. It registers itself with AppCleaner as a Releasable, and release empties the cache. put
 * wraps a result in a CacheEntry stamped with the current time. The getters look the entry up by
 * id, treat entries older than four hours as absent, and return data for a non-empty key only when
 * it equals the stored key.
 */
package com.sydetec.dailycast.zeus.player.cache;

import android.text.TextUtils;

import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.component.Releasable;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.extractor.ExtractResult;
import com.sydetec.dailycast.zeus.utils.LogUtil;

public class VideoUrlCacheManager implements Releasable {

    private static LazyHolder<VideoUrlCacheManager> instanceHolder = new LazyHolder<VideoUrlCacheManager>() {
        @Override
        protected VideoUrlCacheManager create() {
            return new VideoUrlCacheManager();
        }
    };

    private final LruVideoCache cache;

    private VideoUrlCacheManager() {
        cache = new LruVideoCache();
        AppCleaner.getInstance().addListener(this);
    }

    public static VideoUrlCacheManager getInstance() {
        return instanceHolder.get();
    }

    public void add(Video v, ExtractResult extractResult) {

        LogUtil.logVerbose("Thread", "VideoUrlCacheManager add video:" + v.id + " thread="
                + Thread.currentThread().getName() +
                "currentSize=" + cache.size());

        // add stores the entry with a null key, so it matches only lookups that pass a null or
        // empty key.
        put(v, extractResult, null);
    }

    public void put(Video v, ExtractResult extractResult, String key) {
        // A null result, or a null video inside CacheEntry.create, leaves any existing entry
        // untouched. Otherwise a new put for the same id replaces the old entry along with its
        // key.
        if (extractResult == null) {
            return;
        }
        CacheEntry entry = CacheEntry.create(v, extractResult, key);

        if (entry != null) {
            cache.put(v.id, entry);
        }
    }

    public ExtractResult getPlayer (Video v) {
        return getPlayerById(v.id);
    }

    public ExtractResult getPlayerById(String id){

        return getPlayerByKey(id, null);
    }

    /**
     * 同时需要根据key判断是否有效
     */
    public ExtractResult getPlayerByKey(String id, String key){

        // An expired entry is removed here. For example, key "a" against a stored "b" or a stored
        // null gives null, while a null or empty key returns the stored player whatever its key.
        CacheEntry entry = cache.get(id);
        if (entry == null) {
            return null;
        }
        if (entry.isExpired()) {
            cache.remove(id);
            LogUtil.logInfo("VideoUrlCacheManager", "get() --> expired");
            return null;
        }
        //有key传递，需要判断key是否match啊，只有就不用判断了
        if (!TextUtils.isEmpty(key)) {
            return key.equals(entry.key) ? entry.player : null;
        } else{
            return  entry.player;
        }
    }

    public String getBestUrl2(String id) {
        return getBestUrlByKey(id, null);
    }

    /**
     * Returns the URL that was copied from the extraction result when put ran.
     */
    public String getBestUrlByKey(String id, String key) {
        CacheEntry entry = cache.get(id);
        if (entry == null) {
            return null;
        }
        // Unlike getPlayerByKey, this leaves an expired entry in place until LRU eviction, a later
        // getPlayerByKey call or clear removes it.
        if (entry.isExpired()){
            LogUtil.logInfo("VideoUrlCacheManager", "getBestUrl() --> expired");
            return null;
        }
        if (!TextUtils.isEmpty(key)) {
            return key.equals(entry.key) ? entry.url : null;
        } else{
            return  entry.url;
        }
    }

    public void clear() {
        cache.evictAll();
    }

    @Override
    public void release() {
        clear();
    }
}
