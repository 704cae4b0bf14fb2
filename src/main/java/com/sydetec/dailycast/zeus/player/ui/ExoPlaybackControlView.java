/*
 * Overlays an ExoPlayer with a fading controller that holds a play/pause button, a seek bar with
 * position, duration and buffered progress, a loading spinner and a fullscreen button. The inner
 * ComponentListener receives player events, seek bar drags and clicks, and routes them into
 * updateAll, updateProgress, showWithTimeout and hide. While the controller is visible and
 * attached, updateProgress reposts itself near each whole second of playback. A posted hide
 * runnable and the hideAtMs deadline close the controller after showTimeoutMs, and the deadline is
 * re-armed on reattach. Play, seek, key and fullscreen handling rely on setPlayer and
 * setPlayerImpl having supplied the player and client.
 */
package com.sydetec.dailycast.zeus.player.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.player.impl.ExoPlayerClient;
import com.sydetec.dailycast.zeus.player.track.FullScreenDialog;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.utils.ViewUtils;

import java.util.Formatter;
import java.util.Locale;

public class ExoPlaybackControlView extends FrameLayout implements PlayerControlCallback {

    /**
     * Static, so it is shared by every instance. New views copy it into showTimeoutMs, and
     * showWithDefaultTimeout falls back to it when the stored timeout is 0.
     */
    public static int defaultShowTimeoutMs = 3000;

    private final TextView durationView;
    private final TextView currentTimeView;

    private final SeekBar seekBar;
    private ProgressBar loadingView;

    private ImageView fullScreenButton;
    private View bottomControllerLayout;

    private View controllerLayout;
    private final View rootLayout;

    private final StringBuilder formatBuilder;

    private final Formatter formatter;

    /**
     * Reused Window that getWindow fills in place, so isSeekable and isDynamic can be read without
     * allocating on each update.
     */
    private final Timeline.Window period;

    private final Runnable updateProgressAction;

    private final Runnable hideAction;

    private ExoPlayer player;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, updateProgress
     * leaves the time text and the seek thumb alone, so periodic ticks do not overwrite the user's
     * drag.
     */
    private boolean scrubbing;

    private boolean fullScreenEnabled = true;

    /**
     * When true, setControllerLayoutVisible forces GONE whatever is asked, and root taps are
     * reported to requestControlVisibleChangeListener instead.
     */
    private boolean forbidUseControllerView;

    private final ImageButton playButton;

    private final ComponentListener componentListener;

    /**
     * Last state seen by onPlayerStateChanged, kept to detect a READY to READY transition that
     * means playback was paused.
     */
    private int playbackState = ExoPlayer.STATE_IDLE;

    private FullScreenDialog fullScreenDialog;

    private ExoPlayerClient playerImpl;

    private boolean attachedToWindow;
    /**
     * Uptime in milliseconds at which the controller should hide, or C.TIME_UNSET when no hide is
     * pending. onAttachedToWindow uses it to repost or run the hide.
     */
    private long hideAtMs;
    /**
     * Set by the first tap on the root layout. Until then, reaching READY only hides the spinner
     * and does not show the controller.
     */
    private boolean showRequested;

    private PlayerControlCallback.ControlVisibilityListener visibilityListener;

    private PlayerControlCallback.ControlVisibilityRequestListener requestControlVisibleChangeListener;

    /**
     * Timeout used by scheduleHide. A value of 0 or less keeps the controller shown with no
     * auto-hide.
     */
    private int showTimeoutMs = defaultShowTimeoutMs;
    /**
     * Single animator shared by fadeIn and fadeOut. Each of them does nothing while it is still
     * running.
     */
    private ValueAnimator visibilityAnimator;

    public ExoPlaybackControlView(Context context) {
        this(context, null);
    }

    public ExoPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        period = new Timeline.Window();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        componentListener = new ComponentListener();

