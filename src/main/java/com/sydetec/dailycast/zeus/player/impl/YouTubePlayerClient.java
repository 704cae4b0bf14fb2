/*
 * Runs a YouTube Android Player API fragment inside a container view and turns its callbacks into
 * PlayerClient lifecycle hooks, play-status codes and numeric events. createPlayerView builds a
 * FrameLayout that carries containerId, and initPlayer places a YouTubePlayerHelper fragment in it
 * and registers this client for initialization. Whichever of bindVideo or onInitializationSuccess
 * runs second loads the stored videoId. Lifecycle hooks send numeric events to handleEvent, which
 * records load timings, reports first play, buffering, completion and errors, and on exit calls
 * close to send a summary report. closeWithReason reports first and only then releases the player,
 * so the final position can still be read.
 */
package com.sydetec.dailycast.zeus.player.impl;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.sydetec.dailycast.statics.ReportHelper;
import com.sydetec.dailycast.zeus.model.ErrorMessage;
import com.sydetec.dailycast.zeus.model.ErrorType;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.callback.PlayerCallbacks;
import com.sydetec.dailycast.zeus.player.exception.PlayError;
import com.sydetec.dailycast.zeus.player.ui.YouTubePlayerHelper;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器控制
 */

public final class YouTubePlayerClient extends PlayerClient implements YouTubePlayer.OnInitializedListener {

    /**
     * The base constructor runs before the check. Zero or negative ids are rejected, because the
     * id is later assigned to the created container and used as the target of the fragment
     * transaction.
     */
    public YouTubePlayerClient(Context context, int containerId) {
        super(context);
        this.containerId = containerId;
        if (containerId <= 0) {
            throw new IllegalArgumentException("containerId not support");
        }
    }

    /**
     * Fragment that hosts the YouTube view; it is set in initPlayer and dropped in inflateView.
     */
    private YouTubePlayerHelper playerFragment;
    /**
     * Null until onInitializationSuccess, and null again after an initialization failure or a
     * release, which is why every player call checks it first.
     */
    private YouTubePlayer youTubePlayer = null;
    /**
     * Id of the video to load, taken from video.resource.id in bindVideo and reused by
     * onInitializationSuccess when the player arrives later.
     */
    private String videoId = null;
    private long initDuration;//播放器初始化时长
    private long loadDuration;//视频加载时长
    /**
     * Last known positive playback position in milliseconds, kept so that a zero reading or a
     * released player does not lose the position.
     */
    private long lastPosition;
    /**
     * Set once, on the first 65542 event; it drives isReady and stops onTimeout from raising a
     * startup error.
     */
    private boolean started;

    /**
     * Wall-clock time of first play; it stays 0 until then, and close treats 0 as never started.
     */
    private long startPlayTime;
    /**
     * Wall-clock time at which bindVideo began loading; it is the base for every duration computed
     * in handleEvent and close.
     */
    private long loadStartTime;

    private int containerId;
    /**
     * Mirrors the last player style applied, starting true to match the default style.
     */
    private boolean controllerVisible = true;

    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected View createPlayerView() {

        // The context must be a FragmentActivity, or this cast throws. Any view that already
        // carries containerId is detached from its parent, so the new container is the only view
        // with that id.
        View container = ((FragmentActivity) getContext()).findViewById(containerId);
        if (container != null) {
            //如果此播放器还存在就remove了
            LogUtil.logInfo("DailyCastYouTubePlayer", "oldContainer exist, remove... this=" + this);
            ViewParent vp = container.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(container);
            }
        }

