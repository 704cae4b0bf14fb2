/*
 * Holds one extracted video playback result in memory with its video id, the URL taken from that
 * result, an optional match key and the time it was made. create builds an entry, and isExpired
 * ages it out after four hours. VideoUrlCacheManager stores these entries by id and checks
 * isExpired and the key before handing out the player or the url.
 */
package com.sydetec.dailycast.zeus.player.cache;

import com.sydetec.dailycast.zeus.model.Resource;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.extractor.ExtractResult;
import com.sydetec.dailycast.zeus.player.model.VideoResourceType;

public class CacheEntry {

    public String videoId;
    public long timestamp;
    public String url;
    public String key;
    public VideoResourceType resourceType;
    public ExtractResult player;

    public boolean isExpired() {
        long duration = System.currentTimeMillis() - this.timestamp;
        // 1000 * 60 * 60 * 4 is 14,400,000 ms, so an entry counts as expired only once more than
        // four hours have passed since create.
        return duration > 1000 * 60 * 60 * 4;
    }

    public static CacheEntry create(Video v, ExtractResult extractResult, String key) {

        if (extractResult == null || v == null) {
            return null;
        } else {
            CacheEntry entry = new CacheEntry();
            entry.videoId = v.id;
            entry.timestamp= System.currentTimeMillis();
            entry.url = extractResult.getUrl();
            entry.key = key;
            entry.player = extractResult;
            // resourceType stays null when the video has no resource, or when its type is neither
            // FACEBOOK nor YOUTUBE.
            if (v.resource != null) {
                if (v.resource.type == Resource.ResourceType.FACEBOOK) {
                    entry.resourceType = VideoResourceType.FACEBOOK;
                } else if (v.resource.type == Resource.ResourceType.YOUTUBE) {
                    entry.resourceType = VideoResourceType.YOUTUBE;
                }
            }
            return entry;
        }
    }
}
