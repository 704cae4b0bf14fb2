/*
 * Maps the video player dialog's actions to a VideoPlayerView listener passed to the constructor.
 * Each method forwards the Video it receives. onSeeAllTap also logs an analytics event and looks
 * up the enclosing card view before forwarding.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.contract.VideoPlayerContract;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.ViewUtils;

public class VideoActionHandler {

    private VideoPlayerContract.VideoPlayerView listener;

    public VideoActionHandler(VideoPlayerContract.VideoPlayerView listener) {
        this.listener = listener;
    }

    public void onVideoClick(Video video) {
        // A null view is passed to onVideoPlay.
        listener.onVideoPlay(null, video);
    }

    public void onVideoDetail(Video video) {
        listener.onPlayRequested(video);
    }

    /**
     * The share button of the video dialog opens the video's detail.
     */
    public void onVideoShare(Video video) {
        onVideoDetail(video);
    }

    public void onVideoFavorite(Video video) {
        listener.onPlayCompleted(video);
    }

    public void onVideoCardTap(View v, Video video) {
        // The tapped view itself is forwarded, whereas onSeeAllTap forwards the card_view found
        // beneath it.
        listener.onVideoClicked(v, video);
    }

    public void onVideoRemove(Video video) {
        listener.onVideoReady(video);
    }

    public void onSeeAllTap(View v, Video video) {
        Statics.onActionEvent("video", "click_seeAll", null, video);
        // The see-all event is logged first, then the card_view under v, not v itself, goes to the
        // listener.
        View card = ViewUtils.findView(v, R.id.card_view);
        listener.onVideoClicked(card, video);
    }
}
