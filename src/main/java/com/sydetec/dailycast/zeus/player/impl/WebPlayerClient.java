/*
 * Plays a video inside a web-page player view and pairs it with a separate playback control view.
 * initPlayer() looks up both views and wires the player, control and request-intercept listeners;
 * bindVideo() then loads the video once, guarded by the loaded flag, either right away or on the
 * first play(). Player callbacks map web player states to play status numbers and post internal
 * codes to handleEvent(), which records load and start timings. Errors go to the holder fragment's
 * ErrorHandler or to the base class, and close() sends a timing and position report. For YouTube
 * resources, script and image requests can be served from a local cache.
 */
package com.sydetec.dailycast.zeus.player.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;

import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.ReportHelper;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.misc.OnlineConfig;
import com.sydetec.dailycast.zeus.model.ErrorMessage;
import com.sydetec.dailycast.zeus.model.ErrorType;
import com.sydetec.dailycast.zeus.model.Resource;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.cache.CacheManager;
import com.sydetec.dailycast.zeus.player.exception.PlayError;
import com.sydetec.dailycast.zeus.player.params.UrlParams;
import com.sydetec.dailycast.zeus.player.ui.WPlayerImpl;
import com.sydetec.dailycast.zeus.player.ui.WebPlaybackControlView;
import com.sydetec.dailycast.zeus.player.ui.PlayerControlCallback.ControlVisibilityListener;
import com.sydetec.dailycast.zeus.player.ui.PlayerControlCallback.ControlVisibilityRequestListener;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.utils.MimeTypes;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.HashMap;

/**
 * Defines the player client provide controller and control.
 *
 */
public final class WebPlayerClient extends PlayerClient {
    private static final String TAG = WebPlayerClient.class.getSimpleName();

    // Events handled by handleEvent(int, Object...)
    private static final int MSG_PLAY = 65539;
    private static final int MSG_SHOW_FULL_SCREEN = 65540;
    private static final int MSG_EXIT_FULL_SCREEN = 65541;
    private static final int MSG_PAUSE = 65542;
    private static final int MSG_BUFFER = 65544;
    private static final int MSG_ENDED = 65547;
    private static final int MSG_PLAY_ERROR = 65548;
    private static final int TYPE_PLAYER_LOAD_FAIL = 65549;
    private static final int TYPE_PLAYER_LOADING = 65550;
    private static final int TYPE_PLAYER_EXIT = 65551;

    /**
     * Set in bindVideo(). It is the base for preparedTime, for the startPlayTime offset and for
     * totalTime in the close() report.
     */
    private long loadStartTime = 0; //系统开始加载时间
    private long preparedTime; //加载完成一共消耗时间

    /**
     * Cast to WPlayerImpl in several methods, so the view found in initPlayer() must be that
     * class.
     */
    private WPlayer player;
    private WebPlaybackControlView controlView;

    /**
     * Set once, by the first MSG_PAUSE in handleEvent(). It drives isReady() and stops onTimeout()
     * from raising an error.
     */
    private boolean playStarted = false;
    /**
     * Wall-clock milliseconds of that first MSG_PAUSE, and 0 until then. close() reports it
     * relative to loadStartTime.
     */
    private long startPlayTime;
    /**
     * Updated by pause() and getCurrentPosition(); close() reports the larger value.
     */
    private long playPosition;
    /**
     * Set by the player's onStart callback. Once true, onTimeout() no longer reports an error.
     */
    private boolean firstFrameShown;

    public WebPlayerClient(Context context) {
        super(context);
        setBackground(null);
    }

    @Override
    public void setPlayerVisibility(int visibility) {
        super.setPlayerVisibility(visibility);
        // Needs initPlayer() to have run, since player and controlView are used without null
        // checks. GONE is applied to the web view as INVISIBLE, so only the control view ever
        // receives GONE.
        WPlayerImpl player1 = (WPlayerImpl) player;
        player1.setVisibility(visibility == View.GONE ? View.INVISIBLE : View.VISIBLE);
        player1.resumePlayback();
        controlView.setVisibility(visibility);
    }

