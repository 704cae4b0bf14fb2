/*
 * Hosts one video player over a RecyclerView of cards, sitting above the card being played by
 * setting its translationY and moving with the list as it scrolls. The usual flow is in three
 * steps. startPlay closes any earlier player and adds a new player view and a bottom progress bar.
 * playVideo then binds a Video, places the container over the card view, registers the player
 * callbacks, and shows a loading overlay and a close button. closePlayer reverses all of this: it
 * reports, detaches the list's scroll listener, removes every child view and hides the container.
 * The playerClient, the held recyclerView, savedTranslationY, fullScreen, and the
 * pendingClose/closeReason pair are shared by the listeners, the touch handling and the static
 * helpers, which wrap the instance calls with null and visibility checks.
 */
package com.sydetec.dailycast.zeus.player.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ViewPlayEndBinding;
import com.sydetec.dailycast.binding.ViewPlayErrorBinding;
import com.sydetec.dailycast.statics.ReportHelper;
import com.sydetec.dailycast.zeus.card2.CategoryClickHandler;
import com.sydetec.dailycast.zeus.card2.CategoryItem;
import com.sydetec.dailycast.zeus.card2.PlayEndCloseAction;
import com.sydetec.dailycast.zeus.card2.PlayEndReplayAction;
import com.sydetec.dailycast.zeus.contract.PlayErrorContract;
import com.sydetec.dailycast.zeus.model.OperationData;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.PlayerClient.CloseReason;
import com.sydetec.dailycast.zeus.player.PlayerManager;
import com.sydetec.dailycast.zeus.player.callback.PlaybackListener;
import com.sydetec.dailycast.zeus.player.callback.PlayerEvents;
import com.sydetec.dailycast.zeus.player.callback.ProgressListener;
import com.sydetec.dailycast.zeus.player.callback.VideoItemListener;
import com.sydetec.dailycast.zeus.player.callback.VideoSelectListener;
import com.sydetec.dailycast.zeus.player.exception.PlayError;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.widget.PlayErrorView;
import com.sydetec.dailycast.zeus.widget.VideoPlayEndView;

import java.util.ArrayList;
import java.util.List;

/**
 * Both item long-clicks and video selection are routed to rePlayListener, so whoever sets that
 * listener decides what replaying means.
 */
