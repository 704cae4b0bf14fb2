package com.sydetec.dailycast.zeus.player.util;

import com.sydetec.dailycast.zeus.model.Resource;
import com.sydetec.dailycast.zeus.model.Video;

/**
 * Picks the player type for a video (see PlayerManager.createPlayer): 1 web, 2 YouTube SDK,
 * 3 engine.
 */
public class PlayerTracker {

    /**
     * YouTube videos go to the YouTube player, Facebook videos to the engine with the extracted
     * url. Any other video is unsupported and throws IllegalArgumentException.
     */
    public static int getPlayerType(Video video) {
        if (video == null || video.resource == null || video.resource.type == null) {
            throw new IllegalArgumentException("unsupported video");
        }
        return video.resource.type == Resource.ResourceType.YOUTUBE ? 2 : 3;
    }

    /**
     * The type to retry with when the engine fails: the web player, which plays both sources.
     */
    public static int getFallbackPlayerType(Video video) {
        return 1;
    }
}
