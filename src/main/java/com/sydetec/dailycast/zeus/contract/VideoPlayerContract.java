/*
 * Pairs a player presenter with its view. The presenter takes a Video, reports its URL, playing
 * state and a position for a given close reason, stops playback and switches fullscreen. The view
 * inherits play and stop callbacks from PlaybackView and adds request, completion, click and ready
 * events.
 */
package com.sydetec.dailycast.zeus.contract;

import android.view.View;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;

public interface VideoPlayerContract {

    interface VideoPlayerPresenter extends ContextMvpView<VideoPlayerView> {
        long getPlayPosition(PlayerClient.CloseReason closeReason);
        String getVideoUrl();
        boolean isPlaying();
        void stopPlayback();
        void setVideo(Video video);
        void setFullscreen(boolean fullscreen);
    }

    interface VideoPlayerView extends ActivityListContract, PlaybackContract.PlaybackView {
        void onPlayRequested(Video video);
        void onPlayCompleted(Video video);
        void onVideoClicked(View view, Video video);
        void onVideoReady(Video video);
    }
}
