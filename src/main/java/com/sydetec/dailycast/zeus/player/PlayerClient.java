/*
 * Abstract base for a video player view that a fragment hosts. attach stores the fragment, builds
 * the content from either a layout resource or a created view, and then hands itself to
 * initPlayer. Subclasses report playback, progress, loading and error events through the callbacks
 * here. Each callback passes the event to one settable listener and then to an optional list of
 * added ones. A one-shot timeout is posted on the main thread by postTimeout and withdrawn by
 * cancelTimeout or onPause; if it fires, onTimeout is called. Callers set shared state such as the
 * video, start position, full-screen mode and play status, and subclasses read it.
 */
package com.sydetec.dailycast.zeus.player;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.sydetec.dailycast.module.base.async.AsyncHandlerThread;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.callback.PlayerEvents;
import com.sydetec.dailycast.zeus.player.callback.ProgressListener;
import com.sydetec.dailycast.zeus.player.exception.PlayError;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class PlayerClient extends FrameLayout implements ProgressListener, PlayerEvents, PlayerEvents.LoadingListener, PlayerEvents.ErrorHandler, PlayerEvents.ControlListener {

    /**
     * Reasons passed to closeWithReason and close; this class only defines them and leaves their
     * handling to subclasses.
     */
    public enum CloseReason {
        SLIDE_OUT, UNKNOWN_ERROR, BACK_PRESSED, REFRESH_DATA,
        ON_PAUSE, NEW_PLAY, PLAY_END, SWITCH_TAB,
        PLAY_ERROR, PLAY_ERROR_SWITCH, ENTER_COMMENT, EXIT_COMMENT, ENTER_SEE_ALL
    }

    protected Video video;
    protected boolean autoPlay;
    /**
     * Set by the window attach and detach callbacks, and combined with the fragment's added state
     * in isDetached.
     */
    private boolean detached;
    protected boolean loaded = false;
    protected boolean enableFullScreen = true;

    private Fragment holderFragment;

    /**
     * save from holder fragment
     */
    private FragmentActivity holderActivity;
    /**
     * Milliseconds, as set by setStartPlayPosition; only subclasses read it.
     */
    protected int startPlayPosition;
    /**
     * Single listener, notified before the listed ones in each dispatch method below.
     */
    private ControlListener playbackEventListener;
    private LoadingListener fullScreenListener;
    /**
     * Both lists are created on the first add and may be null, which is why every dispatch method
     * checks them before iterating.
     */
    private List<ControlListener> playbackEventListeners;
    private List<LoadingListener> fullScreenListeners;

    private PlayerEvents.ErrorHandler playErrorListener;

    public PlayerClient(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * A non-zero layout resource wins and is inflated straight into this view; otherwise
     * createPlayerView must return a view, or an IllegalStateException is thrown. In both branches
     * initPlayer runs last, once the content exists.
     */
    private void inflateView() {
        if (getLayoutResId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        } else {
            View playerView = createPlayerView();
            if (playerView == null) {
                throw new IllegalStateException("getLayoutResId or createPlayerView must Override once");
            }

            // addView throws if the child already has a parent, so the old parent is emptied
            // first; this removes every child of that parent, not only the player view.
            ViewParent pv = playerView.getParent();
            if (pv != null) {
                if (pv instanceof ViewGroup) {
                    LogUtil.logInfo("DailyCastYouTubePlayer", "playerView has exist, remove ....");
                    ((ViewGroup) pv).removeAllViews();
                }
            }

            addView(playerView, getDefaultLayoutParams());
        }

        initPlayer(this);
    }

    /**
     * Fills this frame in both directions and centers the child.
     */
    private FrameLayout.LayoutParams getDefaultLayoutParams() {
        FrameLayout.LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * Call PlayerClient by this method
     */
    public final void attach(Fragment fragment) {
        // The fragment is stored before inflating so that initPlayer and subclass code can already
        // reach it through getHolderFragment.
        holderFragment = fragment;
        inflateView();
    }

    public final View getPlayerView() {
        return this;
    }

    /**
     * Caches the activity on the first non-null lookup. With no fragment, or a fragment not yet in
     * an activity, it returns null and tries again on the next call.
     */
    protected final FragmentActivity getHolderActivity() {
        if (holderActivity == null && holderFragment != null) {
            holderActivity = holderFragment.getActivity();
        }

        return holderActivity;
    }

    protected final Fragment getHolderFragment() {
        return holderFragment;
    }

    /**
     * bindVideo runs only when no video was held before; later calls just replace the field
     * without rebinding. A first call with null still triggers bindVideo.
     */
    public final void setVideo(Video video) {
        if (this.video == null) {
            this.video = video;
            bindVideo();
        } else {
            this.video = video;
        }
    }

    public final Video getVideo() {
        return video;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    protected boolean isLoaded() {
        return loaded;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Neither flag is reset in this class, so each instance posts at most once and cancels at most
     * once.
     */
    private boolean timeoutPosted;
    private boolean timeoutCancelled;
    /**
     * Delay handed to postDelayedOnMain; with zero the runnable is posted without delay.
     */
    private long timeout = 0;// no timeout delay play

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // This guard covers a run that was already dequeued when cancelTimeout was called.
            // onTimeout receives the timeout that was used as the delay.
            if (!timeoutCancelled && timeoutPosted) {
                onTimeout(timeout);
            }
        }
    };

    /**
     * Reads timeout at posting time, so setTimeout must come first; a second call does nothing.
     */
    protected final void postTimeout() {
        if (!timeoutPosted) {
            timeoutPosted = true;
            AsyncHandlerThread.getInstance().postDelayedOnMain(timeoutRunnable, timeout);
        }
    }

    /**
     * Also called from onPause. After a cancel, a later postTimeout still posts, but the runnable
     * sees timeoutCancelled and skips onTimeout.
     */
    protected final void cancelTimeout() {
        if (!timeoutCancelled) {
            timeoutCancelled = true;
            AsyncHandlerThread.getInstance().removeFromMain(timeoutRunnable);
        }
    }

    /**
     * Accepts only 1, 2 and 3; for example 0 or 4 throw IllegalArgumentException. PlayerManager
     * calls this before choosing a client.
     */
    public static void validatePostType(int postType) {
        // 2: YouTube, 1: web, 3: engine
        if (postType != 2
                && postType != 1
                && postType != 3) {
            throw new IllegalArgumentException("postType illegal");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared on every reattach, so a view that is added back to a window counts as live
        // again.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    /**
     * A view still in a window counts as detached once its fragment is no longer added; with no
     * fragment, only the window state decides.
     */
    public final boolean isDetached() {
        Fragment holderFragment = getHolderFragment();
        if (holderFragment != null) {
            return !holderFragment.isAdded() || detached;
        }
        return detached;
    }

    public void setEnableFullScreen(boolean enable) {
        this.enableFullScreen = enable;
    }

    public final void setStartPlayPosition(int millisecond) {
        startPlayPosition = millisecond;
    }

    public void setPlaybackEventListener(ControlListener listener) {
        this.playbackEventListener = listener;
    }

    public void setOnPlayErrorListener(ErrorHandler listener) {
        this.playErrorListener = listener;
    }

    /**
     * Duplicates are kept, so a listener added twice gets each event twice; remove drops one
     * occurrence per call.
     */
    public void addPlaybackEventListener(ControlListener listener) {
        if (playbackEventListeners == null) {
            playbackEventListeners = new ArrayList<>();
        }
        playbackEventListeners.add(listener);
    }

    public void removePlaybackEventListener(ControlListener listener) {
        if (playbackEventListeners != null && !playbackEventListeners.isEmpty()) {
            playbackEventListeners.remove(listener);
        }
    }

    public void setOnFullScreenListener(LoadingListener listener) {
        fullScreenListener = listener;
    }

    public void addFullScreenListener(LoadingListener listener) {
        if (fullScreenListeners == null) {
            fullScreenListeners = new ArrayList<>();
        }
        fullScreenListeners.add(listener);
    }

    public void removeFullScreenListener(LoadingListener listener) {
        if (fullScreenListeners != null && !fullScreenListeners.isEmpty()) {
            fullScreenListeners.remove(listener);
        }
    }


    /**
     * Both receive every update passed through onProgress, the single listener first.
     */
    private ProgressListener controlVisibilityListener;
    private List<ProgressListener> controlVisibilityListeners;

    public void setPlaybackControlVisibilityListener(ProgressListener listener) {
        controlVisibilityListener = listener;
    }

    public void addControlVisibilityListener(ProgressListener listener) {
        if (controlVisibilityListeners == null) {
            controlVisibilityListeners = new ArrayList<>();
        }
        controlVisibilityListeners.add(listener);
    }

    /**
     * Because this is final, subclasses report progress by calling it, and the fan-out order
     * cannot be changed: first the single listener, then the listed ones in insertion order.
     */
    @Override
    public final void onProgress(int current, int duration) {
        if (controlVisibilityListener != null) {
            controlVisibilityListener.onProgress(current, duration);
        }

        if (controlVisibilityListeners != null) {
            for (ProgressListener listener : controlVisibilityListeners) {
                listener.onProgress(current, duration);
            }
        }
    }

    public abstract boolean isPlaying();

    public abstract void toggleFullScreen();

    public abstract boolean closeWithReason(CloseReason reason);

    public abstract int getType();

    public abstract boolean isReady();

    public void setPlayerVisibility(int visibility) {
        setVisibility(visibility);
    }

    public abstract void setControllerEnable(boolean enable);

    public abstract void setControllerViewVisible(boolean visible);

    public abstract long getStartPlayTimeStamp();


    /**
     * Empty by default, as are seekTo and pause; getCurrentPosition and getBufferedPosition return
     * 0 unless overridden.
     */
    public void play() {

    }

    public void seekTo(long seekToTime) {

    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getBufferedPosition() {
        return 0;
    }

    /**
     * Falls back to the video's stored duration narrowed to int, or 0 when no video is set.
     */
    public long getDuration() {
        return video != null ? (int) video.duration : 0;
    }

    public void pause() {

    }

    protected abstract void bindVideo();

    protected abstract void initPlayer(PlayerClient client);

    protected abstract View createPlayerView();

    protected abstract int getLayoutResId();

    protected abstract void onTimeout(long timeout);

    protected abstract void close(CloseReason reason);

    /**
     * Starts at 1. Anyone can read it, but only subclasses or package code can change it, through
     * setPlayStatus.
     */
    protected int playStatus = 1;

    public final int getPlayStatus() {
        return playStatus;
    }

    protected final void setPlayStatus(int status) {
        this.playStatus = status;
    }

    @Override
    public void onPlay() {
        if (playbackEventListener != null) {
            playbackEventListener.onPlay();
        }
        if (playbackEventListeners != null) {
            for (ControlListener listener : playbackEventListeners) {
                listener.onPlay();
            }
        }
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        if (playbackEventListener != null) {
            playbackEventListener.onFullscreenChanged(fullscreen);
        }
        if (playbackEventListeners != null) {
            for (ControlListener listener : playbackEventListeners) {
                listener.onFullscreenChanged(fullscreen);
            }
        }
    }

    @Override
    public void onPause() {
        // Pausing withdraws any pending timeout before the listeners hear about the pause.
        cancelTimeout();

        if (playbackEventListener != null) {
            playbackEventListener.onPause();
        }

        if (playbackEventListeners != null) {
            for (ControlListener listener : playbackEventListeners) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onBuffering() {
        if (playbackEventListener != null) {
            playbackEventListener.onBuffering();
        }
        if (playbackEventListeners != null) {
            for (ControlListener listener : playbackEventListeners) {
                listener.onBuffering();
            }
        }
    }

    /**
     * Unlike the other events, the listed listeners are called later through post on this view's
     * queue, while the single listener is called at once. The single listener therefore runs
     * first, and the listed ones see the completion only after this call returns.
     */
    @Override
    public void onComplete() {
        if (playbackEventListener != null) {
            playbackEventListener.onComplete();
        }

        if (playbackEventListeners != null) {
            for (final ControlListener listener : playbackEventListeners) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                });
            }
        }
    }

    @Override
    public void onRelease() {
        if (playbackEventListener != null) {
            playbackEventListener.onRelease();
        }
        if (playbackEventListeners != null) {
            for (ControlListener listener : playbackEventListeners) {
                listener.onRelease();
            }
        }
    }

    protected boolean fullScreen;

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void onFullScreenStateChanged(boolean start) {
        // Stored first so that isFullScreen already reports the new state inside listener
        // callbacks.
        fullScreen = start;
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenStateChanged(start);
        }

        if (fullScreenListeners != null) {
            for (LoadingListener listener : fullScreenListeners) {
                listener.onFullScreenStateChanged(start);
            }
        }

        // The holder fragment is notified last, and only if it implements LoadingListener.
        Fragment holderFragment = getHolderFragment();
        if (holderFragment != null && holderFragment instanceof LoadingListener) {
            ((LoadingListener) holderFragment).onFullScreenStateChanged(start);
        }
    }

    @Override
    public boolean handleError(PlayError error, Object... extras) {
        // Returns false when no error listener is set, which reports the error as not handled.
        return playErrorListener != null && playErrorListener.handleError(error, extras);
    }

    /**
     * 全屏播放模式
     */
    public static enum FullScreenModel {
        FULLSCREEN_FLAG_DIALOG,
        FULLSCREEN_FLAG_CUSTOM,
        FULLSCREEN_FLAG_FIT_ORIENTATION
    }

    /**
     * Dialog mode unless setFullScreenMode picks another.
     */
    private FullScreenModel fullScreenModel = FullScreenModel.FULLSCREEN_FLAG_DIALOG;

    public final void setFullScreenMode(FullScreenModel model) {
        fullScreenModel = model;
    }

    public final FullScreenModel getCurrentFullScreenModel() {
        return fullScreenModel;
    }

    /**
     * Codes 0 to 3 map to play start, play end, fullscreen and play error actions for the current
     * video. Only code 3 forwards extra, and any other code sends nothing.
     */
    public void reportEvent(int event, String extra) {
        switch (event) {
            case 0:
                Statics.onActionEvent("video", "play_start",
                        null, video);
                break;
            case 1:
                Statics.onActionEvent("video", "play_end",
                        null, video);
                break;
            case 2:
                Statics.onActionEvent("video", "fullscreen",
                        null, video);
                break;
            case 3:
                Statics.onActionEvent("video", "play_error",
                        extra, video);
                break;
        }
    }
}
