package com.sydetec.dailycast.zeus.presenter;

import android.view.View;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.activity.SeeMoreActivity;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.PlaybackContract;
import com.sydetec.dailycast.zeus.contract.VideoPlayerContract;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.utils.ToastUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the single-video dialog: loads the video by id (GET videos/{id}), hands it to the
 * dialog and answers the card's buttons (play, detail, like, related card, close).
 */
public class VideoDialogPresenterImpl implements VideoPlayerContract.VideoPlayerView {
    private final VideoPlayerContract.VideoPlayerPresenter view;
    private final PlaybackContract.PlaybackListener playbackListener;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public VideoDialogPresenterImpl(VideoPlayerContract.VideoPlayerPresenter view,
                                    PlaybackContract.PlaybackListener playbackListener) {
        this.view = Preconditions.checkNotNull(view);
        this.playbackListener = Preconditions.checkNotNull(playbackListener);
        this.view.setPresenter(this);
    }

    /**
     * Loads the video whose id the dialog was opened with. A failed load closes the dialog.
     */
    @Override
    public void refresh() {
        Subscription subscription = DailyCastApi.fetchVideo(view.getVideoUrl())
                .subscribe(new rx.Subscriber<Video>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(R.string.error_no_network);
                        view.stopPlayback();
                    }

                    @Override
                    public void onNext(Video video) {
                        view.setVideo(video);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    @Override
    public void onItemBound(View itemView, Video item, int position, boolean isScrolling) {
    }

    /**
     * Plays the video in the card.
     */
    @Override
    public void onVideoPlay(View itemView, Video video) {
        view.setFullscreen(false);
    }

    /**
     * Closes the related-video card again.
     */
    @Override
    public void onVideoStop(View itemView, Video video) {
        playbackListener.onVideoUnselected(itemView, video);
    }

    /**
     * Opens the video's detail screen, continuing from where the card player was.
     */
    @Override
    public void onPlayRequested(Video video) {
        long playPoint = -1;
        if (view.isPlaying()) {
            playPoint = view.getPlayPosition(PlayerClient.CloseReason.ENTER_SEE_ALL);
        }
        SeeMoreActivity.currentVideo = video;
        SeeMoreActivity.start(view.getContext(), playPoint);
    }

    /**
     * Toggles the like of the video, after a login if needed.
     */
    @Override
    public void onPlayCompleted(final Video video) {
        if (video == null) {
            return;
        }
        AccountManager.ensureLoggedInWithCallback(R.string.login_hint_like, "like", new AccountManager.LoginCallback() {
            @Override
            public void onResult(User user, boolean isJustLoggedIn) {
                BaseListPresenter.toggleFavorite(null, video);
            }
        });
    }

    /**
     * Opens the related-video card over the given card view.
     */
    @Override
    public void onVideoClicked(View cardView, Video video) {
        playbackListener.onVideoSelected(cardView, video);
    }

    /**
     * Closes the dialog.
     */
    @Override
    public void onVideoReady(Video video) {
        view.stopPlayback();
    }
}
