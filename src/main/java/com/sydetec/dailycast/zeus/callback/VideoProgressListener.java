/*
 * Callback that receives a video together with a long progress value.
 */
package com.sydetec.dailycast.zeus.callback;

import com.sydetec.dailycast.zeus.model.Video;

public interface VideoProgressListener {
    void onVideoProgress(Video video, long progress);
}
