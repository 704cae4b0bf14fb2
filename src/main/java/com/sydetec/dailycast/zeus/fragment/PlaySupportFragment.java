/*
 * Base fragment that hosts an inline card video player over content supplied by a subclass.
 * createView wraps that content in a FrameLayout kept across view recreation, onViewCreated finds
 * the CardPlayerContainer in it, and onActivityCreated connects an ErrorViewPresenter and a
 * position-check callback to that container, so subclasses must call super in this order.
 * loadVideo attaches a player to a card view and flips the card's play button as the player shows
 * and hides. onPlayError either shows an error overlay or retries with a fallback player type.
 * Lifecycle hooks and RxBus events pause, resume and close the player, and resumePlayback records
 * whether a pause cut playback short.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.common.base.Preconditions;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.lifelyus.android.R;
import com.sydetec.dailycast.module.base.util.StatusBarUtils;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.contract.PlayErrorContract;
import com.sydetec.dailycast.zeus.presenter.ErrorViewPresenter;
import com.sydetec.dailycast.zeus.event.DetachPlayerEvent;
import com.sydetec.dailycast.zeus.event.PlayStateEvent;
import com.sydetec.dailycast.zeus.callback.PageLifecycle;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.callback.PlayerEvents;
import com.sydetec.dailycast.zeus.player.exception.PlayError;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;
import com.sydetec.dailycast.zeus.player.util.PlayerTracker;
import com.sydetec.dailycast.zeus.utils.DialogUtils;
import com.sydetec.dailycast.zeus.utils.LogUtil;

public abstract class PlaySupportFragment extends BaseScreenFragment implements PageLifecycle,
        PlayErrorContract.PlayErrorListener, PlayerEvents.ErrorHandler {
    /**
     * Root view kept across view recreation; it holds the current contentView and the player
     * container from its layout.
     */
    private FrameLayout contentFrame;

    /**
     * One subscriber per fragment. It is registered on the bus in onStart() and unregistered in onStop(), so
     * no play events reach it after onStop().
     */
    private PlayEventSubscriber busSubscriber = new PlayEventSubscriber(this);

    public static class PlayEventSubscriber {
        private PlaySupportFragment fragment;

        public PlayEventSubscriber(PlaySupportFragment fragment) {
            this.fragment = fragment;
        }

        @Subscribe
        public void changePlayState(PlayStateEvent state) {
            if (state != null) {
                // enabled resumes playback, which restarts only if an earlier pause recorded
                // resumePlayback; otherwise the player is paused and that flag is recorded.
                if (state.enabled) {
                    fragment.resumePlayer();
                } else {
                    fragment.pausePlayer();
                }
            }
        }

        @Subscribe
        public void disallowDetachPlayer(DetachPlayerEvent event) {
            if (event != null) {
                // A position of -1 only sets skipNextStop for the next onStop(). Any other position
                // closes the player, and only when animate is set.
                if (event.position != -1) {
                    if (event.animate) {
                        fragment.closePlayer(PlayerClient.CloseReason.ON_PAUSE);
                    }
                } else {
                    fragment.skipNextStop = event.enabled;
                }
            }
        }
    }

    /**
     * When true, the next onStop() leaves the player open and clears the flag, so it covers a single
     * call.
     */
    private boolean skipNextStop = false;

    /**
     * Set in onViewCreated and never cleared in this class.
     */
    protected boolean viewCreated;
    /**
     * When true, player type 2 becomes type 1 both in loadVideo and in the fallback path of
     * onPlayError.
     */
    private boolean forceLandscape;
    /**
     * Written only by pausePlayer and read by resumePlayer to decide whether to restart.
     */
    private boolean resumePlayback;
    /**
     * Subclass listener; the container listener installed in loadVideo forwards both visibility
     * changes to it.
     */
    private CardPlayerContainer.VisibilityListener visibilityListener;
    private CardPlayerContainer playerContainer;
    /**
     * Created in onActivityCreated; handleError and onDestroy use it without a null check.
     */
    private PlayErrorContract.PlayErrorView2 playerPresenter;
    /**
     * Subclass view that sits inside contentFrame; it is removed before a new one is added when
     * the view is recreated.
     */
    private View contentView;

    /**
     * @param fromBack
     * @return 是否拦截返回事件
     */
    protected boolean shouldInterceptBack(boolean fromBack) {
        return false;
    }

    @Override
    public boolean onBackPressed2(boolean fromBack) {
        // Subclass interception comes first. Otherwise an open player takes the back press by
        // closing, and handleBack runs only when nothing was closed.
        if (shouldInterceptBack(fromBack)) {
            return handleBack(fromBack);
        }
        if (CardPlayerContainer.tryCloseWithReason(
                playerContainer, PlayerClient.CloseReason.BACK_PRESSED)) {
            return true;
        }
        return handleBack(fromBack);
    }

    protected boolean handleBack(boolean fromBack) {
        return false;
    }

    protected CardPlayerContainer getPlayerContainer() {
        return playerContainer;
    }

    protected boolean isPlayerShowing() {
        return CardPlayerContainer.isVisibleIn(playerContainer);
    }

    protected boolean isPlayEndShown() {
        return CardPlayerContainer.isPlayEndShownIn(playerContainer);
    }

    protected boolean isPlayErrorShown() {
        return CardPlayerContainer.isPlayErrorShownIn(playerContainer);
    }

    protected long getPlayPosition() {
        // Returns -1 when no player is visible or none is attached, so callers can treat -1 as
        // having no position.
        if (isPlayerShowing()) {
            PlayerClient client = playerContainer.getCurrentPlayer();
            if (client != null) {
                return client.getCurrentPosition();
            }
        }
        return -1;
    }

    protected FrameLayout getContentFrame() {
        return contentFrame;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is kept across view recreation. A reused frame is detached from its old parent
        // first, because Android throws IllegalStateException when a view that already has a
        // parent is added to another, and its old content view is taken out for the new one.
        if (contentFrame == null) {
            contentFrame = (FrameLayout) inflater.inflate(R.layout.base_play_support_frg, container, false);
        } else {
            ViewGroup p = (ViewGroup) contentFrame.getParent();
            if (p != null) {
                p.removeView(contentFrame);
            }
            contentFrame.removeView(contentView);
        }

        contentView = createContentView(inflater, contentFrame, savedInstanceState);
        contentFrame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return contentFrame;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onActivityCreated(Bundle) checks viewCreated. playerContainer is null until this runs, so every method
        // that dereferences it needs this first.
        viewCreated = true;
        playerContainer = (CardPlayerContainer) contentFrame.findViewById(R.id.card_player_container);
    }

    protected void notifyVisibleChanged(int visibility) {
        // Null-checked because setVisibilityListener is optional for subclasses.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    protected void notifyHiddenChanged(int visibility) {
        if (visibilityListener != null) {
            visibilityListener.onOverlayVisibilityChanged(visibility);
        }
    }

    // 验证当前的视频是否可以在当前的控件上进行播放
    protected boolean checkPlayerPosition(Video video, float position) {
        // By default every video and position is rejected; subclasses override this. The container
        // reaches it through the callback set in onActivityCreated(Bundle).
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Requires this class's onViewCreated(View, Bundle) to have run, since the presenter is wired to
        // playerContainer, which that method sets.
        Preconditions.checkState(viewCreated, "super onViewCreated must be call");
        playerPresenter = new ErrorViewPresenter(this);
        Preconditions.checkNotNull(playerContainer, "CardPlayerContainer init Error");
        playerContainer.setFullScreenCallback(playerPresenter);
        playerPresenter.refresh();
        playerContainer.setOnCheckPlayerPositionCallback(new CardPlayerContainer.PlayerPositionCallback() {
            @Override
            public boolean checkPlayerPosition(Video video, float position) {
                return PlaySupportFragment.this.checkPlayerPosition(video, position);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Rotation toggles full screen only while the player is visible: landscape turns it on and
        // any other orientation turns it off.
        if (CardPlayerContainer.isVisibleIn(playerContainer)) {
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    StatusBarUtils.setFullScreen(true, getActivity());
                    break;
                default:
                    StatusBarUtils.setFullScreen(false, getActivity());
                    break;
            }
            playerContainer.requestLayout();
        }
    }

    protected void setVisibilityListener(CardPlayerContainer.VisibilityListener listener) {
        visibilityListener = listener;
    }

    protected void setOnRePlayListener(CardPlayerContainer.RePlayListener listener) {
        // Must be called after onViewCreated(View, Bundle); before that playerContainer is null and this
        // throws NullPointerException.
        playerContainer.setOnRePlayListener(listener);
    }

    /**
     * Sets the margins of CardPLayer
     *
     * @param leftMargin
     * @param rightMargin
     */
    protected final void setPlayerMargins(int leftMargin, int rightMargin) {
        // The cast assumes the container's parent is a FrameLayout; any other LayoutParams type
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        playerContainer.requestLayout();
    }

    protected final int getLeftMargin() {
        // Reads the same layout params that setPlayerMargins changes.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
        return layoutParams.leftMargin;
    }

    /**
     * 设置后,播放器类型 2 在加载视频时改用类型 1
     *
     * @param landscape
     */
    protected void setForceLandscape(boolean landscape) {
        forceLandscape = landscape;
    }

    /**
     * Loads the video into the card player attached to the given card view,
     * unless it is already playing there.
     *
     * @param video          视频实体
     * @param attachCardView 用于挂载播放视图的 卡片控件
     * @param position       卡片位置
     */
    protected final void loadVideo(final Video video, final View attachCardView, final int position) {
        // With the mobile-data warning on, nothing loads yet; the dialog's listener calls
        // loadVideo again with the same arguments, so this check runs again.
        if (ConfigPrefs.shouldNotifyForMobileData()) {
            DialogUtils.showNetworkAlert(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadVideo(video, attachCardView, position);
                }
            });
        } else {
            Preconditions.checkNotNull(video, "video must not be null!");
            Preconditions.checkNotNull(attachCardView, "attachCardView must not be null!");
            Preconditions.checkNotNull(playerContainer, "CardPlayerContainer init Error");
            // A reload is skipped only when all five conditions hold; a visible end screen or
            // error screen forces the same video to load again.
            if (playerContainer.isPlayingVideo(video)
                    && playerContainer.hasPlayer()
                    && playerContainer.isVisibleNow()
                    && !playerContainer.isPlayEndShown()
                    && !playerContainer.isPlayErrorShown()) {
                // 如果已经播放视频时,不需要重新加载
                return;
            }
            // detach current content from CardPlayerContainer
            if (playerContainer.isVisibleNow()) {
                playerContainer.setPlayerContainerVisibility(View.GONE);
            }
            // Clears scale, pivot, translation and alpha, then sets State.NORMAL, so the new video
            // starts in an untransformed container.
            resetPlayerContainer();

            int playerType;
            try {
                // getPlayerType throws IllegalArgumentException for a video it cannot map; the
                // trace is printed and the load is abandoned.
                playerType = PlayerTracker.getPlayerType(video);
                // For example, a video mapped to type 2 with forceLandscape set plays with type 1.
                if (playerType == 2 && forceLandscape) {
                    playerType = 1;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }

            // The listener captures attachCardView, so only the play button on this video's card
            // is toggled: the button shows when the player goes GONE and hides when it becomes
            // VISIBLE.
            playerContainer.setVisibilityListener(new CardPlayerContainer.VisibilityListener() {
                @Override
                public void onVisibilityChanged(int visibility) {
                    notifyVisibleChanged(visibility);
                    ImageView playButton = (ImageView) attachCardView.findViewById(R.id.btn_play);
                    if (visibility == View.GONE) {
                        if (playButton != null) {
                            playButton.setVisibility(View.VISIBLE);
                        }
                    } else if (visibility == View.VISIBLE) {
                        if (playButton != null) {
                            playButton.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onOverlayVisibilityChanged(int visibility) {
                    notifyHiddenChanged(visibility);
                    ImageView playButton = (ImageView) attachCardView.findViewById(R.id.btn_play);
                    if (playButton != null) {
                        if (visibility == View.VISIBLE) {
                            playButton.setVisibility(View.GONE);
                        } else if (visibility == View.GONE) {
                            playButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // A null from startPlay means no player was set up, so playVideo is skipped; both
            // failures are only logged.
            if (playerContainer.startPlay(this, playerType, getPlayerRecyclerView(), false) == null) {
                LogUtil.logInfo("PlaySupportFragment", "Card Player setup Error!");
            } else if (!playerContainer.playVideo(video, attachCardView, position, false)) {
                LogUtil.logInfo("PlaySupportFragment", "Card Player Load Video Error!");
            }
        }
    }

    private void resetPlayerContainer() {
        if (playerContainer != null) {
            ViewCompat.setScaleX(playerContainer, 1);
            ViewCompat.setScaleY(playerContainer, 1);
            ViewCompat.setPivotX(playerContainer, 0);
            ViewCompat.setPivotY(playerContainer, 0);
            playerContainer.setState(CardPlayerContainer.State.NORMAL);
            ViewCompat.setTranslationX(playerContainer, 0);
            ViewCompat.setTranslationY(playerContainer, 0);
            ViewCompat.setAlpha(playerContainer, 1);
        }
    }

    protected void onPlayerClosed() {

    }

    /**
     * Close current playing.
     *
     * @param reason
     */
    protected final void closePlayer(PlayerClient.CloseReason reason) {
        // A null reason is treated as ON_PAUSE, and onPlayerClosed runs after every close request
        // whether or not a player was open.
        CardPlayerContainer.closeWithReason(playerContainer,
                reason == null ? PlayerClient.CloseReason.ON_PAUSE : reason);
        onPlayerClosed();
    }

    protected final void resumePlayer() {
        // Restarts only when an earlier pausePlayer set resumePlayback and the player is visible;
        // a client already at status 3 is left as it is.
        if (resumePlayback && CardPlayerContainer.isVisibleIn(playerContainer)) {
            PlayerClient client = playerContainer.getCurrentPlayer();
            if (client != null && client.getPlayStatus() != 3) {
                client.play();
            }
        }
    }

    protected final void pausePlayer() {
        if (CardPlayerContainer.isVisibleIn(playerContainer)) {
            PlayerClient player = playerContainer.getCurrentPlayer();
            if (player != null) {
                int status = player.getPlayStatus();
                // Status 3 or 2 at pause time sets resumePlayback, status 4 keeps it if already
                // true, and any other status clears it. For example, a pause at status 3 sets it,
                // and a second pause that then sees status 4 leaves it true.
                if (status == 3 || status == 2) {
                    resumePlayback = true;
                } else if (status == 4 && resumePlayback) {
                    // keep last resume value
                } else {
                    resumePlayback = false;
                }
            }
            // The container is paused whatever the status was.
            playerContainer.pausePlayer();
        }
    }

    protected abstract RecyclerView getPlayerRecyclerView();

    @Override
    public final boolean handleError(PlayError playError, Object... params) {
        // Delegates to the presenter created in onActivityCreated(Bundle).
        return playerPresenter.handlePlayError(playError);
    }

    @Override
    public boolean onPlayError(PlayError playError) {
        LogUtil.logVerbose("PlaySupportFragment", "handlePlayError... ");
        boolean requestHandled = false;
        // Returns false when the fragment is not added, is detached or has no context, before the
        // container is touched.
        if (!isAdded()) {
            return requestHandled;
        }
        if (isDetached()) {
            return requestHandled;
        }
        if (getContext() == null) {
            return requestHandled;
        }
        if (CardPlayerContainer.isVisibleIn(playerContainer)) {
            Video video = playerContainer.getVideoData();
            PlayerClient playerClient = playerContainer.getCurrentPlayer();
            if (playerClient == null) {
                return false;
            }
            // For any player type other than 3, the error overlay is tried first; if it cannot be
            // shown, the close hook runs and the error still counts as handled.
            if (playerClient.getType() != 3) {
                if (playerContainer.showPlayError(playError, getPlayerRecyclerView())) {
                    return true;
                }
                onPlayerClosed();
                return true;
            }
            // A type 3 player instead falls back to another player type for the same video, with
            // forceLandscape mapping type 2 to 1 as in loadVideo.
            int playerType = PlayerTracker.getFallbackPlayerType(video);
            if (playerType == 2 && forceLandscape) {
                playerType = 1;
            }
            if (playerContainer.startPlay(this, playerType,
                    getPlayerRecyclerView(), true) == null) {
                return false;
            } else {
                // Replays the same video with no card view and position -1.0; the result decides
                // whether the error counts as handled.
                if (playerContainer.playVideo(video, null, -1.0F, true)) {
                    return true;
                }
            }
        }
        // Reached when no player is visible, so the error is left unhandled.
        return requestHandled;
    }

    @Override
    public void setPlaying(boolean playing) {
        LogUtil.logVerbose("PlaySupportFragment", "handleFullScreenChanged :" + playing);
    }

    @Override
    public void onPlayerReady() {
        // Reads the video first, then closes with PLAY_END and shows the end screen for that
        // video.
        Video video = playerContainer.getVideoData();
        CardPlayerContainer.closeWithReason(playerContainer, PlayerClient.CloseReason.PLAY_END);
        CardPlayerContainer.showPlayEndFor(playerContainer, video, getPlayerRecyclerView());
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // Android passes true when the fragment is being hidden, so the player closes on hide.
        if (isVisibleToUser) {
            closePlayer(PlayerClient.CloseReason.ON_PAUSE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so bus events arrive only between start and
        // stop.
        RxBus.get().register(busSubscriber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with pausePlayer in onPause: playback restarts only if that pause recorded it.
        resumePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logVerbose("PlaySupportFragment", "onPause ...");
        pausePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logVerbose("PlaySupportFragment", "onStop ...");
        RxBus.get().unregister(busSubscriber);
        // Set by a DetachPlayerEvent with position -1 and enabled=true; it lets one onStop() pass
        // without closing the player.
        if (skipNextStop) {
            skipNextStop = false;
        } else {
            closePlayer(PlayerClient.CloseReason.ON_PAUSE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the presenter created in onActivityCreated.
        playerPresenter.onStop();
        CardPlayerContainer playerContainer = getPlayerContainer();
        // The container is null if onViewCreated never ran.
        if (playerContainer != null) {
            playerContainer.clearListeners();
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        // Leaving the page closes the player with SWITCH_TAB; onPlayerClosed follows through
        // closePlayer.
        closePlayer(PlayerClient.CloseReason.SWITCH_TAB);
    }

    /**
     * Supplies the subclass content; createView adds it to contentFrame at full width and height.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