        updateProgressAction = new Runnable() {
            @Override
            public void run() {
                updateProgress();
            }
        };
        hideAction = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        LayoutInflater.from(context).inflate(R.layout.custom_playback_control_view, this);
        durationView = (TextView) findViewById(R.id.time);
        currentTimeView = (TextView) findViewById(R.id.time_current);
        seekBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
        loadingView = (ProgressBar) findViewById(R.id.loading_view);
        fullScreenButton = (ImageView) findViewById(R.id.fullscreen_button);
        bottomControllerLayout = findViewById(R.id.bottom_controller_layout);

        controllerLayout = findViewById(R.id.controller_layout);
        rootLayout = findViewById(R.id.root_layout);
        seekBar.setOnSeekBarChangeListener(componentListener);
        // Seek bar units are thousandths of the duration. progressFromPosition and
        // positionFromProgress scale by getMax, so they follow this value.
        seekBar.setMax(1000);
        playButton = (ImageButton) findViewById(R.id.play);
        playButton.setOnClickListener(componentListener);
        fullScreenButton.setOnClickListener(componentListener);
        rootLayout.setOnClickListener(componentListener);
        updateAll();
        updateBuffering(true, ExoPlayer.STATE_IDLE);
    }

    public void setPlayerImpl(ExoPlayerClient playerImpl) {
        this.playerImpl = playerImpl;
    }

    /**
     * Skips the fade animation. Pending hide and progress callbacks are left in place.
     */
    public void hideImmediately() {
        setControllerLayoutVisible(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void setForbidUseControllerView(boolean forbid) {
        this.forbidUseControllerView = forbid;
        if (forbid) {
            setControllerLayoutVisible(View.GONE);
        }
    }

    public boolean isForbidUseControllerView() {
        return forbidUseControllerView;
    }

    /**
     * Every controller visibility change goes through here. The forbid flag overrides the request,
     * and the listener is called only when the visibility actually changes.
     */
    private void setControllerLayoutVisible(int visibility) {
        int oldVisibility = controllerLayout.getVisibility();

        if (forbidUseControllerView) {
            visibility = GONE;
        }

        if (oldVisibility != visibility) {
            controllerLayout.setVisibility(visibility);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(visibility);
            }
        }
    }

    /**
     * Removes the listener from the previous player so its events no longer drive this view.
     */
    public void setPlayer(ExoPlayer player) {
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        updateAll();
    }

    public void setFullScreenEnable(boolean enabled) {
        this.fullScreenEnabled = enabled;
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(fullScreenEnabled ? VISIBLE : GONE);
        }
    }

    public void setRequestControlVisibleChangeListener(PlayerControlCallback.ControlVisibilityRequestListener listener) {
        requestControlVisibleChangeListener = listener;
    }

    public void setVisibilityListener(ControlVisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * Globally set the controller show duration
     *
     * @param duration milliseconds
     */
    public void setShowDurationMs(int duration) {
        // Writes the static default as well, which affects views created later and any view that
        // falls back to the default after a timeout of 0.
        defaultShowTimeoutMs = duration;
        showTimeoutMs = duration;
    }

    /**
     * After showWithTimeout(0) (pause or end), the stored timeout stays 0. Restoring the default
     * here lets a later tap auto-hide again.
     */
    public void showWithDefaultTimeout() {
        if (showTimeoutMs == 0) {
            showTimeoutMs = defaultShowTimeoutMs;
        }
        showWithTimeout(showTimeoutMs);
    }

    /**
     * fadeIn must run first. It sets the layout VISIBLE synchronously, and the update methods
     * return early while the controller is hidden. A timeout of 0 shows the controller with no
     * deadline.
     */
    public void showWithTimeout(int timeout) {
        fadeIn();
        updateAll();
        showTimeoutMs = timeout;
        scheduleHide();
    }

    /**
     * Clearing hideAtMs stops onAttachedToWindow from scheduling a hide that has already happened.
     */
    public void hide() {
        fadeOut();
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
        hideAtMs = C.TIME_UNSET;
    }

    /**
     * A call made while either fade runs is ignored, so a show during a fade-out still ends with
     * the layout GONE.
     */
    private void fadeIn() {
        if (visibilityAnimator != null && visibilityAnimator.isRunning()) {
            return;
        }

        if (visibilityAnimator != null) {
            // Drops the old animator's listeners so an earlier fade-out's end callback cannot set
            // GONE after this fade-in.
            visibilityAnimator.removeAllUpdateListeners();
            visibilityAnimator.removeAllListeners();
        }
        if (isControllerVisible()) {
            return;
        }

        visibilityAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300L);
        visibilityAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                controllerLayout.setAlpha((float) animation.getAnimatedValue());
            }
        });

        // The layout is made VISIBLE before the animation starts, so the alpha ramp from 0 to 1 is
        // actually seen.
        setControllerLayoutVisible(VISIBLE);
        visibilityAnimator.start();
    }

    private void fadeOut() {
        if (visibilityAnimator != null && visibilityAnimator.isRunning()) {
            return;
        }

        if (visibilityAnimator != null) {
            visibilityAnimator.removeAllUpdateListeners();
            visibilityAnimator.removeAllListeners();
        }
        // Only GONE skips the fade. An INVISIBLE layout would still animate and then be set GONE
        // at the end.
        if (controllerLayout.getVisibility() == GONE) {
            return;
        }

        visibilityAnimator = ValueAnimator.ofFloat(1, 0).setDuration(300L);
        visibilityAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                controllerLayout.setAlpha((float) animation.getAnimatedValue());
            }
        });
        visibilityAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is applied only when the fade finishes, so the layout stays VISIBLE, and
                // the updates keep running, until then.
                setControllerLayoutVisible(GONE);
            }
        });
        visibilityAnimator.start();
    }

    /**
     * Returns whether the controller is currently visible.
     */
    public boolean isControllerVisible() {
        return controllerLayout.getVisibility() == VISIBLE;
    }

    /**
     * Example: with showTimeoutMs 3000 at uptime 10000, hideAtMs becomes 13000. When the view is
     * detached, only the deadline is recorded, and onAttachedToWindow posts it later.
     */
    private void scheduleHide() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (attachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = C.TIME_UNSET;
        }
    }

    /**
     * The spinner replaces the play button while buffering, and hideBuffering swaps them back.
     */
    private void showBuffering() {
        loadingView.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
    }

    private void hideBuffering() {
        loadingView.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
    }

    private void updateAll() {
        updatePlayPauseButton();
        updateButtonsEnabled();
        updateProgress();
    }

    /**
     * Returns early when the controller is hidden or detached. showWithTimeout and
     * onAttachedToWindow refresh it later through updateAll.
     */
    private void updatePlayPauseButton() {
        if (!isControllerVisible() || !attachedToWindow) {
            return;
        }
        boolean playing = player != null && player.getPlayWhenReady();
        playButton.setImageResource(playing ? R.drawable.ic_action_pause : R.drawable.ic_action_play);
    }

    /**
     * Seeking and the fullscreen button are enabled only when the timeline is non-empty and its
     * current window is seekable.
     */
    private void updateButtonsEnabled() {
        if (!isControllerVisible() || !attachedToWindow) {
            return;
        }

        Timeline timeline = player != null ? player.getCurrentTimeline() : null;
        boolean enableSeeking = timeline != null && !timeline.isEmpty();
        if (enableSeeking) {
            timeline.getWindow(player.getCurrentWindowIndex(), period);
            enableSeeking = period.isSeekable;
        }
        seekBar.setEnabled(enableSeeking);
        fullScreenButton.setEnabled(enableSeeking);
    }

    /**
     * Only BUFFERING and READY change anything. IDLE and ENDED leave the spinner and the button as
     * they are.
     */
    private void updateBuffering(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                showBuffering();
                break;
            case ExoPlayer.STATE_READY:
                hideBuffering();
                break;
        }
    }

    /**
     * Ticks stop when the controller hides or the view detaches, because this returns before
     * rescheduling.
     */
    private void updateProgress() {
        if (!isControllerVisible() || !attachedToWindow) {
            return;
        }

        // getDuration may return C.TIME_UNSET, which formatTime shows as zero.
        long duration = player == null ? 0 : player.getDuration();
        long position = player == null ? 0 : player.getCurrentPosition();
        durationView.setText(formatTime(duration));
        if (!scrubbing) {
            currentTimeView.setText(formatTime(position));
        }
        if (!scrubbing) {
            seekBar.setProgress(progressFromPosition(position));
        }
        long bufferedPosition = player != null ? player.getBufferedPosition() : 0;
        seekBar.setSecondaryProgress(progressFromPosition(bufferedPosition));

        // Remove scheduled updates.
        removeCallbacks(updateProgressAction);

        // Schedule an update only while playing.
        int playbackState = player == null ? ExoPlayer.STATE_IDLE : player.getPlaybackState();
        if (playbackState != ExoPlayer.STATE_IDLE && playbackState != ExoPlayer.STATE_ENDED) {
            // Repeats only while playing in READY. Otherwise it waits for a player event to call
            // it again.
            if (player.getPlayWhenReady() && playbackState == ExoPlayer.STATE_READY) {
                // Aims at the next whole second of position. At position 12300 the delay is 700.
                // At 12900 it is 100, which is under 200, so it becomes 1100 and the tick lands at
                // 14000 rather than just before 13000.
                long delayMs = 1000 - (position % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
                postDelayed(updateProgressAction, delayMs);
            }
        }
    }

    /**
     * Rounds to the nearest second. For example, 65400 ms gives 65 s and "01:05", and 3599600 ms
     * gives 3600 s and "1:00:00". The shared builder is cleared first so the Formatter does not
     * append to the last result.
     */
    private String formatTime(long timeMs) {
        long totalSeconds = ((timeMs == C.TIME_UNSET ? 0 : timeMs) + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Unknown or zero duration gives 0. Example: position 30000, duration 120000 and max 1000 give
     * 250.
     */
    private int progressFromPosition(long position) {
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        return duration == C.TIME_UNSET || duration == 0
                ? 0 : (int) ((position * seekBar.getMax()) / duration);
    }

    /**
     * Reverse of progressFromPosition. Progress 250 of 1000 with duration 120000 gives 30000.
     */
    private long positionFromProgress(int progress) {
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        return duration == C.TIME_UNSET ? 0 : (duration * progress) / seekBar.getMax();
    }

    /**
     * Moves to the previous window when the position is within the first 3 s, or the window is
     * live and not seekable. Otherwise it restarts the current window at 0.
     */
    @Override
    public void onPrevious() {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline == null) {
            return;
        }
        int windowIndex = player.getCurrentWindowIndex();
        timeline.getWindow(windowIndex, period);
        if (windowIndex > 0 && (player.getCurrentPosition() <= 3000L
                || (period.isDynamic && !period.isSeekable))) {
            player.seekToDefaultPosition(windowIndex - 1);
        } else {
            player.seekTo(0L);
        }
    }

    /**
     * Moves to the next window. On the last window it jumps to the live default position only when
     * that window is dynamic, and otherwise does nothing.
     */
    @Override
    public void onNext() {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline == null) {
            return;
        }
        int windowIndex = player.getCurrentWindowIndex();
        if (windowIndex < timeline.getWindowCount() - 1) {
            player.seekToDefaultPosition(windowIndex + 1);
        } else if (timeline.getWindow(windowIndex, period, false).isDynamic) {
            player.seekToDefaultPosition();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        LogUtil.logVerbose(ExoPlaybackControlView.class.getSimpleName(), "onConfigurationChanged orientation:" + orientation);
        // Landscape is treated as full screen, so a rotation requested by toggleFullscreen comes
        // back here to update the icon and padding.
        setFullScreenMode(orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // Honors a hide deadline set while detached. If it already passed, the controller hides at
        // once.
        if (hideAtMs != C.TIME_UNSET) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
        updateAll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // Posted callbacks are cancelled, and scheduleHide will not post while attachedToWindow is
        // false.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    /**
     * FIT_ORIENTATION swaps the icon and, on exit, calls ViewUtils.exitFullScreen, which needs the
     * context to be an Activity. DIALOG swaps the icon and the bottom bar padding. Other modes
     * change nothing here.
     */
    private void setFullScreenMode(boolean isFullScreen) {
        switch (playerImpl.getCurrentFullScreenModel()) {
            case FULLSCREEN_FLAG_FIT_ORIENTATION:
                if (isFullScreen) {
                    // Full Screen
                    if (fullScreenButton != null) {
                        fullScreenButton.setImageResource(R.mipmap.ic_player_exit_fullscreen);
                    }
                } else {
                    // Exit Full Screen
                    if (fullScreenButton != null) {
                        fullScreenButton.setImageResource(R.mipmap.ic_player_enter_fullscreen);
                    }
                    ViewUtils.exitFullScreen((Activity) getContext());
                }

                bottomControllerLayout.requestLayout();

                break;
            case FULLSCREEN_FLAG_DIALOG:
                if (isFullScreen) {
                    // Full Screen
                    if (fullScreenButton != null) {
                        fullScreenButton.setImageResource(R.mipmap.ic_player_exit_fullscreen);
                    }

                    int left = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_left_full_screen);
                    int right = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_right_full_screen);
                    int top = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_top_full_screen);
                    int bottom = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_bottom_full_screen);
                    bottomControllerLayout.setPadding(left, top, right, bottom);
                } else {
                    // Exit Full Screen
                    if (fullScreenButton != null) {
                        fullScreenButton.setImageResource(R.mipmap.ic_player_enter_fullscreen);
                    }

                    int left = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_left_normal);
                    int right = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_right_normal);
                    int top = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_top_normal);
                    int bottom = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_bottom_normal);
                    bottomControllerLayout.setPadding(left, top, right, bottom);
                }

                bottomControllerLayout.requestLayout();

                break;
        }
    }

    /**
     * Uses the current orientation as the fullscreen state. FIT_ORIENTATION reports true when
     * leaving portrait and requests the opposite orientation. DIALOG dismisses a dialog in
     * landscape, and in portrait shows one or dismisses the one showing. CUSTOM only reports the
     * change to playerImpl.
     */
    public void toggleFullscreen() {
        if (!fullScreenEnabled) {
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        boolean isFullScreen = orientation == Configuration.ORIENTATION_LANDSCAPE;
        LogUtil.logVerbose(ExoPlaybackControlView.class.getSimpleName(), "toggleFullscreen currentFullScreenModel" + isFullScreen);
        switch (playerImpl.getCurrentFullScreenModel()) {
            case FULLSCREEN_FLAG_FIT_ORIENTATION:
                playerImpl.onFullscreenChanged(orientation == Configuration.ORIENTATION_PORTRAIT);
                ((Activity) getContext()).setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case FULLSCREEN_FLAG_DIALOG:
                if (isFullScreen) {
                    FullScreenDialog.dismissDialog(fullScreenDialog);
                    fullScreenDialog = null;
                } else {
                    if (fullScreenDialog == null || !fullScreenDialog.isShowing()) {
                        fullScreenDialog = FullScreenDialog.showDialog(playerImpl);
                    } else {
                        FullScreenDialog.dismissDialog(fullScreenDialog);
                        fullScreenDialog = null;
                    }
                }

                break;
            case FULLSCREEN_FLAG_CUSTOM:
                playerImpl.onFullscreenChanged(orientation == Configuration.ORIENTATION_PORTRAIT);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled, and only while a player is set. Everything else goes to the
        // default dispatch.
        if (player == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        boolean handled = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                player.setPlayWhenReady(!player.getPlayWhenReady());
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.setPlayWhenReady(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.setPlayWhenReady(false);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            // Next and previous are consumed without action, so they still count as handled and
            // show the controller.
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                // Do nothing.
                break;
            default:
                handled = false;
                break;
        }
        if (handled) {
            showWithDefaultTimeout();
        }
        return handled;
    }

    private final class ComponentListener implements ExoPlayer.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Auto-hide is paused during a drag, and onStopTrackingTouch schedules it again.
            removeCallbacks(hideAction);
            scrubbing = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Previews the target time while dragging. The seek itself waits for release.
                currentTimeView.setText(formatTime(positionFromProgress(progress)));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scrubbing = false;
            player.seekTo(positionFromProgress(seekBar.getProgress()));
            scheduleHide();
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // READY to READY with playWhenReady false means playback was paused. The controller is
            // shown with no timeout so it stays up.
            if (ExoPlaybackControlView.this.playbackState == ExoPlayer.STATE_READY && playbackState == ExoPlayer.STATE_READY && !playWhenReady) {

                LogUtil.logVerbose(ExoPlaybackControlView.class.getSimpleName(), "onPlayerStateChanged 11111");
                // play then pause
                showWithTimeout(0);

            } else if (playbackState == ExoPlayer.STATE_READY) {
                LogUtil.logVerbose(ExoPlaybackControlView.class.getSimpleName(), "onPlayerStateChanged 22222");
                // After a tap, becoming ready shows the controller with the default timeout. If
                // paused, the pending hide is cancelled so it stays.
                if (showRequested) {
                    showWithDefaultTimeout();
                    // Pause
                    if (!playWhenReady) {
                        removeCallbacks(hideAction);
                    }
                } else {
                    hideBuffering();
                }
            } else if (playbackState == ExoPlayer.STATE_ENDED) {
                LogUtil.logVerbose(ExoPlaybackControlView.class.getSimpleName(), "onPlayerStateChanged 33333");
                // The controller stays shown with no timeout once playback ends.
                showWithTimeout(0);
            }

            // Stored only after the comparison above, which needs the previous state.
            ExoPlaybackControlView.this.playbackState = playbackState;

            updatePlayPauseButton();
            updateProgress();
            updateBuffering(playWhenReady, playbackState);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateButtonsEnabled();
            updateProgress();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // Update the controls to reflect the new timeline.
            updateButtonsEnabled();
            updateProgress();

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        @Override
        public void onClick(View view) {
            // Root taps toggle the controller while playing or not ready, and always show it when
            // paused and ready. The local flag holds the intended visibility and is computed
            // before the toggle.
            if (playButton == view) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            } else if (fullScreenButton == view) {
                toggleFullscreen();
            } else if (rootLayout == view) {
                showRequested = true;
                if (player == null) {
                    return;
                }

                boolean isControllerVisible = true;
                int playbackState = player.getPlaybackState();
                if (player.getPlayWhenReady() || playbackState != ExoPlayer.STATE_READY) {

                    if (isControllerVisible()) {
                        isControllerVisible = false;
                    } else {
                        isControllerVisible = true;
                    }

                    if (isControllerVisible()) {
                        hide();
                    } else {
                        showWithDefaultTimeout();
                    }

                } else {
                    showWithDefaultTimeout();
                }

                if (forbidUseControllerView && requestControlVisibleChangeListener != null) {
                    // With the controller forbidden, the intended visibility is passed to the
                    // request listener.
                    requestControlVisibleChangeListener.onVisibilityRequested(isControllerVisible ? VISIBLE : GONE);
                }
            }

            // After any click, auto-hide is scheduled while playing or not ready. When paused and
            // ready, the pending hide is cancelled so the controller remains.
            if (player.getPlayWhenReady() || player.getPlaybackState() != ExoPlayer.STATE_READY) {
                scheduleHide();
            } else {
                removeCallbacks(hideAction);
            }
        }
    }
}
