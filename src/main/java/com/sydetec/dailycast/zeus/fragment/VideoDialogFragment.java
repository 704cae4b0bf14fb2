/*
 * Shows one video, identified by the id in the fragment arguments, in a rounded card dialog with
 * an ad and an inline player. onActivityCreated binds a VideoViewModel and a VideoActionHandler,
 * asks the VideoDialogPresenterImpl from createPresenter to refresh, and registers this fragment
 * and a ResumePlaybackReceiver on RxBus; onDestroyView undoes each of these steps. When setVideo
 * delivers the video, the ad is attached, the listener is told, and half a second later the player
 * is loaded into the card. A background tap, stopPlayback and a ReloadEvent each end by calling
 * the listener's onClose.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jakewharton.rxbinding.view.RxView;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.binding.DialogVideo2Binding;
import com.sydetec.dailycast.zeus.activity.SeeMoreActivity;
import com.sydetec.dailycast.zeus.ad.BigAdViewContainer;
import com.sydetec.dailycast.zeus.ad.VideoDialogAdPlacement;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.contract.PlaybackContract;
import com.sydetec.dailycast.zeus.contract.VideoPlayerContract;
import com.sydetec.dailycast.zeus.presenter.VideoDialogPresenterImpl;
import com.sydetec.dailycast.zeus.card2.VideoActionHandler;
import com.sydetec.dailycast.zeus.card2.VideoViewModel;
import com.sydetec.dailycast.zeus.event.ReloadEvent;
import com.sydetec.dailycast.zeus.event.VideoProgressEvent;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;

import rx.functions.Action1;

public class VideoDialogFragment extends CardPlayerFragment implements VideoPlayerContract.VideoPlayerPresenter, CardPlayerContainer.RePlayListener {
    private DialogVideo2Binding binding;

    private String videoId;

    /**
     * Optional. Each use checks for null, so the dialog still works without a listener, but then
     * nothing reacts to close requests.
     */
    private VideoDialogListener listener;

    private VideoPlayerContract.VideoPlayerView presenter;

    private VideoViewModel cardPresenter;

    private ResumePlaybackReceiver resumeReceiver;

    public static VideoDialogFragment newInstance(String videoId) {
        Bundle args = new Bundle();
        args.putString("video_id", videoId);

        VideoDialogFragment fragment = new VideoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PlaybackContract.PlaybackView createPresenter() {
        presenter = new VideoDialogPresenterImpl(this, this);
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must not be null here; this holds when the fragment is created through
        // newInstance.
        videoId = getArguments().getString("video_id");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // cardPresenter is set before presenter.refresh runs. setVideo, setFullscreen and
        // onResumePlayback all read it.
        cardPresenter = new VideoViewModel(null);
        binding.setItem(cardPresenter);
        binding.setPresenter(new VideoActionHandler(presenter));
        presenter.refresh();
        cardPresenter.register();
        RxBus.get().register(this);

        if (listener != null) {
            listener.onAttach(this);
        }

        RxView.clicks(binding.background)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (listener != null)
                            listener.onClose();
                    }
                });

        resumeReceiver = new ResumePlaybackReceiver(this);
        // A separate receiver object handles VideoProgressEvent; it is unregistered in
        // onDestroyView.
        RxBus.get().register(resumeReceiver);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_video2, null, false);
        // The listener makes the card clickable, so taps on the card are consumed there instead of
        // falling through to whatever lies beneath it.
        binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.bringToFront();
    }

    @Override
    protected boolean isSaving() {
        return true;
    }

    @Override
    protected boolean isRoundedCard() {
        return true;
    }

    @Override
    protected int getPlayerBottomOffset() {
        FrameLayout cardView = binding.cardView;
        int offset = DimensionUtils.dpToPx(getContext(), 14);
        // The card's top plus 14 dp. For example, a card at y 300 px on a density-2 screen gives
        // 300 + 28 = 328.
        return (int) (cardView.getY() + offset);
    }

    @Nullable
    @Override
    protected RecyclerView getPlayerRecyclerView() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "dialog_video";
    }

    @Override
    public String getVideoUrl() {
        return videoId;
    }

    @Override
    public void setVideo(Video video) {
        cardPresenter.setVideo(video);
        attachAd();

        if (listener != null) {
            listener.onVideoShown();
        }

        // After 500 ms, the player is shown in the card (not fullscreen), but only while isAdded() still
        // holds.
        if (binding != null)
            binding.cardView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        setFullscreen(false);
                    }
                }
            }, 500);
    }

    private void attachAd() {
        VideoDialogAdPlacement adPlacement = new VideoDialogAdPlacement("video_dialog");
        // The ad view is wrapped in a view holder because bindAdView takes a holder and a
        // position; 0 is passed as the position.
        BaseFeedAdapter.AdPlaceholderViewHolder adHolder = BaseFeedAdapter.wrapAdView(adPlacement.getAdView(binding.adContainer));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        binding.adContainer.addView(adHolder.itemView, layoutParams);
        adPlacement.bindAdView(adHolder, 0);

        final View adView = adHolder.itemView;
        // The isAdded check after two seconds skips the ad action if the dialog has closed in the
        // meantime.
        adView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && adView instanceof BigAdViewContainer
                        && ((BigAdViewContainer) adView).hasTitle())
                    ((BigAdViewContainer) adView).playAction();
            }
        }, 2000);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (isAdded()) {
            Video video = cardPresenter.getVideo();
            FrameLayout targetView = binding.cardView;

            // Falls back to the application context when the fragment has none, so dpToPx always
            // gets a context.
            Context context = getContext() != null ? getContext() : DailyCastApplication.getAppContext();
            float endY = DimensionUtils.dpToPx(context, 14);
            // The player is loaded into the card at a 14 dp offset in both modes.
            loadVideo(video, targetView, (int) endY);
            CardPlayerContainer playerView = getPlayerContainer();
            // Only fullscreen moves the player to endY; otherwise it stays where loadVideo
            // put it.
            if (fullscreen)
                playerView.moveTo(endY);
        }
    }

    @Override
    public long getPlayPosition(PlayerClient.CloseReason closeReason) {
        // -1 means no player was showing. When one is showing, its position is read before
        // closePlayer runs. onResumePlayback later clamps this -1 to 0.
        long progress = -1;
        if (isPlayerShowing()) {
            progress = getPlayPosition();
            closePlayer(closeReason);
        }

        return progress;
    }

    @Override
    public boolean isPlaying() {
        // Playing means the player is visible and neither the end screen nor the error screen
        // covers it.
        return isPlayerShowing() && !isPlayEndShown() && !isPlayErrorShown();
    }

    @Override
    public void stopPlayback() {
        closeWithBack(true);
    }

    void closeWithBack(boolean byClick) {
        // BACK_PRESSED is the close reason on every path through here, including stopPlayback.
        closePlayer(PlayerClient.CloseReason.BACK_PRESSED);

        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void setPresenter(VideoPlayerContract.VideoPlayerView videoPlayerView) {
        // Do nothing
    }

    @Override
    protected boolean handleBack(boolean byClick) {
        return super.handleBack(byClick);
    }

    @Override
    public void onDestroyView() {
        // Undoes each registration made in onActivityCreated, so RxBus stops delivering events to
        // this fragment and its receiver.
        super.onDestroyView();
        presenter.onStop();
        cardPresenter.unregister();
        RxBus.get().unregister(this);
        RxBus.get().unregister(resumeReceiver);
    }

    @Override
    public void onItemClick(Video video, View sharedView, int position) {

    }

    @Subscribe
    public void onCommentShow(ReloadEvent event) {
        stopPlayback();
    }

    @Override
    protected void onCardStateChanged(boolean fullscreen) {
        setFullscreen(fullscreen);
    }

    public void setListener(VideoDialogListener listener) {
        this.listener = listener;
    }

    public void onResumePlayback(@Nullable Video video, long progress) {
        // Compares references, so playback resumes only for the exact Video instance this dialog
        // holds; an equal but separate object is ignored.
        if (video == cardPresenter.getVideo()) {
            FrameLayout targetView = binding.cardView;
            float endY = DimensionUtils.dpToPx(getContext(), 14);
            loadVideo(video, targetView, (int) endY);

            PlayerClient playerClient = getPlayerContainer().getCurrentPlayer();
            if (playerClient != null) {
                // A negative progress, such as the -1 that getPlayPosition returns when no player
                // was showing, is clamped to 0, so playback restarts from the beginning.
                playerClient.seekTo(progress >= 0 ? progress : 0);
            }
        }
    }

    public interface VideoDialogListener {
        void onAttach(VideoDialogFragment videoDialogFragment);

        void onClose();

        void onVideoShown();
    }

    /**
     * Holds a strong reference to its owner, so it must be unregistered together with the
     * fragment, as onDestroyView does.
     */
    public static class ResumePlaybackReceiver {
        VideoDialogFragment owner;

        public ResumePlaybackReceiver(VideoDialogFragment videoDialogFragment) {
            this.owner = videoDialogFragment;
        }

        @Subscribe
        public void onResumePlayBack(VideoProgressEvent event) {
            if (event != null) {
                owner.onResumePlayback(event.getVideo(), event.getProgress());
                // SeeMoreActivity.currentVideo is cleared after any non-null event, whether or not
                // the video matched the one in this dialog.
                SeeMoreActivity.currentVideo = null;
            }
        }
    }
}
