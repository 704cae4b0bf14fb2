/*
 * Adapts playback view callbacks to a PlaybackListener: playing a video reports it as selected and
 * stopping it reports it as unselected, passing the same view and video through unchanged.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.view.View;

import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.contract.PlaybackContract;

public abstract class BaseVideoListener implements PlaybackContract.PlaybackView {
    private final PlaybackContract.PlaybackListener listener;

    public BaseVideoListener(PlaybackContract.PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoPlay(View view, Video video) {
        listener.onVideoSelected(view, video);
    }

    @Override
    public void onVideoStop(View view, Video video) {
        listener.onVideoUnselected(view, video);
    }
}
