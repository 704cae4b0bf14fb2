/*
 * Holds the outcome of resolving a playable URL for a Video and links itself to that video through
 * its extractResult field. The success constructor copies the URL and registers the extraction
 * with the URL cache. When asked, it also starts caching the video file. The error constructor
 * only records the flag, so videoUrl stays null.
 */
package com.sydetec.dailycast.zeus.model;

import com.sydetec.dailycast.zeus.player.cache.CacheManager;
import com.sydetec.dailycast.zeus.player.cache.VideoUrlCacheManager;
import com.sydetec.dailycast.zeus.player.extractor.ExtractResult;
import com.sydetec.dailycast.zeus.rx.ReportSubscriber;
import com.sydetec.dailycast.zeus.utils.LogUtil;

public class UrlExtractResult extends IModel {
    public boolean error;
    public String videoUrl;

    public UrlExtractResult(Video video, ExtractResult extractResult, boolean cache) {
        // Logs which thread builds the result, since the callers' threads are not fixed here.
        LogUtil.logVerbose("Thread", "UrlExtractResult thread=" + Thread.currentThread().getName());
        this.videoUrl = extractResult.getUrl();
        video.extractResult =this;
        VideoUrlCacheManager.getInstance().add(video, extractResult); //register the url

        if (cache) {
            // The subscription starts the cache work right away, and ReportSubscriber receives its
            // outcome.
            CacheManager.rxCacheVideo(this.videoUrl).subscribe(new ReportSubscriber()); //cache the video
        }
    }

    public UrlExtractResult(Video video, boolean error) {
        this.error = error;
        video.extractResult =this;
    }

}
