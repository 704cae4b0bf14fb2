/*
 * Carries a Video and a long progress value, both fixed at construction; they match the arguments
 * of VideoProgressListener.onVideoProgress.
 */
package com.sydetec.dailycast.zeus.event;

import com.sydetec.dailycast.zeus.model.Video;

public class VideoProgressEvent {
    private Video video;
    private long progress;

    public VideoProgressEvent(Video video, long progress) {
        this.video = video;
        this.progress = progress;
    }

    public Video getVideo() {
        return video;
    }

    public long getProgress() {
        return progress;
    }
}
