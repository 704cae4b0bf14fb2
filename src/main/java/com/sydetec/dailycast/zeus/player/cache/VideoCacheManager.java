package com.sydetec.dailycast.zeus.player.cache;

import android.content.Context;

import java.io.File;

/**
 * Where the video proxy keeps its files: one directory under the app cache dir, which the cache
 * cleaners delete or protect by this path.
 */
public class VideoCacheManager {

    private static final String VIDEO_CACHE_DIR = "video-cache";

    private VideoCacheManager() {
    }

    public static File getCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), VIDEO_CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDir(Context context) {
        return getCacheDirectory(context);
    }
}