public class CardPlayerContainer extends FrameLayout
        implements VideoItemListener, VideoSelectListener {

    private static final String TAG = "CardPlayerContainer";

    /**
     * Only MINI and NORMAL are checked anywhere here. MINI switches the background colour and
     * shows the close button. Scroll position checks and showPlayEnd act only in NORMAL.
     */
    public enum State {
        MINI,
        NORMAL,
        FLOAT
    }


    /**
     * Read once at construction. In full screen, onMeasure uses them swapped, as the landscape
     * width and height.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Kept free below the player view as its bottom margin and added to the measured height, so
     * the progress bar sits under the video rather than over it.
     */
    private int progressHeight;

    private PlayerClient playerClient;
    private ViewPlayEndBinding playEndView;
    private ViewPlayErrorBinding playErrorView;
    private ImageView closeButton;
    private VideoLoadingView videoLoadingView;

    /**
     * The non-full-screen height is width / aspectRatio. For example, a width of 1080 px gives
     * (int) 607.5 = 607 px before progressHeight is added.
     */
    private float aspectRatio = 16f / 9; // default 16 : 9
    private PlayerProgressView progressView;
    /**
     * Obtained on the first touch in dispatchTouchEvent and fed every event, then cleared in
     * resetTouchState.
     */
    private VelocityTracker velocityTracker;
    private int touchSlop, minFlingVelocity, maxFlingVelocity;

    private float animStartTranslationY;
    /**
     * Raw screen Y values. lastTouchY is the baseline for the delta of each ACTION_MOVE.
     */
    private int startTouchY, lastTouchY;
    /**
     * The list this container follows. The first non-null list passed in is kept until closePlayer
     * clears it.
     */
    private RecyclerView recyclerView;
    private VisibilityListener visibilityListener;
    private List<VisibilityListener> visibilityListeners;
    private List<ScrollHandler> scrollHandlers;
    /**
     * Report record returned by ReportHelper.reportVideoClicked on a non-restore playVideo. It is
     * sent and cleared by closePlayer when reportOperation is true.
     */
    private OperationData operationData;
    private Video currentVideo;

    /**
     * Reason saved with pendingClose when closeWithReason defers a close until full screen is
     * left. It is consumed by fullScreenListener.
     */
    private PlayerClient.CloseReason closeReason;

    /**
     * Adapter position of the played card. onScrolled compares it with the visible range to decide
     * whether the player still has a card under it.
     */
    private int playPosition;

    private boolean pendingClose = false;
    private PlayErrorContract.PlayErrorView2 fullScreenCallback;
    /**
     * Set by fullScreenListener and onConfigurationChanged. While true, scroll following is off
     * and onMeasure uses the screen size.
     */
    private boolean fullScreen;

    private boolean scrollEnabled = true;

    /**
     * Runs updateProgress, which reposts this task every second, so at most one tick is pending at
     * a time.
     */
    private final Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * When true, the player closes as soon as its card scrolls out. When false, the registered
     * ScrollHandlers decide first.
     */
    private boolean detachWhenScrollOut = true;
    /**
     * Translation saved before the container moves to 0, when a player is created or landscape
     * begins. It is put back on restore or in portrait.
     */
    private float savedTranslationY;
    private RePlayListener rePlayListener;
    private PlayerPositionCallback playerPositionCallback;
    private ClosePressedListener closePressedListener;


    private State state = State.NORMAL;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * The flag passed in is treated as the full screen state: it updates fullScreen, the retry
     * visibility and the requested orientation.
     */
    private PlayerEvents.LoadingListener fullScreenListener = new PlayerEvents.LoadingListener() {
        @Override
        public void onFullScreenStateChanged(boolean isLoading) {

            LogUtil.logDebug("Debug", "CardPlayer onFullScreen " + isLoading);
            fullScreen = isLoading;
            // fullScreenCallback is used without a null check, so setFullScreenCallback must be
            // called before any full screen change.
            fullScreenCallback.setRetryVisible(isLoading);

            ((Activity) getContext()).setRequestedOrientation(isLoading ?
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Only the dialog full screen model needs work here. createPlayer always sets that
            // model.
            PlayerClient.FullScreenModel screenModel = playerClient.getCurrentFullScreenModel();
            switch (screenModel) {
                case FULLSCREEN_FLAG_DIALOG:

                    // On leaving full screen, a type 2 player with a deferred close from
                    // closeWithReason is closed with the saved reason. Any other player view is
                    // reattached by restorePlayer.
                    if (!isLoading) {
                        if (getCurrentPlayer().getType() == 2 &&
                                isPendingClose()) {
                            closePlayer(closeReason, true);
                        } else {
                            restorePlayer();
                        }
                    }

                    break;
            }


        }
    };

    private PlaybackListener playbackListener = new PlaybackListener() {
        @Override
        public void onPlay() {
            LogUtil.logVerbose(TAG, "onPrepared");
            // For type 1 players the loading overlay is completed once playback starts. Other
            // types wait for onPause or the overlay's own end.
            if (playerClient != null && playerClient.getType() == 1) {
                videoLoadingView.complete();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            LogUtil.logVerbose(TAG, "onPlaying");
            videoLoadingView.complete();
            if (playerClient != null && playerClient.getType() == 1) {
                // Refreshes the bar once, and updateProgress stops reposting when the play status
                // is 1.
                updateProgress();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Playback completion is passed on to the full screen callback as a retry request,
            // which again requires that callback to be set.
            fullScreenCallback.onRetry();
        }
    };

    /**
     * Receives the player's control visibility. When the controls become GONE on a non-type-2
     * player, the thin progress bar is shown and polling restarts. Any other case hides the bar
     * and stops the polling.
     */
    private ProgressListener visibilityChangeListener = new ProgressListener() {
        @Override
        public void onProgress(int visibility, int playerType) {
            LogUtil.logVerbose(TAG, "onVisibilityChange :" + visibility + ";playerType=" + playerType);
            if (playerType != 2 &&
                    visibility == View.GONE) {
                if (progressView != null) progressView.setVisibility(VISIBLE);
                updateProgress();
            } else {
                hideProgress();
            }
        }
    };

    /**
     * Keeps the container over its card while the list scrolls, and closes or hands off the player
     * when the card leaves the screen.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LogUtil.logDebug("Debug", "CardPlayer onScrollStateChanged fullScreen:" + fullScreen);
            if (isScrollable()) {
                final State cardState = getState();
                // Position checks happen only in NORMAL state. MINI and FLOAT containers are left
                // where they are.
                if (cardState != State.NORMAL) return;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (playerPositionCallback != null) {
                        // The callback's result is only logged, and the container does not move
                        // because of it.
                        boolean handled = playerPositionCallback.checkPlayerPosition(
                                currentVideo, getTranslationY());

                        LogUtil.logVerbose(TAG, "onCheckPlayerPosition:" + handled);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LogUtil.logVerbose(TAG, "onScrolled dy:" + dy);
            LogUtil.logDebug("Debug", "CardPlayer onScrolled fullScreen:" + fullScreen);
            super.onScrolled(recyclerView, dx, dy);
            if (isScrollable()) {
                // The list content moves up by dy, so the container shifts by -dy. For example, a
                // translation of 400 with dy 30 gives 370.
                float scrollY = getTranslationY() - dy;


                // This cast requires the list to use a LinearLayoutManager (or a subclass); any
                // other manager throws ClassCastException here.
                LinearLayoutManager manager = (LinearLayoutManager) CardPlayerContainer.this.recyclerView.getLayoutManager();
                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                // The played card is still inside the visible range, so the player either follows
                // it or lets the handlers decide.
                if (firstVisibleItem <= playPosition && lastVisibleItem >= playPosition) {
                    if (detachWhenScrollOut) {
                        setTranslationY(scrollY);
                    } else {
                        if (scrollHandlers != null) {
                            boolean delayClosed = false;
                            for (ScrollHandler handler : scrollHandlers) {
                                // A handler returning false lets the container follow the scroll.
                                // A handler returning true holds the current position.
                                delayClosed = handler.onDetachScroll(CardPlayerContainer.this,
                                        currentVideo, scrollY, dy);
                                if (!delayClosed) {
                                    LogUtil.logVerbose(TAG, "onScrolled mDetachWhenScrollOut handled ...");
                                    setTranslationY(scrollY);
                                }
                            }
                        }
                    }

                } else {

                    // The card has scrolled off screen, so unless handlers keep it, the player is
                    // closed and reported as a slide-out.
                    if (detachWhenScrollOut) {
                        closePlayer(CloseReason.SLIDE_OUT, true);
                    } else {
                        boolean handled = false;
                        if (scrollHandlers != null) {

                            for (ScrollHandler handler : scrollHandlers) {
                                // The handler is called before the OR, so every handler runs even
                                // after one has returned true. Any true keeps the player open.
                                handled = handler.onScrollHandled(CardPlayerContainer.this, dy) || handled;
                            }
                        }

                        if (!handled) {
                            closePlayer(CloseReason.SLIDE_OUT, true);
                        }
                    }

                }


            }
        }
    };


    public CardPlayerContainer(Context context) {
        super(context);
        initMetrics(context);
    }

    public CardPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMetrics(context);
    }


    @Override
    public void onItemClick(View v, Video intent) {
        // Do Nothing
    }

    @Override
    public void onItemLongClick(View v, Video intent) {
        if (rePlayListener != null) {
            rePlayListener.onReplay(intent);
        }
    }

    @Override
    public void onVideoSelected(Video item) {
        if (rePlayListener != null) {
            rePlayListener.onReplay(item);
        }
    }

    /**
     * Caches the screen size, the touch thresholds and the progress bar height. Both constructors
     * call this, so the values exist before the first measure.
     */
    private void initMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        progressHeight = getResources().getDimensionPixelSize(R.dimen.card_player_progress_height);
    }

    public void setFullScreenCallback(PlayErrorContract.PlayErrorView2 fullScreenCallback) {
        this.fullScreenCallback = fullScreenCallback;
    }

    /**
     * Does nothing until playVideo has created the close button. If a later removeAllViews
     * detached the button, it is added again only when it should be visible.
     */
    public void setCloseBtnEnable(boolean visible) {
        if (closeButton != null) {
            if (closeButton.getParent() != null) {
                closeButton.setVisibility(visible ? VISIBLE : GONE);
            } else if (visible) {
                FrameLayout.LayoutParams lp = createCloseParams();
                addView(closeButton, lp);
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideLoading() {
        if (videoLoadingView != null) {
            videoLoadingView.reset();
        }
    }

    /**
     * Returns null without touching the container when the fragment is missing, not added or has
     * no context. With keepCurPlaying, the old player's playing flag is read before it is closed.
     * If the old player was paused, the new player's controller is disabled. With no old player,
     * isPlaying stays true.
     */
    public PlayerClient startPlay(Fragment fragment,
                                  int playerType,
                                  RecyclerView recyclerView, boolean keepCurPlaying) {
        PlayerClient playerClient = null;
        if (fragment == null || !fragment.isAdded() || fragment.getContext() == null) {
            return playerClient;
        }

        boolean isPlaying = true;
        if (keepCurPlaying) {
            PlayerClient oldPlayer = getCurrentPlayer();
            if (oldPlayer != null) {
                isPlaying = oldPlayer.isPlaying();
            }
        }

        // Passing false keeps operationData, which playVideo later hands back to
        // ReportHelper.reportVideoClicked.
        closePlayer(CloseReason.NEW_PLAY, false);
        PlayerClient newPlayer = createPlayer(fragment, playerType, recyclerView);

        if (keepCurPlaying && !isPlaying && newPlayer != null) {
            newPlayer.setControllerEnable(false);
        }
        // MINI containers get the primary text colour as background. createPlayer has just set it
        // to transparent.
        if (getState() == State.MINI) {
            setBackgroundColor(
                    ResourcesCompat.getColor(getResources(), R.color.textColorPrimary, null));
        }
        return newPlayer;
    }

    /**
     * Returns null when PlayerManager gives no player. In that case no views are added and the
     * fields are left as they are.
     */
    private PlayerClient createPlayer(Fragment fragment, int playerType, RecyclerView recyclerView) {
        PlayerClient newPlayer = PlayerManager.getInstance().createPlayer(fragment, playerType);
        if (newPlayer != null) {
            this.playerClient = newPlayer;

            // Clears any leftover overlays, such as error or end views, so the new player view is
            // the first child.
            removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.bottomMargin = progressHeight;
            if (newPlayer.getType() == 1) {
                // Type 1 player views get -2dp side margins, so they reach slightly past both
                // edges.
                params.leftMargin = params.rightMargin = DimensionUtils.dpToPx(getContext(), -2);
            }
            addView(newPlayer.getPlayerView(), params);

            //add ProgressView
            if (progressView == null) {
                // Created once and reused for later players. A maximum of 1000 matches the
                // permille values from toProgressPermille.
                progressView = PlayerProgressView.create(this);
                progressView.setMaxProgress(1000);
            }

            if (progressView.getParent() == null) {
                FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                progressParams.gravity = Gravity.BOTTOM;
                addView(progressView, progressParams);
            }
            // Stays hidden until the loading overlay ends or the controls hide.
            progressView.setVisibility(View.GONE);

            newPlayer.getPlayerView().bringToFront();
            newPlayer.getPlayerView().setVisibility(View.VISIBLE);
            bringToFront();
            setPlayerContainerVisibility(VISIBLE);
            setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
            newPlayer.setFullScreenMode(PlayerClient.FullScreenModel.FULLSCREEN_FLAG_DIALOG);
            // After startPlay's closePlayer the held list is null, so the argument is normally
            // taken here.
            this.recyclerView = this.recyclerView == null ? recyclerView : this.recyclerView;
            if (this.recyclerView != null) {
                // setOnScrollListener replaces the list's single listener slot, and closePlayer
                // sets it back to null.
                this.recyclerView.setOnScrollListener(scrollListener);
            }
            // Moves to 0 until playVideo places the container. playVideo uses the saved value when
            // it has no card view.
            savedTranslationY = getTranslationY();
            setTranslationY(0);
            return newPlayer;
        }

        return null;
    }

    /**
     * Reattaches the player view after dialog full screen may have moved it to another parent.
     * With no player, the container is closed instead.
     */
    public void restorePlayer() {

        if (playerClient == null) {
            closePlayer(CloseReason.UNKNOWN_ERROR, true);
        } else {
            // Status is read before the view moves. A player with status 3 is played again after
            // it.
            final int lastPlayStatus = playerClient.getPlayStatus();
            ViewParent parent = playerClient.getParent();
            if (parent != this) {
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(playerClient.getPlayerView());
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.bottomMargin = progressHeight;
                if (playerClient.getType() == 1) {
                    params.leftMargin = params.rightMargin = DimensionUtils.dpToPx(getContext(), -2);
                }
                // The same layout as in createPlayer, so the view keeps its margins above the
                // progress bar.
                addView(playerClient.getPlayerView(), params);
            }
            playerClient.getPlayerView().setVisibility(VISIBLE);
            setPlayerContainerVisibility(VISIBLE);
            // Puts back the position saved when the player was created or when landscape began.
            setTranslationY(savedTranslationY);
            if (lastPlayStatus == 3) {
                playerClient.play();
            }
            // addView put the player view on top, so a visible close button must be raised again
            // to stay clickable.
            if (closeButton != null && closeButton.getVisibility() == VISIBLE) {
                closeButton.bringToFront();
            }

        }

    }

    public boolean isPlayingVideo(Video item) {
        // Compares by reference, so an equal but different Video instance does not match.
        return currentVideo == item;
    }

    public Video getVideoData() {
        return currentVideo;
    }

    public boolean isLoadingShown() {
        return videoLoadingView != null && videoLoadingView.getVisibility() == VISIBLE;
    }

    /**
     * Requires startPlay to have created a player; otherwise it returns false. isRestore skips the
     * click report and keeps an ongoing loading overlay. offset is added to the card's Y. Returns
     * true once the video is bound.
     */
    public boolean playVideo(Video item, View cardView, float offset, boolean isRestore) {
        // Any deferred close from an earlier full screen exit is dropped when a new video starts.
        pendingClose = false;
        closeReason = null;
        if (item == null) {
            return false;
        }
        if (hasPlayer()) {
            currentVideo = item;
            final int playerType = playerClient.getType();
            // The player surface stays hidden until the loading overlay ends, and onLoadingEnd
            // shows it again.
            playerClient.setPlayerVisibility(View.GONE);

            if (!isRestore) {
                // must reset ...
                ensureLoadingView();
                videoLoadingView.setWatchingNum(currentVideo.viewCount);
                videoLoadingView.reset();

                // Type 2 players get no loading overlay, and listeners are told the overlay is
                // gone.
                if (playerType == 2) {
                    videoLoadingView.setVisibility(View.GONE);
                    videoLoadingView.reset();
                    notifyOverlayVisibility(GONE);
                } else {
                    videoLoadingView.setVisibility(VISIBLE);
                    videoLoadingView.bringToFront();
                    videoLoadingView.dismiss();
                    notifyOverlayVisibility(VISIBLE);
                }
            } else {
                if (playerType != 2) {
                    ensureLoadingView();
                    videoLoadingView.setVisibility(VISIBLE);
                    videoLoadingView.bringToFront();
                    // On restore, dismiss is called only when the overlay does not report that it
                    // is already loading.
                    if (!videoLoadingView.isLoading()) {
                        videoLoadingView.dismiss();
                    }
                    notifyOverlayVisibility(VISIBLE);
                } else {
                    playerClient.setPlayerVisibility(View.VISIBLE);
                }
            }

            if (!isRestore) {
                // The returned record is kept until closePlayer reports it.
                operationData = ReportHelper.reportVideoClicked(operationData, item, playerClient);
            }

            setPlayerContainerVisibility(VISIBLE);
            if (cardView != null) {
                if (recyclerView == null) {
                    setTranslationY((cardView.getY() + offset));
                } else {
                    // Card Y is relative to the list, so the list's top is added to reach the
                    // parent's coordinates. For example, card Y 250, list top 120 and offset 0
                    // give 370.
                    setTranslationY((cardView.getY() + recyclerView.getTop() + offset));
                }
            } else {
                // Without a card, the saved translation is used only if it is positive. Otherwise
                // the container keeps its current position.
                if (savedTranslationY > 0) {
                    setTranslationY(savedTranslationY);
                }
                LogUtil.logVerbose(TAG, "card view be null, can not set translation");
            }

            if (recyclerView != null) {
                recyclerView.setOnScrollListener(scrollListener);
                if (cardView != null) {
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION when the view is
                    // not a child of this list.
                    this.playPosition = recyclerView.getChildAdapterPosition(cardView);
                }
            }

            // These three callbacks tie player events to the full screen, loading and progress
            // handling above.
            playerClient.addFullScreenListener(fullScreenListener);
            playerClient.addPlaybackEventListener(playbackListener);
            playerClient.addControlVisibilityListener(visibilityChangeListener);
            playerClient.setVideo(item);


            // add Close Video Player Button
            closeButton = new ImageView(getContext());
            closeButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            closeButton.setImageResource(R.mipmap.ic_player_close);
            FrameLayout.LayoutParams lp = createCloseParams();
            addView(closeButton, lp);

            // The close button is shown only when restoring in MINI state. Otherwise
            // setCloseBtnEnable or showPlayError reveal it later.
            if (isRestore && getState() == CardPlayerContainer.State.MINI) {
                closeButton.setVisibility(VISIBLE);
            } else {
                closeButton.setVisibility(GONE);
            }
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ClosePressedListener returning true takes over the click. Otherwise the
                    // player closes as a back press, through the same path used elsewhere.
                    boolean closeHandled = false;
                    if (closePressedListener != null) {
                        closeHandled = closePressedListener.isCloseHandled(CardPlayerContainer.this);
                    }

                    if (!closeHandled) {
                        closeWithReason(CardPlayerContainer.this,
                                CloseReason.BACK_PRESSED);
                    }
                }
            });
            return true;
        } else {
            LogUtil.logInfo(TAG, "player no installed");
        }
        return false;
    }

    /**
     * A 32dp square pinned to the top right corner.
     */
    private LayoutParams createCloseParams() {
        int w = DimensionUtils.dpToPx(getContext(), 32);
        FrameLayout.LayoutParams lp = new LayoutParams(w, w);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        return lp;
    }

    /**
     * Inflates the overlay once and adds it again whenever removeAllViews has detached it. The
     * -1dp top margin shifts it up by one pixel's worth of dp.
     */
    private void ensureLoadingView() {

        if (videoLoadingView == null) {
            videoLoadingView = VideoLoadingView.inflate(this);
            videoLoadingView.setOnLoadingEndListener(new VideoLoadingView.LoadingEndListener() {
                @Override
                public void onLoadingEnd() {
                    if (videoLoadingView != null) {
                        videoLoadingView.setVisibility(GONE);
                    }
                    if (playerClient != null) {
                        playerClient.setPlayerVisibility(View.VISIBLE);
                    }
                    setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
                    showProgressAndUpdate();
                    notifyOverlayVisibility(GONE);
                }
            });
        }
        if (videoLoadingView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            lp.topMargin = -DimensionUtils.dpToPx(getContext(), 1);
            addView(videoLoadingView, lp);
        }
    }

    /**
     * Both the single listener and the listener list are told, in that order.
     */
    private void notifyVisibility(int visibility) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
        if (visibilityListeners != null) {
            for (VisibilityListener listener : visibilityListeners) {
                listener.onVisibilityChanged(visibility);
            }
        }
    }

    private void notifyOverlayVisibility(int visibility) {
        if (visibilityListener != null) {
            visibilityListener.onOverlayVisibilityChanged(visibility);
        }
        if (visibilityListeners != null) {
            for (VisibilityListener listener : visibilityListeners) {
                listener.onOverlayVisibilityChanged(visibility);
            }
        }
    }

    private void showProgressAndUpdate() {
        if (progressView != null) {
            progressView.setVisibility(VISIBLE);
        }
        if (progressView != null && playerClient != null) {
            updateProgress();
        }
    }

    /**
     * Acts only while the bar is visible and a player exists. Type 2 stops polling. Other types
     * set played and buffered permille, then post the next tick one second later unless the play
     * status is 1. removeCallbacks runs first, so ticks never stack.
     */
    private void updateProgress() {
        if (progressView != null && progressView.getVisibility() == VISIBLE && playerClient != null) {
            int playerType = playerClient.getType();
            if (playerType == 2) {
                removeCallbacks(updateProgressTask);
            } else {
                long position = playerClient.getCurrentPosition();
                progressView.setProgress(toProgressPermille(position));
                position = playerClient.getBufferedPosition();
                progressView.setBufferProgress(toProgressPermille(position));

                removeCallbacks(updateProgressTask);
                int playState = playerClient.getPlayStatus();
                if (playState != 1) {
                    postDelayed(updateProgressTask, 1000);
                }
            }
        }
    }

    private void hideProgress() {
        removeCallbacks(updateProgressTask);
        if (progressView != null) {
            progressView.setVisibility(GONE);
        }
    }

    /**
     * Scales a position to 0–1000 of the player's duration. For example, 45000 of 180000 gives
     * 250. A zero duration or no player gives 0, which avoids dividing by zero.
     */
    private int toProgressPermille(long duration) {
        int permille = 0;
        if (this.playerClient != null) {
            long realDuration = this.playerClient.getDuration();
            if (realDuration != 0) {
                permille = (int) ((1000 * duration) / realDuration);
            }
        }
        return permille;
    }

    public void moveTo(float translationY) {
        setTranslationY(translationY);
    }

    public PlayerClient getCurrentPlayer() {
        return this.playerClient;
    }

    public boolean hasPlayer() {
        return this.playerClient != null;
    }

    public boolean isVisibleNow() {
        return getVisibility() == VISIBLE;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setPendingClose(boolean pendingClose, CloseReason reason) {
        this.pendingClose = pendingClose;
        this.closeReason = reason;
    }

    public boolean isPendingClose() {
        return pendingClose;
    }


    /**
     * Toggles only while flagged full screen. The full screen listener then receives false and
     * reattaches or closes the player.
     */
    public void exitFullScreen() {
        if (this.playerClient != null && fullScreen) {
            this.playerClient.toggleFullScreen();
        }
    }

    public void pausePlayer() {
        if (this.playerClient != null) {
            this.playerClient.pause();
        }
    }

    public void setPlayerContainerVisibility(int visibility) {
        // Only VISIBLE and GONE are passed on. INVISIBLE or any other value is ignored and not
        // reported to listeners.
        if (visibility == View.VISIBLE || visibility == View.GONE) {
            setVisibility(visibility);
            notifyVisibility(visibility);
        }


    }

    public void closePlayer(CloseReason reason, boolean reportOperation) {
        // Reports before the player is closed, because ReportHelper.report reads the player. The
        // record is dropped even when nothing was reported.
        if (reportOperation) {
            if (operationData != null && playerClient != null) {
                ReportHelper.report(operationData, playerClient);
            }
            operationData = null;
        }
        removeCallbacks(updateProgressTask);
        if (playerClient != null) {

            // The player is closed before its view and listeners are removed, so it still has both
            // while it shuts down.
            playerClient.closeWithReason(reason);

            removeView(playerClient.getPlayerView());
            playerClient.removeFullScreenListener(fullScreenListener);
            playerClient.removePlaybackEventListener(playbackListener);
        }
        playerClient = null;

        // The list keeps no reference to this container, and a later start can attach to a
        // different list.
        if (recyclerView != null) {
            recyclerView.setOnScrollListener(null);
            recyclerView = null;
        }

        if (videoLoadingView != null) {
            videoLoadingView.reset();
        }
        // Also detaches the progress bar, loading overlay, close button and any error or end view.
        // Later calls add them back when needed.
        removeAllViews();
        setPlayerContainerVisibility(GONE);
        pendingClose = false;
        closeReason = null;

        playEndView = null;
        playErrorView = null;
    }

    /**
     * Empties the handler and visibility-listener lists. The single visibilityListener set by
     * setVisibilityListener stays.
     */
    public final void clearListeners() {
        if (scrollHandlers != null) {
            scrollHandlers.clear();
            scrollHandlers = null;
        }
        if (visibilityListeners != null) {
            visibilityListeners.clear();
            visibilityListeners = null;
        }
    }

    public boolean isPlayEndShown() {
        return isVisibleNow()
                && playEndView != null && playEndView.getRoot().getVisibility() == VISIBLE;
    }

    public boolean isPlayErrorShown() {
        return isVisibleNow()
                && playErrorView != null && playErrorView.getRoot().getVisibility() == VISIBLE;
    }

    /**
     * The video is read first, then the current player is closed and reported. The container is
     * shown again with an error binding built from that video. Always returns true.
     */
    public boolean showPlayError(PlayError playError, RecyclerView recyclerView) {

        Video video = getVideoData();
        closeWithReason(this, PlayerClient.CloseReason.PLAY_ERROR);
        final State state = getState();
        if (state == State.MINI) {
            // MINI containers also show a toast, since the small error view may be hard to read.
            ToastUtils.show(R.string.toast_player_error_mini);
        }
        setPlayerContainerVisibility(VISIBLE);
        if (state == State.MINI) {
            setBackgroundColor(
                    ResourcesCompat.getColor(getResources(), R.color.textColorPrimary, null));
        } else {
            setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
        }

        playErrorView = PlayErrorView.inflateBinding(CardPlayerContainer.this);
        playErrorView.setItem(new CategoryItem(playError, video));
        playErrorView.setHandler(new CategoryClickHandler(CardPlayerContainer.this));

        // Falls back to the argument when no list is held, as after the close above, so the error
        // view keeps following scrolls.
        this.recyclerView = this.recyclerView == null ? recyclerView : this.recyclerView;
        if (this.recyclerView != null) {
            this.recyclerView.setOnScrollListener(scrollListener);
        }

        if (state == State.MINI) {
            // must add close button ...
            if (closeButton != null && closeButton.getParent() == null) {
                FrameLayout.LayoutParams lp = createCloseParams();
                addView(closeButton, lp);
                closeButton.bringToFront();
            } else if (closeButton != null) {
                closeButton.bringToFront();
            }
        }
        return true;
    }

    public void showPlayEnd(Video video, RecyclerView recyclerView) {
        final State state = getState();
        // Only NORMAL containers show the end view. The player is not closed, and the binding is
        // inflated over it.
        if (state != State.NORMAL) return;

        setPlayerContainerVisibility(VISIBLE);
        setBackgroundColor(getResources().getColor(R.color.transparent));

        playEndView = VideoPlayEndView.inflateBinding(CardPlayerContainer.this);
        playEndView.setItem(new PlayEndReplayAction(video));
        playEndView.setHandler(new PlayEndCloseAction(CardPlayerContainer.this));

        this.recyclerView = this.recyclerView == null ? recyclerView : this.recyclerView;
        if (this.recyclerView != null) {
            this.recyclerView.setOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.logVerbose(TAG, "onConfigurationChanged ");
        LogUtil.logDebug("Debug", "CardPlayer onConfigurationChanged old:"
                + fullScreen + ";new:" + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
        // Landscape saves the card position and moves to 0 so the full screen view starts at the
        // top. Portrait restores the saved position.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen = true;
            savedTranslationY = getTranslationY();
            setTranslationY(0);
        } else {
            fullScreen = false;
            setTranslationY(savedTranslationY);
        }
        LogUtil.logVerbose(TAG, "onConfigurationChanged isFullScreen=" + fullScreen);
    }

    public void setDetachPlayerWhenScrollOut(boolean detach) {
        this.detachWhenScrollOut = detach;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        // Outside full screen, the height is exact at width / aspectRatio plus the progress bar.
        // For a width of 1080 px this gives 607 px plus progressHeight, while the width spec is
        // passed on unchanged.
        if (!fullScreen) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = (int) (width / aspectRatio);
            height += progressHeight;
            LogUtil.logVerbose(TAG, "onMeasure no fullscreen ... width:" + width + ";height:" + height);
            width = widthMeasureSpec;
            height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            // The screen size was read at construction, so it is swapped here to fill the
            // landscape screen exactly.
            width = screenHeight;
            height = screenWidth;
            LogUtil.logVerbose(TAG, "onMeasure fullscreen ... width:" + width + ";height:" + height);
            width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(width, height);
    }

    /**
     * Touches on this container scroll the recyclerView below it through nested scrolling.
     */
    private final int[] nestedScrollConsumed = new int[2];
    private final int[] nestedScrollOffset = new int[2];
    /**
     * Set on ACTION_DOWN from the first pointer.
     */
    private int activePointerId = -1;

    /**
     * Drags on the player scroll the list underneath when scrolling is allowed. The event then
     * still goes to the children, so the player controls keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops ancestors from intercepting, so this view keeps the gesture even while the list
        // scrolls.
        requestDisallowInterceptTouchEvent(true);

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        // Raw screen Y is used because the container moves with the list. Coordinates local to
        // this view would shift during the drag.
        int rawY = (int) ev.getRawY();
        if (isScrollable()) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = rawY;
                    startTouchY = rawY;
                    activePointerId = ev.getPointerId(0);
                    // Touching down stops a fling, as touching the list itself would.
                    if (recyclerView != null &&
                            recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        LogUtil.logVerbose(TAG, "stop Scroll ");
                        recyclerView.stopScroll();
                    }
                    if (recyclerView != null) {
                        recyclerView.startNestedScroll(
                                ViewCompat.SCROLL_AXIS_VERTICAL);

                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A finger moving down gives a positive dy. scrollBy(0, -dy) then moves the
                    // list content down with the finger. For example, 500 → 520 gives dy 20 and
                    // scrollBy(0, -20).
                    int dy = rawY - lastTouchY;

                    if (recyclerView != null) {
                        // Nested scrolling parents get the first share of the movement. Their
                        // window offset is added to dy, and the event is moved by what they
                        // consumed.
                        if (recyclerView.dispatchNestedPreScroll(
                                0, -dy,
                                nestedScrollOffset, nestedScrollConsumed)) {

                            dy += nestedScrollOffset[1];
                            ev.offsetLocation(0, nestedScrollConsumed[1]);
                        }
                        // This scroll triggers scrollListener.onScrolled, which moves the
                        // container with its card.
                        recyclerView.scrollBy(0, -dy);
                    }
                    lastTouchY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                    resetTouchState();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    resetTouchState();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    private void resetTouchState() {
        if (recyclerView != null) {
            recyclerView.stopNestedScroll();
        }
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
        // Cleared with 0, so the next ACTION_DOWN must set both values before any move is
        // measured.
        startTouchY = lastTouchY = 0;
    }

    private boolean isScrollable() {
        // Dragging and list following both stop in full screen or when scrolling has been
        // disabled.
        return !fullScreen && scrollEnabled;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnabled = scrollEnable;
    }

    /**
     * Animates the container's translationY to the given value.
     */
    public void animateToTop(int targetTranslationY) {
        // The start value is stored in animStartTranslationY, and the animator begins from the
        // current translation over 300 ms.
        animStartTranslationY = getTranslationY();
        float targetY = targetTranslationY;
        LogUtil.logVerbose(TAG, "animScrollToTop cur translationY=16843555 targetY=" + targetY);
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(this, TRANSLATION_Y,
                targetY);
        objAnim.setDuration(300);
        objAnim.start();
    }

    /**
     * Same 300 ms animation as animateToTop, without saving the start value.
     */
    public void animateTo(int translationY) {
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(this, TRANSLATION_Y,
                translationY);
        objAnim.setDuration(300);
        objAnim.start();
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * The list is created on first use. The same listener can be added more than once and is then
     * told once per entry.
     */
    public void addVisibilityListener(VisibilityListener listener) {
        if (visibilityListeners == null) {
            visibilityListeners = new ArrayList<>();
        }
        visibilityListeners.add(listener);
    }

    public void removeVisibilityListener(VisibilityListener listener) {
        if (visibilityListeners != null) {
            visibilityListeners.remove(listener);
        }
    }

    public void setOnRePlayListener(RePlayListener onRePlayListener) {
        this.rePlayListener = onRePlayListener;
    }


    public void setOnCheckPlayerPositionCallback(PlayerPositionCallback callback) {
        this.playerPositionCallback = callback;
    }

    public void addScrollHandler(ScrollHandler scrollHandler) {
        if (scrollHandlers == null) {
            scrollHandlers = new ArrayList<>();
        }
        scrollHandlers.add(scrollHandler);
    }

    public void setOnClosePressedListener(ClosePressedListener closePressedListener) {
        this.closePressedListener = closePressedListener;
    }

    /**
     * Only acts on a visible container. In full screen it calls exitFullScreen and reports
     * handled without closing.
     */
    public static boolean tryCloseWithReason(CardPlayerContainer playerContainer, CloseReason reason) {
        boolean handled = false;
        if (playerContainer != null && playerContainer.isVisibleNow()) {
            if (playerContainer.isFullScreen()) {
                playerContainer.exitFullScreen();
                handled = true;

            } else {
                // Outside full screen, this matches closeWithReason, including its need for a
                // current player.
                handled = closeWithReason(playerContainer, reason);
            }
        }
        return handled;
    }

    /**
     * Acts only with a current player on a visible container, and returns false otherwise. In full
     * screen it requests the exit first. A type 2 player is then marked pending and closed later
     * by fullScreenListener with this reason. Other players close and report right away.
     */
    public static boolean closeWithReason(CardPlayerContainer playerContainer, CloseReason reason) {
        boolean handled = false;
        if (playerContainer != null && playerContainer.getCurrentPlayer() != null
                && playerContainer.isVisibleNow()) {
            if (playerContainer.isFullScreen()) {
                playerContainer.exitFullScreen();
                // live player closes once full screen has been left
                if(playerContainer.getCurrentPlayer().getType() == 2){
                    playerContainer.setPendingClose(true, reason);
                    return true;
                }
            }
            playerContainer.closePlayer(reason, true);
            handled = true;
        }
        return handled;
    }

    public static boolean isVisibleIn(CardPlayerContainer playerContainer) {
        return playerContainer != null
                && playerContainer.isVisibleNow();
    }


    public static boolean isPlayEndShownIn(CardPlayerContainer playerContainer) {
        return playerContainer != null
                && playerContainer.isPlayEndShown();
    }

    public static boolean isPlayErrorShownIn(CardPlayerContainer playerContainer) {
        return playerContainer != null
                && playerContainer.isPlayErrorShown();
    }

    /**
     * Hidden containers are not animated. The target is passed through to animateToTop as a
     * translationY value.
     */
    public static void animateContainerTo(CardPlayerContainer playerContainer, int top) {
        if (playerContainer != null
                && playerContainer.isVisibleNow()) {
            playerContainer.animateToTop(top);
        }
    }


    public static void animateContainerTranslation(CardPlayerContainer playerContainer,
                                                   int translationY) {
        if (playerContainer != null
                && playerContainer.isVisibleNow()) {
            playerContainer.animateTo(translationY);
        }
    }

    public static void showPlayEndFor(CardPlayerContainer container, Video item, RecyclerView list) {
        // A null container or video is ignored. A null list is allowed and falls back to the held
        // one.
        if (container != null && item != null) {
            container.showPlayEnd(item, list);
        }
    }

    public static void setScrollEnabledFor(CardPlayerContainer playerContainer, boolean enabled) {
        if (playerContainer != null) {
            playerContainer.setScrollEnable(enabled);
        }
    }


    /**
     * Asked when the list becomes idle in NORMAL state. The returned value is only logged.
     */
    public interface PlayerPositionCallback {
        boolean checkPlayerPosition(Video video, float translationY);
    }

    /**
     * onDetachScroll is called while the card is visible and detaching is off, and false lets the
     * container follow the scroll. onScrollHandled is called once the card is gone, and any true
     * keeps the player open.
     */
    public interface ScrollHandler {
        boolean onDetachScroll(CardPlayerContainer view, Video video, float scrollY, int dy);

        boolean onScrollHandled(CardPlayerContainer view, int dy);
    }

    /**
     * onVisibilityChanged follows setPlayerContainerVisibility. onOverlayVisibilityChanged follows
     * the loading overlay being shown or hidden.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);

        void onOverlayVisibilityChanged(int visibility);
    }


    /**
     * Receives the video from an item long-click or a video selection.
     */
    public interface RePlayListener {
        void onReplay(Video video);
    }

    /**
     * Returning true stops the close button from closing the player.
     */
    public interface ClosePressedListener {
        boolean isCloseHandled(CardPlayerContainer view);
    }
}