    @Override
    public void setEnableFullScreen(boolean enable) {
        super.setEnableFullScreen(enable);
        if (controlView != null) {
            controlView.setFullScreenEnable(enable);
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_player_web;
    }

    @Override
    protected View createPlayerView() {
        // No view is built here; initPlayer() finds the player view by id instead.
        return null;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initPlayer(PlayerClient containerClient) {
        // The control view gets its player before any listeners are attached, and configure() runs
        // before any loadVideo() call from bindVideo().
        player = (WPlayer) findViewById(R.id.web_player);
        controlView = (WebPlaybackControlView) findViewById(R.id.web_control);
        controlView.setController(this);
        controlView.setPlayer(player);
        controlView.setVisibilityListener(controlVisibleListener);

        player.configure();
        player.setListener(playerListener);
        player.setInterceptRequestListener(interceptRequestListener);

        // When the stored clear-cache time is 0, updateLastClearCacheTime() is called once; later
        // starts skip it.
        if (ConfigPrefs.getLastClearCacheTime() == 0L) {
            ConfigPrefs.updateLastClearCacheTime();
        }

        // A video set before this point is bound right away; otherwise binding waits for play().
        if (video != null) {
            bindVideo();
        }
        // A 15000 ms timeout; when it fires, onTimeout() runs its checks.
        setTimeout(15000L);
    }

    private ControlVisibilityListener controlVisibleListener = new ControlVisibilityListener() {
        @Override
        public void onVisibilityChanged(int visibility) {
            handleEvent(visibility, getType());
        }
    };

    /**
     * Init webview with the video.<br>
     * {@inheritDoc}
     */
    @Override
    protected void bindVideo() {
        // Once loaded, repeated play() calls go to the player instead of reloading the page.
        if (loaded) {
            return;
        }
        // Without a network the error is reported and loaded stays false, so a later play() call
        // tries binding again.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            handleError(new PlayError(0));
            return;
        }
        // A video without a resource or type is skipped silently, with no error and loaded left
        // false.
        if (video.resource == null || video.resource.type == null) {
            return;
        }

        // For Facebook the page's own controls are enabled through setControls(isFB), the control
        // view is forbidden, and a loading indicator stays until the PLAYING state hides it.
        boolean isFB = isFacebookResource();
        loadStartTime = System.currentTimeMillis();
        if (isFB) {
            controlView.setForbidUseControllerView(true);
            controlView.setIsFacebook(true);
            controlView.showLoading();
        }

        // The resource url is passed as the video id.
        UrlParams urlParams = new UrlParams.Builder()
                .setShowBigPlay(true)
                .setVideoId(video.resource.url)
                .setMute(false)
                .setControls(isFB)
                .setFullscreen(false)
                .build();

        player.loadVideo(urlParams);

        // The timeout is armed only for autoplay. A manual start goes through play(), which calls
        // this method with loaded false.
        if (autoPlay) {
            postTimeout();
        }
        setLoaded(true);
    }

    @Override
    public void setControllerEnable(boolean enable) {
        if (controlView != null) {
            controlView.setForbidUseControllerView(!enable);
        }
    }

    @Override
    public boolean isPlaying() {
        // Returns true unless a control view exists and its controller is forbidden, as
        // bindVideo() sets for Facebook resources.
        return controlView == null || !controlView.isForbidUseControllerView();
    }

    @Override
    public boolean isReady() {
        return playStarted;
    }

    @Override
    public long getStartPlayTimeStamp() {
        return startPlayTime;
    }

    @Override
    public void toggleFullScreen() {
        if (controlView != null) {
            controlView.toggleFullScreen();
        }
    }

    @Override
    protected void onTimeout(long timeout) {
        // Every condition must hold: no start recorded, player missing or not PLAYING, no first
        // frame, and status not 3, which onStateChanged sets for PLAYING. With the 15000 ms
        // timeout and a handled error, the reported message becomes "WebPlayer Iframe Play Error
        // msg{timeout:15000}".
        if (!playStarted && (player == null || player.getPlaybackState() != WPlayer.STATE.PLAYING)
                && !firstFrameShown && getPlayStatus() != 3) {
            if (handleError(new PlayError(1))) {
                String msg = new StringBuilder("WebPlayer Iframe Play Error msg")
                        .append("{timeout:").append(timeout)
                        .append("}").toString();
                handleEvent(MSG_PLAY_ERROR, new Object[]{msg});
            }
        }
    }

    private boolean isFacebookResource() {
        return video != null && video.resource != null && video.resource.type == Resource.ResourceType.FACEBOOK;
    }

    /**
     * Each callback does nothing once the client is detached, so late web events do not touch a
     * closed player.
     */
    private WPlayer.PlayerListener playerListener = new WPlayerImpl.EmptyPlayerCallback() {

        @Override
        public void onStart() {
            if (isDetached()) {
                return;
            }
            firstFrameShown = true;
            onPlay();
        }

        @Override
        public void onStateChanged(WPlayer.STATE state) {
            if (isDetached()) {
                return;
            }
            // Traced as written: PLAYING calls onPause(), which posts MSG_PAUSE, and the first
            // such event records startPlayTime. BUFFERING posts MSG_SHOW_FULL_SCREEN through
            // onFullscreenChanged(true), PAUSED calls onBuffering(), and ENDED calls onComplete().
            switch (state) {
                case UNSTARTED:
                    // Status values 1 to 5 follow the states in order. play() checks 5 to restart
                    // from 0, and onTimeout() checks 3.
                    setPlayStatus(1);
                    break;
                case BUFFERING:
                    setPlayStatus(2);
                    onFullscreenChanged(true);
                    break;
                case PLAYING:
                    setPlayStatus(3);
                    onPause();
                    if (isFacebookResource() && controlView != null) {
                        controlView.setForbidUseControllerView(true);
                        controlView.hideLoading();
                    }
                    break;
                case PAUSED:
                    setPlayStatus(4);
                    onBuffering();
                    break;
                case ENDED:
                    setPlayStatus(5);
                    onComplete();
                    break;
            }
        }

        @Override
        public void onError(String errMsg) {
            if (isDetached()) {
                return;
            }
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getContext());
            // PlayError 0 means no network and 1 means a playback failure, matching bindVideo()
            // and onTimeout().
            handleError(new PlayError(isNetworkAvailable ? 1 : 0));
        }
    };