        // The fresh container takes the id, so the fragment replace in initPlayer and every later
        // lookup by containerId reach it.
        FrameLayout playerContainer = new FrameLayout(getContext());
        playerContainer.setId(containerId);
        LogUtil.logInfo("DailyCastYouTubePlayer", "createPlayerView create playerContainer and set id =" + containerId);
        return playerContainer;
    }

    @Override
    protected void initPlayer(PlayerClient client) {
        LogUtil.logInfo("DailyCastYouTubePlayer", "onCreated.... this=" + this);
        if (getContext() instanceof FragmentActivity) {
            // Children left in an existing container are cleared before the new fragment is
            // placed.
            ViewGroup exist = (ViewGroup) ((FragmentActivity) getContext()).findViewById(containerId);
            if (exist != null) {
                LogUtil.logInfo("DailyCastYouTubePlayer",
                        "onCreated has exist resId =" + containerId + " view");
                exist.removeAllViews();
            }
            playerFragment = YouTubePlayerHelper.create();
            playerFragment.setInitializedListener(this);

            // The holder fragment's child manager is preferred, so the player fragment follows
            // that fragment's lifecycle; the activity's manager is the fallback.
            FragmentManager fr = null;
            Fragment holderFragment = getHolderFragment();
            if (holderFragment != null) {
                fr = holderFragment.getChildFragmentManager();
            }

            if (fr == null) {
                fr = ((FragmentActivity) getContext()).getSupportFragmentManager();
            }
            // replace swaps out whatever fragment sits in the container, and
            // commitAllowingStateLoss avoids the exception a plain commit raises once the activity
            // state has been saved.
            fr.beginTransaction().replace(containerId, playerFragment, "youtube_player").commitAllowingStateLoss();
        }
        // This runs even when the context is not a FragmentActivity, so a missing YouTube service
        // is still reported as a player error. The timeout set here is armed later by bindVideo.
        checkYouTubeAvailable();
        setTimeout(10000L);
    }

    private void checkYouTubeAvailable() {
        YouTubeInitializationResult result = com.google.android.youtube.player
                .YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext());
        // Any result other than SUCCESS reports event 65548 with an empty message, followed by a
        // player-type error.
        if (result != YouTubeInitializationResult.SUCCESS) {
            // YouTube服务不可用
            handleEvent(65548, new Object[]{});
            handleError(new PlayError(PlayError.TYPE_PLAYER));
        }
    }

    @Override
    protected void bindVideo() {
        LogUtil.logVerbose("DailyCastYouTubePlayer", "loadVideo");
        // Runs only until a load has been issued. If the player is not ready yet, only videoId is
        // stored and loaded stays false, so onInitializationSuccess or a later play performs the
        // load.
        if (!loaded) {
            loadStartTime = System.currentTimeMillis();
            setPlayerVisibility(View.VISIBLE);
            if (video != null && video.resource != null) {
                videoId = video.resource.id;
                if (youTubePlayer != null) {
                    youTubePlayer.loadVideo(videoId);
                    // The resume position is applied right after loadVideo, and onLoaded seeks to
                    // it again once the video is ready.
                    if (startPlayPosition > 0) {
                        youTubePlayer.seekToMillis(startPlayPosition);
                    }
                    setLoaded(true);
                }
            }
            // This also fires when the resource has no id; the error is reported while loaded
            // stays false.
            if (TextUtils.isEmpty(videoId)) {
                handleEvent(65548, new Object[]{});
                handleError(new PlayError(PlayError.TYPE_PLAYER));
            }
            // The timeout is armed only for autoplay, and onTimeout then checks whether playback
            // actually began.
            if (autoPlay) {
                postTimeout();
            }
        }
    }

    @Override
    public void toggleFullScreen() {
        // Requests the opposite of the current state; the change comes back through the fullscreen
        // listener, which is only registered when enableFullScreen was set.
        if (youTubePlayer != null) {
            youTubePlayer.setFullscreen(!isFullScreen());
        }
    }

    @Override
    protected void onTimeout(long timeout) {
        LogUtil.logVerbose("DailyCastYouTubePlayer", "timeoutAction");
        // An error is raised only if playback never started, the player is not playing and the
        // status is not 3. The 65548 report follows only when handleError returns true, so a
        // timeout in fullscreen just leaves fullscreen and reports nothing.
        if (!started && (youTubePlayer == null || !youTubePlayer.isPlaying()) && getPlayStatus() != 3) {
            //视频未准备好的超时
            if (handleError(new PlayError(PlayError.TYPE_PLAYER))) {
                handleEvent(65548, new Object[]{});
            }
        }
    }

    @Override
    public boolean isReady() {
        return started;
    }

    @Override
    public long getStartPlayTimeStamp() {
        return startPlayTime;
    }

    @Override
    public void setEnableFullScreen(boolean enableFullScreen) {
        super.setEnableFullScreen(enableFullScreen);

        // Applies at once when the player exists; otherwise onInitializationSuccess reads
        // enableFullScreen when the player arrives.
        if (youTubePlayer != null) {
            youTubePlayer.setShowFullscreenButton(enableFullScreen);
        }
    }

    @Override
    public void setPlayerVisibility(int visibility) {
        super.setPlayerVisibility(visibility);
        // Also changes the visibility of the container found by containerId, which holds the
        // YouTube fragment.
        View container = findViewById(containerId);
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    @Override
    public void setControllerViewVisible(boolean isVisible) {
        // Without a player the call is dropped and controllerVisible keeps its old value;
        // CHROMELESS hides the YouTube controls.
        if (youTubePlayer != null) {
            this.controllerVisible = isVisible;
            youTubePlayer.setPlayerStyle(isVisible ? YouTubePlayer.PlayerStyle.DEFAULT
                    : YouTubePlayer.PlayerStyle.CHROMELESS);
        }
    }

    @Override
    public void setControllerEnable(boolean enable) {
        this.setControllerViewVisible(enable);
    }

    @Override
    public boolean isPlaying() {
        // YouTube，通过PlayerStyle.DEFAULT与PlayerStyle.CHROMELESS区分
        return controllerVisible;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Storing the player lets bindVideo, play and the other controls reach it.
        this.youTubePlayer = player;

        // 播放器初始化成功
        sendEvent(65537);

        // A restored player keeps its previous video, so loading happens only for a fresh player
        // that already has a videoId from bindVideo.
        if (!wasRestored && !TextUtils.isEmpty(videoId)) {
            LogUtil.logVerbose("DailyCastYouTubePlayer",
                    "onInitializationSuccess loadVideo " + videoId);
            player.loadVideo(videoId);
            setLoaded(true);
            setPlayerVisibility(View.VISIBLE);
        }

        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(String loadedVideoId) {
                onPlay();

                // Seeks to the resume position once the video has loaded, then starts playback.
                if (startPlayPosition > 0) {
                    youTubePlayer.seekToMillis(startPlayPosition);
                    youTubePlayer.play();
                }
            }

            @Override
            public void onAdStarted() {
                onRelease();
            }

            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoEnded() {
                setPlayStatus(5);
                onComplete();
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason error) {
                // Overlay, too-small and not-visible reasons are ignored entirely. All other
                // reasons are reported, and NETWORK_ERROR maps to TYPE_NETWORK.
                if (error != YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY
                        && error != YouTubePlayer.ErrorReason.PLAYER_VIEW_TOO_SMALL
                        && error != YouTubePlayer.ErrorReason.PLAYER_VIEW_NOT_VISIBLE) {

                    handleEvent(65548,
                            new Object[]{"YoutubeSDk Player Play Error msg{" + error
                                    + "}"});
                    // handleError is skipped once the client is detached, although the event is
                    // still reported.
                    if (!isDetached()) {
                        handleError(error == YouTubePlayer.ErrorReason.NETWORK_ERROR
                                ? new PlayError(PlayError.TYPE_NETWORK) : new PlayError(
                                PlayError.TYPE_PLAYER));
                    }
                }

            }
        });
        player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {

            @Override
            public void onPlaying() {
                setPlayStatus(3);
                onPause();
            }

            @Override
            public void onPaused() {
                setPlayStatus(4);
                YouTubePlayerClient.this.onBuffering();
            }

            @Override
            public void onStopped() {
                setPlayStatus(1);
            }

            @Override
            public void onBuffering(boolean isBuffering) {
                setPlayStatus(isBuffering ? 2 : 3);
                YouTubePlayerClient.this.onFullscreenChanged(isBuffering);
            }

            @Override
            public void onSeekTo(int position) {
            }
        });

        // The fullscreen listener is registered only when fullscreen is allowed; otherwise the
        // fullscreen button is hidden.
        if (enableFullScreen) {
            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {

                @Override
                public void onFullscreen(boolean isFullscreen) {
                    YouTubePlayerClient.this.onFullScreenStateChanged(isFullscreen);
                }

            });
        } else {
            player.setShowFullscreenButton(false);
        }
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Clears the player so later calls skip it, then sends 65538, which has no handleEvent
        // case, and reports a player error.
        youTubePlayer = null;

        // 播放器初始化失败
        sendEvent(65538);

        handleError(new PlayError(PlayError.TYPE_PLAYER));
    }

    @Override
    public void play() {
        super.play();
        // Before the first load, play triggers bindVideo; afterwards it resumes the player only
        // when a video id is known.
        if (!loaded) {
            bindVideo();
        } else if (youTubePlayer != null && !TextUtils.isEmpty(videoId)) {
            youTubePlayer.play();
        }
    }

    @Override
    public void seekTo(long position) {
        super.seekTo(position);
        // Negative positions are clamped to 0. seekToMillis takes an int, hence the cast.
        if (position < 0) {
            position = 0;
        }

        if (youTubePlayer != null) {
            youTubePlayer.seekToMillis((int) position);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (youTubePlayer != null) {
            long pos = youTubePlayer.getCurrentTimeMillis();
            // Only positive readings replace the cache, so a player that reports 0 returns the
            // last known position instead.
            if (pos > 0) {
                lastPosition = pos;
            }
        }
        return lastPosition;
    }

    @Override
    public long getBufferedPosition() {
        // YoutubeSDK暂不支持，获取缓冲进度
        return super.getBufferedPosition();
    }

    @Override
    public long getDuration() {
        if (youTubePlayer != null) {
            int duration = youTubePlayer.getDurationMillis();
            // A non-positive reading falls back to the value from the base class.
            if (duration > 0) {
                return duration;
            }
        }
        return super.getDuration();
    }

    @Override
    public void pause() {
        super.pause();
        if (youTubePlayer != null && !TextUtils.isEmpty(videoId)) {
            // Captures the position before pausing, so close and getCurrentPosition still have it.
            lastPosition = youTubePlayer.getCurrentTimeMillis();
            youTubePlayer.pause();
        }
    }

    @Override
    public boolean closeWithReason(PlayerClient.CloseReason reason) {
        LogUtil.logInfo("DailyCastYouTubePlayer", "destroy ...");
        // The order matters: the timeout is cancelled, then 65551 makes close report while the
        // player can still give its position, and only then does inflateView release the player.
        // The method always returns true.
        cancelTimeout();
        handleEvent(65551, new Object[]{reason});
        inflateView();
        return true;
    }


    public void inflateView() {
        // Listeners are detached before release so that no callback reaches this client
        // afterwards, and the position is read one last time before that. Failures are printed and
        // ignored, and playerFragment is cleared either way.
        try {
            if (playerFragment != null) {
                playerFragment.setInitializedListener(null);
            }
            if (youTubePlayer != null) {
                lastPosition = youTubePlayer.getCurrentTimeMillis();
                youTubePlayer.setPlayerStateChangeListener((YouTubePlayer.PlayerStateChangeListener) null);
                youTubePlayer.setPlaybackEventListener((YouTubePlayer.PlaybackEventListener) null);
                youTubePlayer.setOnFullscreenListener((YouTubePlayer.OnFullscreenListener) null);
                LogUtil.logInfo("DailyCastYouTubePlayer", "destroy release player");
                youTubePlayer.release();
                youTubePlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerFragment = null;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // 65543 has no handleEvent case, so this event only passes through.
        sendEvent(65543);
    }

    @Override
    public void onPlay() {
        super.onPlay();
        // 65539 makes handleEvent record loadDuration.
        sendEvent(65539);
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        super.onFullscreenChanged(isFullscreen);

        // 播放器全屏变化
        sendEvent(isFullscreen ? 65540 : 65541);
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        // 65544 has no handleEvent case.
        sendEvent(65544);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 65542 triggers the one-time first-play report in handleEvent.
        sendEvent(65542);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // 65547 makes handleEvent report completion.
        sendEvent(65547);
    }

    @Override
    public boolean handleError(PlayError error, Object... errorMessage) {
        // The timeout is cancelled first so that it cannot raise a second error.
        cancelTimeout();
        // In fullscreen, an error only exits fullscreen and returns false, and callers such as
        // onTimeout then skip their report.
        if (this.isFullScreen()) {
            toggleFullScreen();
            return false;
        }
        boolean controlExited = false;
        Fragment fragment = getHolderFragment();
        // An attached holder fragment that implements ErrorHandler decides whether control exits,
        // and 65549 is sent only when it does; otherwise the base class decides.
        if (fragment != null && fragment.isAdded()
                && fragment instanceof PlayerCallbacks.ErrorHandler) {
            controlExited = ((PlayerCallbacks.ErrorHandler) fragment).handleError(error);
            if (controlExited) {
                sendEvent(65549);
            }
        } else {
            controlExited = super.handleError(error);
        }
        return controlExited;
    }

    @Override
    public void onFullScreenStateChanged(boolean isLoading) {
        super.onFullScreenStateChanged(isLoading);
        // Passes the flag as event 65550, and handleEvent reports buffering only when the flag is
        // true.
        handleEvent(65550, new Object[]{isLoading});
    }

    private void sendEvent(int eventType) {
        handleEvent(eventType, new Object[]{});
    }

    private void handleEvent(int eventType, Object... eventObject) {
        // Codes not listed do nothing. Any exception, including a bad payload cast, is printed and
        // swallowed, so event delivery never throws.
        try {
            switch (eventType) {
                case 65537:
                    // 播放器初始化时长
                    initDuration = System.currentTimeMillis() - loadStartTime;
                    break;
                case 65539:
                    // 视频加载时长
                    loadDuration = System.currentTimeMillis() - loadStartTime;
                    break;
                case 65542:
                    // Only the first 65542 counts: startPlayTime is stamped, the first play is
                    // reported and started is latched.
                    if (!started) {
                        startPlayTime = System.currentTimeMillis();
                        //上报首次播放
                        reportEvent(0, (String) null);
                        started = true;
                    }
                    break;
                case 65550:
                    boolean isLoading = false;
                    try {
                        // The payload must be a Boolean; a missing or wrong payload leaves
                        // isLoading false.
                        isLoading = (Boolean) eventObject[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isLoading) {
                        // 上报开始缓冲
                        reportEvent(2, (String) null);
                    }
                    break;
                case 65547:
                    // 上报播放完成
                    reportEvent(1, (String) null);
                    break;
                case 65548:
                    String errorMessage = "";
                    // A String or ErrorReason payload becomes the message, and anything else
                    // leaves it empty. The same message goes to both reports.
                    if (eventObject != null && eventObject.length > 0) {
                        try {
                            if (eventObject[0] instanceof YouTubePlayer.ErrorReason) {
                                // 播放错误详细信息
                                errorMessage = ((YouTubePlayer.ErrorReason) eventObject[0])
                                        .name();
                            } else if (eventObject[0] instanceof String) {
                                errorMessage = (String) eventObject[0];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 报告播放失败事件
                    reportEvent(3, errorMessage);
                    reportError(errorMessage);
                    break;
                case 65551:
                    // 正常退出
                    LogUtil.logVerbose("DailyCastYouTubePlayer",
                            "handleEvent TYPE_PLAYER_EXIT");
                    CloseReason reason = null;
                    try {
                        // A missing payload, or one that is not a CloseReason, leaves reason null;
                        // close still runs and records an empty reason.
                        reason = (CloseReason) eventObject[0];
                        LogUtil.logVerbose("DailyCastYouTubePlayer",
                                "exit reason=" + reason.name());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    close(reason);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void close(CloseReason reason) {
        Map<String, String> eventData = new HashMap<>();
        String resourceType = null;
        String resourceId = null;
        // The resource type and id stay null when the video or its fields are missing.
        if (video != null && video.resource != null) {
            if (video.resource.type != null) {
                resourceType = video.resource.type.name();
            }
            if (!TextUtils.isEmpty(video.resource.id)) {
                resourceId = video.resource.id;
            }
        }

        // 取较大的播放位置
        long lastPos = lastPosition;
        // getCurrentPosition can lower lastPosition, so the larger of the old and new values is
        // kept. Example: with 30000 cached and the player now reporting 20000, the call sets 20000
        // and then 30000 is restored.
        if ((lastPosition = getCurrentPosition()) < lastPos) {
            lastPosition = lastPos;
        }

        eventData.put("resourceType", resourceType);
        eventData.put("resourceId", resourceId);
        eventData.put("playerType", "YouTube");
        // YouTube：不存在视频解析时间
        eventData.put("extractTime", String.valueOf(0));
        eventData.put("playerInit", String.valueOf(initDuration));
        // Time to first play, measured from load start. Example: a loadStartTime of 1000 and a
        // startPlayTime of 3500 give 2500; the value is 0 if playback never started.
        eventData.put("startPlayTime", String.valueOf(startPlayTime > 0 ? (startPlayTime - loadStartTime) : 0L));
        // totalTime runs from load start to the moment of closing.
        eventData.put("totalTime", String.valueOf((System.currentTimeMillis() - loadStartTime)));
        eventData.put("closeReason", reason == null ? "" : reason.name());
        eventData.put("", String.valueOf(false));
        eventData.put("playPosition", String.valueOf(lastPosition));

        ReportHelper.customReport(eventData, "YouTubePlayer");
    }

    /**
     * Sends the message with a platform and a player type derived from video; video must be
     * non-null, since its id is read.
     */
    protected void reportError(String message) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = message;
        errorMessage.platform = ReportHelper.getResourceType(video);
        errorMessage.type = ReportHelper.getOperationPlayerType(this, video);

        //上报错误视频的ID和平台类型
        ReportHelper.reportError(ErrorType.VIDEO, video.id, errorMessage);
    }
}
