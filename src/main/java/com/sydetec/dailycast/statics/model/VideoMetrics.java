/*
 * Fills metrics from a video, and is the only metrics type here that also sets provider, which it
 * derives from the video's resource.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.statics.StaticsUtils;
import com.sydetec.dailycast.zeus.model.Video;

public class VideoMetrics extends BaseMetrics<Video> {
    /**
     * Unlike build, this writes into a new VideoMetrics and returns it, leaving this instance
     * unchanged, and it takes message from getModelType rather than getMessage.
     */
    public IMetrics build4LockScreen(Video video) {
        VideoMetrics metrics = new VideoMetrics();
        metrics.id = video.id;
        metrics.title = video.title;
        metrics.message = StaticsUtils.getModelType(video);
        metrics.subcategory = StaticsUtils.getSubCategory(video.category);
        metrics.provider = StaticsUtils.getProvider(video.resource);
        return metrics;
    }

    @Override
    public IMetrics build(Video video) {
        if (video == null) {
            return null;
        }

        id = video.id;
        title = video.title;
        message = StaticsUtils.getMessage(video);
        subcategory = StaticsUtils.getSubCategory(video.category);
        provider = StaticsUtils.getProvider(video.resource);
        return this;
    }
}