    @Override
    public boolean handleError(PlayError error, Object... params) {
        // Cancel the timeout before anything else so onTimeout() cannot raise a second error once
        // this one is handled.
        cancelTimeout();
        Fragment holder = getHolderFragment();
        // Delegate only when the holder fragment passes isAdded() and implements ErrorHandler. A handled
        // error posts the load failure and releases the web player; otherwise the base class
        // decides.
        if (holder != null && holder.isAdded() && holder instanceof ErrorHandler) {
            // A handled error also releases the web player, so further playback needs a new bind.
            boolean handled = ((ErrorHandler) holder).handleError(error);
            if (handled) {
                postEvent(TYPE_PLAYER_LOAD_FAIL);
                inflateView();
            }
            return handled;
        } else {
            return super.handleError(error);
        }
    }

    @Override
    public boolean closeWithReason(CloseReason closeReason) {
        // close() runs inside handleEvent() before the player is released, so getCurrentPosition()
        // can still read the player for the report.
        cancelTimeout();
        handleEvent(TYPE_PLAYER_EXIT, closeReason);
        inflateView();
        return true;
    }

    public void inflateView() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onFullScreenStateChanged(boolean isLoading) {
        super.onFullScreenStateChanged(isLoading);
        // The boolean is boxed into args. handleEvent() unboxes it, and any failure there counts
        // as false.
        handleEvent(TYPE_PLAYER_LOADING, isLoading);
    }

