/*
 * Drives ExoPlayer playback inside a PlayerClient view and reports its timing and failures.
 * initPlayer(PlayerClient) first finds the player and control views, builds the track selector and
 * installs a shared cookie manager. It then builds the SimpleExoPlayer. bindVideo() turns the
 * video's extracted URL, a cached URL or an asynchronous VideoUrlExtractor result into a
 * MediaSource and prepares the player. AnalyticsListener callbacks become play statuses and
 * numeric events, which handleEvent() routes to reportEvent(), reportError() or close(). Fields
 * such as extractStartTime, playStartTimeStamp, position and started are shared by these paths and
 * feed the timing report built in close().
 */
package com.sydetec.dailycast.zeus.player.impl;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.statics.ReportHelper;
import com.sydetec.dailycast.zeus.model.ErrorMessage;
import com.sydetec.dailycast.zeus.model.ErrorType;
import com.sydetec.dailycast.zeus.model.UrlExtractResult;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.cache.VideoUrlCacheManager;
import com.sydetec.dailycast.zeus.player.callback.PlayerEvents;
import com.sydetec.dailycast.zeus.player.extractor.ExtractResult;
import com.sydetec.dailycast.zeus.player.extractor.Extractor;
import com.sydetec.dailycast.zeus.player.extractor.MediaSourceFactory;
import com.sydetec.dailycast.zeus.player.extractor.VideoUrlExtractor;
import com.sydetec.dailycast.zeus.player.exception.PlayError;
import com.google.android.exoplayer2.util.EventLogger;
import com.sydetec.dailycast.zeus.player.track.TrackSelectionHelper;
import com.sydetec.dailycast.zeus.player.ui.ExoPlaybackControlView;
import com.sydetec.dailycast.zeus.player.ui.PlayerControlCallback;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

