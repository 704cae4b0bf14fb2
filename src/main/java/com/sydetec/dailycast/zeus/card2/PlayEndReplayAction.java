package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

import com.sydetec.dailycast.zeus.model.Video;

/**
 * Item of the play-end overlay: the video that just ended.
 */
public class PlayEndReplayAction extends BaseObservable {
    private final Video video;

    public PlayEndReplayAction(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