    @Override
    public void pause() {
        super.pause();
        if (player != null) {
            // Saved before pausing so that close() can report this position even if the player
            // later returns a smaller one.
            playPosition = player.getCurrentPosition();
            if (player.getPlaybackState() == WPlayer.STATE.PLAYING) {
                player.pause();
                LogUtil.logVerbose(TAG, "pause isPlaying");
            } else {
                LogUtil.logVerbose(TAG, "pause has not playing");
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        // Needs player to be set, since it has no null check, unlike the methods around it.
        playPosition = player.getCurrentPosition();
        return playPosition;
    }

    @Override
    public long getBufferedPosition() {
        return player != null ? player.getBufferedPosition() : super.getBufferedPosition();
    }

    @Override
    public long getDuration() {
        if (player != null) {
            long duration = player.getDuration();
            // A duration of 0 or less from the web player falls back to the base class value.
            return duration > 0 ? duration : super.getDuration();
        } else {
            return super.getDuration();
        }
    }

    @Override
    public void setControllerViewVisible(boolean visible) {
        if (controlView != null) {
            if (visible) {
                controlView.showDefault();
            } else {
                controlView.hide();
            }
        }
    }

    public void setControlRequestChangeVisibleListener(ControlVisibilityRequestListener listener) {
        if (controlView != null) {
            controlView.setRequestControlVisibleChangeListener(listener);
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Extend to notify that the user want to play the video.
     */
    @Override
    public void play() {
        super.play();
        // Three paths: the first press binds the video, status 5 (ENDED) rewinds to 0 and plays,
        // and any other status just resumes.
        if (!loaded) {
            //第一次点击播放
            bindVideo();
        } else if (getPlayStatus() == 5) {
            player.seekTo(0);
            player.play();
        } else {
            player.play();
        }
        // Refreshes the controller's default layout only if it is already showing.
        if (controlView.isControllerVisible()) {
            controlView.showDefault();
        }
    }

    @Override
    public void seekTo(long position) {
        super.seekTo(position);
        // Positions are in milliseconds and the player takes whole seconds, so 90500 clamps to
        // nothing and is sent as 90 by integer division.
        if (position < 0) {
            position = 0;
        }
        if (player != null) {
            player.seekTo(position / 1000);
        }
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        super.onFullscreenChanged(fullscreen);
        postEvent(fullscreen ? MSG_SHOW_FULL_SCREEN : MSG_EXIT_FULL_SCREEN);
    }

    @Override
    public void onPlay() {
        super.onPlay();
        postEvent(MSG_PLAY);
    }

    @Override
    public void onPause() {
        super.onPause();
        postEvent(MSG_PAUSE);
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        postEvent(MSG_BUFFER);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // MSG_ENDED is posted only while a video is set.
        if (video != null) {
            postEvent(MSG_ENDED);
        }
    }

    private void postEvent(int evt) {
        handleEvent(evt, new Object());
    }

    @Override
    public	boolean dispatchTouchEvent(MotionEvent event) {
        // For Facebook the web view also gets the event, so its own controls respond. The return
        // value always comes from the control view.
        if (player != null && isFacebookResource()) {
            ((WPlayerImpl) player).dispatchTouchEvent(event);
        }
        return controlView.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (player != null && isFacebookResource()) {
            ((WPlayerImpl) player).dispatchKeyEvent(event);
        }
        return controlView.dispatchKeyEvent(event);
    }

    @Override
    protected void close(CloseReason reason) {
        String resourceType, resourceId;
        HashMap<String, String> params = new HashMap<>();
        // Missing parts give null values, and an empty resource id is also reported as null.
        resourceType = video != null && video.resource != null
                && video.resource.type != null ? video.resource.type.name() : null;
        resourceId = video != null && video.resource != null
                && !TextUtils.isEmpty(video.resource.id) ? video.resource.id : null;

        // close() can run after pause() has saved a position, so the report keeps the larger of the
        // two values. For example, 120000 saved by pause() and 0 read now reports 120000.
        long playPositionCache = playPosition;
        playPosition = getCurrentPosition();
        if (playPositionCache > playPosition) {
            playPosition = playPositionCache;
        }

        params.put("resourceType", resourceType);
        params.put("resourceId", resourceId);
        params.put("playerType", "WebPlayer");
        params.put("extractTime", String.valueOf(0));
        params.put("playerInit", String.valueOf(preparedTime));
        // For example, a load at 1000 and a first MSG_PAUSE at 3500 report "2500". It stays "0" if
        // playback never started.
        params.put("startPlayTime", String.valueOf(startPlayTime > 0 ? startPlayTime - loadStartTime : 0));
        params.put("totalTime", String.valueOf(System.currentTimeMillis() - loadStartTime));
        params.put("closeReason", reason == null ? "" : reason.name());
        params.put("isPreLoad", String.valueOf(false));
        params.put("playPosition", String.valueOf(playPosition));
        ReportHelper.customReport(params, "WebPlayer");
    }

    protected void reportError(String msg) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = msg;
        // Requires video to be non-null, because video.id is read without a check.
        errorMessage.platform = ReportHelper.getResourceType(video);
        errorMessage.type = ReportHelper.getOperationPlayerType(this, video);
        ReportHelper.reportError(ErrorType.VIDEO, video.id, errorMessage);
    }

    /**
     * Any exception inside is caught and printed, and codes without a matching case fall through
     * with no effect.
     */
    private void handleEvent(int what, Object... args) {
        try {
            switch (what) {
                case MSG_PLAY:
                    // Runs on MSG_PLAY, which the player's onStart callback posts through
                    // onPlay().
                    preparedTime = System.currentTimeMillis() - loadStartTime;
                    LogUtil.logDebug(TAG, "preparedTime=" + preparedTime);
                    break;
                case MSG_PAUSE:
                    // Only the first MSG_PAUSE counts; later pauses leave startPlayTime unchanged.
                    if (!playStarted) {
                        startPlayTime = System.currentTimeMillis();
                        handleEvent(0, (String) null);
                        playStarted = true;
                    }
                    break;
                case MSG_PLAY_ERROR:
                    // The default is kept when no argument is given or the first one is not a
                    // String.
                    String msg = "DEFAULT_PLAY_FAIL";
                    if (args != null && args.length > 0) {
                        try {
                            msg = args[0] instanceof String ? (String) args[0] : msg;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    handleEvent(3, msg);
                    reportError(msg);
                    break;
                case MSG_ENDED:
                    handleEvent(1, (String) null);
                    break;
                case TYPE_PLAYER_EXIT:
                    LogUtil.logVerbose(TAG, "handleEvent TYPE_PLAYER_EXIT");
                    CloseReason closeReason = null;
                    try{
                        // If the argument is missing or not a CloseReason, closeReason stays null,
                        // and close() then reports an empty closeReason.
                        closeReason = (CloseReason) args[0];
                        LogUtil.logVerbose(TAG, "exit reason=" + closeReason.name());
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    close(closeReason);
                    break;
                case TYPE_PLAYER_LOADING:
                    boolean loading = false;
                    try {
                        // A missing or non-Boolean argument leaves loading false.
                        loading = (boolean) args[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (loading) {
                        handleEvent(2, (String) null);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WPlayer.InterceptRequestListener interceptRequestListener = new WPlayer.InterceptRequestListener() {
        @Override
        public WebResourceResponse intercept(String url) {
            return WebPlayerClient.this.interceptRequest(url);
        }
    };

    private WebResourceResponse interceptRequest(String url) {
        WebResourceResponse response = null;
        // Only applies when the online config enables interception and the resource is YouTube. In
        // every other case the method returns null, meaning no cached response.
        if (OnlineConfig.isInterceptWebRequest() && video != null
                && video.resource != null && video.resource.type == Resource.ResourceType.YOUTUBE) {
            if (!TextUtils.isEmpty(url)) {
                // URLs ending in .css stop at this branch and are only logged.
                if (url.endsWith(".css")) {
                    LogUtil.logDebug(TAG, "interceptRequest " + url);
                } else if (url.endsWith(".js") || url.endsWith(".css")) {
                    // On the first request the file is queued for caching and null is returned;
                    // once cached, later requests get the stored response.
                    boolean hasExists = CacheManager.isWebCached(url);
                    LogUtil.logVerbose(TAG, "has exist? =" + hasExists);
                    if (!hasExists) {
                        CacheManager.cacheWebFile(url, url);
                        LogUtil.logVerbose(TAG, "js css no cache ..download...");
                    } else {
                        response = CacheManager.getCachedWebResponse(url);
                    }
                } else if (url.endsWith("default.jpg")) {
                    // Checked before the general image branch, so "default.jpg" URLs always get an
                    // empty response instead of a cached image.
                    response = CacheManager.createEmptyResponse();
                } else if (url.endsWith(".png") || url.endsWith("jpg") || url.endsWith(".jpeg")) {
                    boolean hasExists = CacheManager.isWebCached(url);
                    LogUtil.logVerbose(TAG, "has exist? =" + hasExists);
                    if (!hasExists) {
                        CacheManager.cacheWebFile(url, url);
                        LogUtil.logVerbose(TAG, "no cache ..download...");
                    } else {
                        // The MIME type follows the extension: .png gives PNG, and everything else
                        // here gives JPEG.
                        response = CacheManager.getWebResponse(url, url.endsWith(".png") ? MimeTypes.imagePng : MimeTypes.imageJpeg);
                    }
                }
            }
        }
        return response;
    }
}