public final class ExoPlayerClient extends PlayerClient implements
    AnalyticsListener {

  /**
   * Static, so every instance shares it; it is installed as the process-wide default
   * CookieHandler, and cookies stored during one playback stay visible to later ones.
   */
  private static final CookieManager cookieManager;

  static {
    cookieManager = new CookieManager();
    // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent them.
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  private final Context context;
  private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
  private TrackSelectionHelper playerHelper;
  private EventLogger eventLogger;
  private SimpleExoPlayer exoPlayer;
  private Timeline.Window window;
  /**
   * Starts true so the first built player plays as soon as it is prepared; pause() and
   * releasePlayer() overwrite it with the player's current playWhenReady.
   */
  private boolean shouldAutoPlay = true;
  /**
   * Set by pause(); once true, initPlayer() and play() seek back to the saved position, and
   * bindVideo() prepares without resetting the position.
   */
  private boolean shouldRestorePosition;
  private int windowIndex;
  /**
   * Last known position in ms. The library's unset-time value (Long.MIN_VALUE + 1) means seek to
   * the window's default position instead.
   */
  private long position;

  /**
   * Becomes true on the first 65542 event and is never reset in this class.
   */
  private boolean started;
  private long playStartTimeStamp;
  private Handler handler;

  /**
   * True when the source came from an already known URL (extract result or cache), false when
   * async extraction was needed; close() reports it as isPreLoad.
   */
  private boolean preLoaded;
  private long extractStartTime;
  //检测时长
  private long extractTime;
  /**
   * Stops bindVideo() from starting a second extraction while one is running; both extractor
   * callbacks clear it.
   */
  private boolean extracting;
  // 初始化的时间
  private long playerInitTime;
  private PlayerView playerView;
  private ExoPlaybackControlView controlView;
  /**
   * Written by onTimelineChanged(); bindVideo() passes its negation as the resetState argument of
   * prepare().
   */
  private boolean lastWindowStatic;
  /**
   * Passes controller visibility changes to onProgress together with this client's type, 3.
   */
  private PlayerControlCallback.ControlVisibilityListener visibilityListener = new
      PlayerControlCallback.ControlVisibilityListener() {
        @Override
        public void onVisibilityChanged(int visibility) {
          ExoPlayerClient.this.onProgress(visibility, getType());
        }
      };

  public ExoPlayerClient(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.view_player_exo;
  }

  @Override
  protected View createPlayerView() {
    return null;
  }

  /**
   * Needs trackSelector, playerView and controlView, which initPlayer(PlayerClient) sets up first;
   * after releasePlayer() nulls trackSelector, this returns without building a player.
   */
  private void initPlayer() {
    LogUtil.logInfo("Debug", "ExoPlayer initPlayer");
    if (trackSelector == null) {
      LogUtil.logInfo("EXOPlayer", "mTrackSelector can not be null");
      return;
    }
    // The shared MediaSourceFactory.transferListener serves as the bandwidth meter, so bandwidth
    // estimates come from the same transfers the media sources report.
    exoPlayer = new SimpleExoPlayer.Builder(context.getApplicationContext()).setTrackSelector(trackSelector)
        .setLoadControl(new DefaultLoadControl()).setBandwidthMeter(MediaSourceFactory.transferListener).build();
    exoPlayer.addAnalyticsListener(this);
    playerView.setPlayer(exoPlayer);
    controlView.setPlayer(exoPlayer);

    if (shouldRestorePosition) {
      // The unset-time value means no concrete position was saved, so the window's default
      // position is used.
      if (position == -9223372036854775807L) {
        exoPlayer.seekToDefaultPosition(windowIndex);
      } else {
        // This path always restores into window 0, whereas play() seeks within the saved
        // windowIndex.
        windowIndex = 0;
        exoPlayer.seekTo(windowIndex, position);
      }
    }
    Log.e("EXOPlayer",
        "initPlayer mShouldRestorePosition=" + shouldRestorePosition + " mShouldAutoPlay="
            + shouldAutoPlay + "；position=" + position);
    // Playback begins once the player is prepared only if shouldAutoPlay is still true.
    exoPlayer.setPlayWhenReady(shouldAutoPlay);
  }

  @Override
  protected void initPlayer(PlayerClient playerClient) {
    LogUtil.logInfo("Debug", "ExoPlayer onCreated");
    // Both views must be found before initPlayer() runs, because it attaches the new player to
    // them.
    playerView = (PlayerView) findViewById(R.id.player_view);
    controlView = (ExoPlaybackControlView) findViewById(R.id.exo_control);
    controlView.setPlayerImpl(this);
    controlView.setVisibilityListener(visibilityListener);
    // The controller starts hidden; play() only refreshes its timeout when it is already visible.
    controlView.hideImmediately();
    handler = DailyCastApplication.getMainHandler();
    window = new Timeline.Window();
    // 2.14.2: the meter (MediaSourceFactory.transferListener) goes to the player builder.
    com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory bandwidthMeter =
        new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
    trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(bandwidthMeter);
    playerHelper = new TrackSelectionHelper(trackSelector, bandwidthMeter);
    eventLogger = new EventLogger(trackSelector);
    // The default handler is replaced only when it differs, so repeated initialisation leaves the
    // shared manager in place.
    if (CookieHandler.getDefault() != cookieManager) {
      CookieHandler.setDefault(cookieManager);
    }
    playerView.requestFocus();
    playerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed.
        return false;
      }
    });
    // The player is built before the timeout is configured and before bindVideo(), which returns
    // early without a player.
    initPlayer();
    setTimeout(10_000L);
    // A video assigned before the view was initialised is bound here; otherwise a later call to
    // bindVideo() or play() does it.
    if (video != null) {
      bindVideo();
    }
  }

  @Override
  protected void bindVideo() {

    // Returns when already loaded, already extracting, lacking a video, or lacking a player, so
    // repeated calls are harmless.
    if (isLoaded() || extracting || video == null || exoPlayer == null) {
      return;
    }

    // Start point for extractTime, playerInitTime, startPlayTime and totalTime in close().
    extractStartTime = System.currentTimeMillis();

    final com.google.android.exoplayer2.source.MediaSource mediaSource;
    // The timeout is armed only for autoplay; onTimeout() then reports a failure if playback has
    // not started within the 10 s set in initPlayer().
    if (autoPlay) {
      postTimeout();
    }
    UrlExtractResult urlExtractResult = video.extractResult;
    // An extract result flagged as an error fails at once with PlayError(1), without trying the
    // cache or a new extraction.
    if (urlExtractResult != null && urlExtractResult.error) {
      handleError(new PlayError(1), new Object[]{});
      return;
    }
    // Source priority: the video's own extracted URL, then the URL cache for video.id, then
    // asynchronous extraction when neither yields a MediaSource.
    if (urlExtractResult != null && !TextUtils.isEmpty(urlExtractResult.videoUrl)) {
      mediaSource = MediaSourceFactory.getInstance()
          .createMediaSource(video.extractResult.videoUrl);
    } else {
      String bestUrl2 = VideoUrlCacheManager.getInstance().getBestUrl2(video.id);
      mediaSource = MediaSourceFactory.getInstance().createMediaSource(bestUrl2);
    }
    if (mediaSource != null) {
      // resetPosition is false after a pause, keeping the restored seek; resetState is false when
      // the previous timeline's last window was static.
      exoPlayer
          .prepare(mediaSource, !shouldRestorePosition, !lastWindowStatic);
      setLoaded(true);
      preLoaded = true;
    } else {
      // From here the source comes only from the callback; extracting blocks re-entry until it
      // arrives.
      extracting = true;
      VideoUrlExtractor.extract(video, new Extractor.Callback() {
        @Override
        public void onSuccess(ExtractResult result) {
          extracting = false;
          extractTime = System.currentTimeMillis() - extractStartTime;
          // A result that arrives after the view is detached or the holder fragment removed is
          // dropped; extracting is already cleared, so a later bindVideo() can try again.
          if (isDetached()) {
            return;
          }
          Fragment holderFragment = getHolderFragment();
          if (holderFragment != null && !holderFragment.isAdded()) {
            return;
          }
          if (result == null) {
            handleEvent(65548, "EXOPlayer Play Error msg{parse url response NULL}");
            handleError(new PlayError(0));
            return;
          }

          com.google.android.exoplayer2.source.MediaSource source =
              MediaSourceFactory.getInstance().createMediaSource(result);

          // The player may have been released during extraction, and a null source also counts as
          // a failure.
          if (source != null && exoPlayer != null) {
            exoPlayer.prepare(source, !shouldRestorePosition, !lastWindowStatic);
            setLoaded(true);
            // Marks that this source needed a network extraction.
            preLoaded = false;
          } else {
            handleEvent(65548, "EXOPlayer Play Error msg{build MediaSource NULL}");
            handleError(new PlayError(0));
          }
        }

        @Override
        public void onError(Error error) {
          extracting = false;
          extractTime = System.currentTimeMillis() - extractStartTime;
          Fragment holderFragment = getHolderFragment();
          if (holderFragment != null && !holderFragment.isAdded()) {
            return;
          }
          if (isDetached()) {
            return;
          }
          try {
            String errorStr = "";
            // The message is included only when the error has a cause; otherwise the report
            // carries an empty message.
            if (error != null && error.getCause() != null) {
              errorStr = error.getMessage();
            }
            handleEvent(65548, "EXOPlayer Play Error msg{parse url error :" + errorStr + "}");
            handleError(new PlayError(0));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Every touch goes straight to the controller and its result is returned; the superclass never
    // sees it.
    return controlView.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    // Any trackball motion shows the controller and is consumed.
    controlView.showWithDefaultTimeout();
    return true;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent dispatchKeyEvent) {
    return controlView.dispatchKeyEvent(dispatchKeyEvent);
  }

  @Override
  public void setPlayerVisibility(int visibility) {
    super.setPlayerVisibility(visibility);
    View action = findViewById(R.id.exo_player_layout);
    if (action != null) {
      action.setVisibility(visibility);
    }
  }

  @Override
  public void setEnableFullScreen(boolean enable) {
    super.setEnableFullScreen(enable);
    if (controlView != null) {
      controlView.setFullScreenEnable(enable);
    }
  }

  @Override
  public void setLoaded(boolean loaded) {
    super.setLoaded(loaded);
    // Every call, including setLoaded(false), runs onPlay(), whose 65539 event recomputes
    // playerInitTime.
    onPlay();
  }

  @Override
  public void setControllerViewVisible(boolean isVisible) {
    if (controlView != null) {
      if (isVisible) {
        controlView.showWithDefaultTimeout();
      } else {
        controlView.hide();
      }
    }
  }

  public void setControlRequestChangeVisibleListener(
      PlayerControlCallback.ControlVisibilityRequestListener listener) {
    if (controlView != null) {
      controlView.setRequestControlVisibleChangeListener(listener);
    }
  }

  @Override
  public void setControllerEnable(boolean isVisible) {
    if (controlView != null) {
      controlView.setForbidUseControllerView(!isVisible);
    }
  }

  @Override
  public boolean isPlaying() {
    return controlView == null || !controlView.isForbidUseControllerView();
  }

  @Override
  public int getType() {
    return 3;
  }

  @Override
  public void toggleFullScreen() {
    if (controlView != null) {
      controlView.toggleFullscreen();
    }
  }

  @Override
  protected void onTimeout(long milliSeconds) {

    // State 3 is READY. A timeout is reported only when playback never started, the player is
    // missing, not ready or not set to play, and the play status is not 3.
    if (!started && (exoPlayer == null || exoPlayer.getPlaybackState() != 3 || !exoPlayer.getPlayWhenReady()) &&
        getPlayStatus() != 3) {
      // The timeout event is sent only when handleError() says the error was handled.
      if (handleError(new PlayError(0))) {
        handleEvent(65548, "EXOPlayer Play Error msg{Time out " + milliSeconds + "}");
      }
    }
  }

  @Override
  public boolean isReady() {
    return started;
  }

  @Override
  public long getStartPlayTimeStamp() {
    return playStartTimeStamp;
  }

  @Override
  public void play() {
    super.play();
    // An unloaded client only binds here; whether it then plays depends on shouldAutoPlay.
    if (!loaded) {
      bindVideo();
    } else if (exoPlayer != null) {
      if (shouldRestorePosition) {
        if (position == -9223372036854775807L) {
          exoPlayer.seekToDefaultPosition(windowIndex);
        } else {
          exoPlayer.seekTo(windowIndex, position);
        }
      }
      exoPlayer.setPlayWhenReady(true);
      // Calling show again while visible restarts the controller's hide timeout.
      if (controlView.isControllerVisible()) {
        controlView.showWithDefaultTimeout();
      }
    }
  }

  @Override
  public void seekTo(long milliSeconds) {
    super.seekTo(milliSeconds);
    // Negative targets are clamped to 0 for the player, but super.seekTo() has already received
    // the raw value.
    if (milliSeconds < 0) {
      milliSeconds = 0;
    }
    if (exoPlayer != null) {
      exoPlayer.seekTo(milliSeconds);
    }
  }

  @Override
  public long getCurrentPosition() {
    if (exoPlayer != null) {
      long exoPosition = exoPlayer.getCurrentPosition();
      // Zero or negative readings keep the stored value, so a position saved by pause() survives
      // while no source is prepared.
      if (exoPosition > 0) {
        position = exoPosition;
      }
    }
    return position;
  }

  @Override
  public long getBufferedPosition() {
    return exoPlayer != null ? exoPlayer.getBufferedPosition() : super.getBufferedPosition();
  }

  @Override
  public long getDuration() {
    if (exoPlayer != null) {
      long exoDuration = exoPlayer.getDuration();
      // A non-positive duration, as ExoPlayer reports when the duration is still unknown, falls
      // back to the superclass value.
      if (exoDuration > 0) {
        return exoDuration;
      }
    }
    return super.getDuration();
  }

  /**
   * Saves window, autoplay flag and position for a later restore. The position is taken only for a
   * non-empty timeline whose current window has isSeekable set. The player is left alone in states 1 and 4.
   */
  @Override
  public void pause() {
    super.pause();
    if (exoPlayer != null) {
      shouldRestorePosition = true;
      shouldAutoPlay = exoPlayer.getPlayWhenReady();
      windowIndex = exoPlayer.getCurrentWindowIndex();
      Timeline timeline = exoPlayer.getCurrentTimeline();
      if (timeline != null && !timeline.isEmpty() && timeline.getWindow(windowIndex, window).isSeekable) {
        position = exoPlayer.getCurrentPosition();
      }
      int state = exoPlayer.getPlaybackState();
      // States 1 (idle) and 4 (ended) are left untouched; others stop playing.
      if (state != 4 && state != 1) {
        exoPlayer.setPlayWhenReady(false);
      }
    }
  }

  @Override
  public boolean closeWithReason(CloseReason reason) {
    // The timeout is cancelled first so it cannot fire after release; the 65551 event runs close()
    // while the player still exists, so the report reads a live position.
    cancelTimeout();
    handleEvent(65551, reason);
    releasePlayer();
    return true;
  }

  public void releasePlayer() {
    if (exoPlayer != null) {
      // State is captured before release, but trackSelector is nulled too, so a later initPlayer()
      // returns without building a player.
      shouldAutoPlay = exoPlayer.getPlayWhenReady();
      windowIndex = exoPlayer.getCurrentWindowIndex();
      position = exoPlayer.getCurrentPosition();
      exoPlayer.removeAnalyticsListener(this);
      exoPlayer.release();
      exoPlayer = null;
      eventLogger = null;
      trackSelector = null;
      playerHelper = null;
    }
  }

  @Override
  public void onPlay() {
    super.onPlay();
    // handleEvent() turns 65539 into playerInitTime.
    notifyEvent(65539);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The first 65542 sets the start timestamp and the started flag.
    notifyEvent(65542);
  }

  @Override
  public void onFullscreenChanged(boolean isFullScreen) {
    super.onFullscreenChanged(isFullScreen);
    // handleEvent() has no case for 65540 or 65541, so these notifications cause nothing in this
    // class.
    notifyEvent(isFullScreen ? 65540 : 65541);
  }

  @Override
  public void onBuffering() {
    super.onBuffering();
    // handleEvent() has no case for 65544.
    notifyEvent(65544);
  }

  @Override
  public void onComplete() {
    super.onComplete();
    // Reported through handleEvent() as reportEvent(1).
    notifyEvent(65547);
  }

  @Override
  public void onRelease() {
    super.onRelease();
  }

  @Override
  public void onFullScreenStateChanged(boolean isLoading) {
    super.onFullScreenStateChanged(isLoading);
    // handleEvent() sends reportEvent(2) only when isLoading is true.
    handleEvent(65550, isLoading);
  }

  /**
   * Order: report the renderer error, cancel the timeout, then choose the handler. In full screen
   * the error goes only to toggleFullScreen() and is returned as unhandled. Otherwise a holder fragment
   * that implements ErrorHandler decides, and 65549 is sent only when it handles the error.
   */
  @Override
  public boolean handleError(PlayError errorInfo, Object... args) {
    // Only onPlayerError() passes an ExoPlaybackException; calls from bindVideo(), the extractor
    // and onTimeout() pass none, so those report no renderer details.
    if (args != null && args.length > 0 && args[0] instanceof ExoPlaybackException) {
      ExoPlaybackException exceptionInfo = (ExoPlaybackException) args[0];
      reportRendererError(exceptionInfo.type, exceptionInfo);
    }
    cancelTimeout();
    if (isFullScreen()) {
      toggleFullScreen();
      return false;
    }
    Fragment holderFragment = getHolderFragment();
    if (holderFragment != null && holderFragment instanceof PlayerEvents.ErrorHandler) {
      boolean hasHandle = ((PlayerEvents.ErrorHandler) holderFragment).handleError(errorInfo);
      if (hasHandle) {
        notifyEvent(65549);
      }
      return hasHandle;
    }
    return super.handleError(errorInfo);
  }

  private void reportRendererError(int errorType, ExoPlaybackException exceptionInfo) {
    String errMsg;
    // 0, 1 and 2 follow ExoPlaybackException's source, renderer and unexpected types; any other
    // type is reported as its number.
    switch (errorType) {
      case 0:
        errMsg = "MediaSource Error";
        break;
      case 1:
        Exception rendererException = exceptionInfo.getRendererException();
        if (rendererException instanceof MediaCodecRenderer.DecoderInitializationException) {
          // Special case for decoder initialization failures.
          MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
              (MediaCodecRenderer.DecoderInitializationException) rendererException;
          // A null codecInfo means no decoder was picked, and the cause tells a query failure, a
          // missing secure decoder or no decoder for the mime type apart; otherwise the named
          // codec failed to instantiate.
          if (decoderInitializationException.codecInfo == null) {
            if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
              errMsg = context.getString(R.string.error_querying_decoders);
            } else if (decoderInitializationException.secureDecoderRequired) {
              errMsg = context.getString(R.string.error_no_secure_decoder,
                  decoderInitializationException.mimeType);
            } else {
              errMsg = context.getString(R.string.error_no_decoder,
                  decoderInitializationException.mimeType);
            }
          } else {
            errMsg = context.getString(R.string.error_instantiating_decoder,
                decoderInitializationException.codecInfo.name);
          }
        } else {
          errMsg = "Renderer Error";
        }
        break;
      case 2:
        errMsg = "Unexpected Error";
        break;
      default:
        errMsg = String.valueOf(errorType);
        break;
    }
    // The 65548 event sends the message to both reportEvent(3) and reportError().
    handleEvent(65548, "NativePlayer Play Error msg{" + errMsg + "}");
  }

  @Override
  public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
    LogUtil.logVerbose("EXOPlayer", "onLoadingChanged :" + isLoading);
  }

  @Override
  public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
    // Idle maps to status 1. Ready and playing gives status 3 and onPause(), whose 65542 event
    // records the first start. Ready and paused gives 4, buffering gives 2, and ended gives 5 with
    // onComplete().
    switch (playbackState) {
      case 1:
        setPlayStatus(1);
        break;
      case 3:
        if (playWhenReady) {
          setPlayStatus(3);
          onPause();
        } else {
          setPlayStatus(4);
          onBuffering();
        }
        onFullscreenChanged(false);
        break;
      case 2:
        setPlayStatus(2);
        onFullscreenChanged(true);
        break;
      case 4:
        setPlayStatus(5);
        onComplete();
        break;
      default:
        break;
    }
    LogUtil.logVerbose("EXOPlayer", "onPlayerStateChanged :" + getPlayStatus());
  }

  @Override
  public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
    Timeline timeline = eventTime.timeline;
    LogUtil.logVerbose("EXOPlayer",
        "player onTimelineChanged:" + timeline.getPeriodCount() + "-" + timeline.getWindowCount());
    // True only for a non-empty timeline with at least one window whose last window has isDynamic unset.
    // bindVideo() passes its negation when setting a source.
    lastWindowStatic = timeline != null && !timeline.isEmpty() && (timeline.getWindowCount() > 0) && (!timeline
        .getWindow(timeline.getWindowCount() - 1, window).isDynamic);
  }

  @Override
  public void onTracksChanged(AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
  }

  @Override
  public void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {
    // Passing the exception makes handleError() report the renderer details before choosing a
    // handler.
    handleError(new PlayError(1), error);
    error.printStackTrace();
  }

  @Override
  public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason) {
    LogUtil.logVerbose("EXOPlayer", "player onPositionDiscontinuity");
  }

  private void notifyEvent(int event) {
    handleEvent(event, new Object());
  }

  private void handleEvent(int event, Object... args) {
    switch (event) {
      // The first 65542 sets the start timestamp and reports event 0. The started flag it sets
      // makes isReady() true and stops onTimeout() from reporting.
      case 65542:
        try {
          // Only the first 65542 sets the start timestamp and reports event 0. The started flag it
          // sets makes isReady() true and stops onTimeout() from reporting a timeout.
          if (!started) {
            playStartTimeStamp = System.currentTimeMillis();
            reportEvent(0, null);
            started = true;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      // If args[0] is not a CloseReason, the cast throws and closeReason stays null; close() still
      // runs and reports an empty closeReason.
      case 65551: {
        CloseReason closeReason = null;
        try {
          closeReason = (CloseReason) args[0];
          LogUtil.logVerbose("EXOPlayer", "exit reason=" + closeReason.name());
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          close(closeReason);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      }
      case 65539:
        try {
          // For extractStartTime 1000 and a call at 1800, playerInitTime becomes 800; each 65539
          // overwrites the previous value.
          playerInitTime = System.currentTimeMillis() - extractStartTime;
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 65547:
        try {
          reportEvent(1, null);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 65548:
        try {
          // Used whenever no argument is given or the first argument is not a String.
          String params = "DEFAULT_PLAY_FAIL";
          if (args != null && args.length > 0) {
            try {
              params = args[0] instanceof String ? (String) args[0] : "DEFAULT_PLAY_FAIL";
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          reportEvent(3, params);
          reportError(params);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 65550:
        try {
          boolean isLoading = false;
          try {
            // A missing or non-boolean argument leaves isLoading false, so nothing is reported.
            isLoading = (boolean) args[0];
          } catch (Exception e) {
            e.printStackTrace();
          }

          if (isLoading) {
            reportEvent(2, null);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }

  @Override
  protected void close(CloseReason closeReason) {
    String id = null;
    HashMap<String, String> args = new HashMap<String, String>();
    String resourceStr = video != null && video.resource != null && video.resource.type != null ? video.resource.type.name() : null;
    if (video != null && video.resource != null && !TextUtils.isEmpty(video.resource.id)) {
      id = video.resource.id;
    }
    // The larger of the saved and current positions is reported. For example, a saved 42000 with a
    // current reading of 0 still reports 42000.
    long oldPosition = position;
    position = getCurrentPosition();
    if (oldPosition > position) {
      position = oldPosition;
    }
    args.put("resourceType", resourceStr);
    args.put("resourceId", id);
    args.put("playerType", "EXO");
    args.put("extractTime", String.valueOf(extractTime));
    args.put("playerInit", String.valueOf(playerInitTime));
    // For extractStartTime 1000 and playStartTimeStamp 3500 this gives 2500; it is 0 when playback
    // never started.
    long firstPlayTime = playStartTimeStamp > 0 ? (playStartTimeStamp - extractStartTime) : 0;
    args.put("startPlayTime", String.valueOf(firstPlayTime));
    // Measured from the last bindVideo() attempt up to the close.
    long totalTime = System.currentTimeMillis() - extractStartTime;
    args.put("totalTime", String.valueOf(totalTime));
    args.put("closeReason", closeReason == null ? "" : closeReason.name());
    args.put("isPreLoad", String.valueOf(preLoaded));
    args.put("playPosition", String.valueOf(position));
    ReportHelper.customReport(args, "EXOPlayer");
  }

  protected void reportError(String msg) {
    ErrorMessage errorMessage = new ErrorMessage();
    errorMessage.message = msg;
    // video is dereferenced below for its id, so this needs a bound video.
    errorMessage.platform = ReportHelper.getResourceType(video);
    errorMessage.type = ReportHelper.getOperationPlayerType(this, video);
    ReportHelper.reportError(ErrorType.VIDEO, video.id, errorMessage);
  }
}
