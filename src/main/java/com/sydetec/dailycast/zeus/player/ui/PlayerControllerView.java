/*
 * Builds a video control overlay from an inflated layout: a seek bar, total and current time
 * labels, a play button, a loading spinner and a full-screen button. Subclasses call attachPlayer
 * to bind a PlayerClient and supply the click and seek listener, updateControls and
 * changePlayback. Showing fades the controller in and arms a hide timer whose absolute deadline
 * survives detaching from the window. While the controller is visible and attached, updateProgress
 * reads the client and reposts itself about once a second. The seeking flag is shared between the
 * seek-bar callbacks and that refresh loop. Full-screen handling depends on the client's mode: it
 * can flip the activity orientation, show a dialog or notify the client.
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

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.track.FullScreenDialog;
import com.sydetec.dailycast.zeus.utils.ViewUtils;

import java.util.Formatter;
import java.util.Locale;

/**
 * Custom player controller.
 */
public abstract class PlayerControllerView extends FrameLayout implements PlayerControlCallback {

    /**
     * When true, setControllerLayoutVisible forces the controller to GONE, and root taps are
     * reported through requestVisibleListener instead.
     */
    private boolean forbidControllerView;
    private boolean userInteracted;
    private boolean fullScreenEnabled = true;
    private PlayerClient playerClient;
    protected ControlVisibilityListener visibilityListener;
    private ControlVisibilityRequestListener requestVisibleListener;

    private boolean seeking;
    private boolean playbackStarted;
    /**
     * Mirrors window attachment; delayed runnables are only posted and the UI is only refreshed
     * while this is true.
     */
    private boolean attached;

    protected final SeekBar seekBar;
    private final TextView timeView;
    private final TextView currentTimeView;

    protected ImageView fullScreenButton;
    private ProgressBar loadingView;
    private View bottomControllerLayout;
    /**
     * the parent view that included progress bar, fullscreen switch set etc.
     */
    private View controllerLayout;
    private View rootLayout;
    private final ImageButton playButton;

    private ValueAnimator fadeAnimator;

    public PlayerControllerView(Context context) {
        this(context, null);
    }

    public PlayerControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so the findViewById calls below search the inflated children;
        // the seek bar's range of 0 to 1000 makes its progress a per-mille fraction of the
        // duration.
        LayoutInflater.from(context).inflate(R.layout.custom_playback_control_view, this);
        timeView = (TextView) findViewById(R.id.time);
        currentTimeView = (TextView) findViewById(R.id.time_current);
        seekBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
        seekBar.setMax(SEEK_BAR_MAX);
        loadingView = (ProgressBar) findViewById(R.id.loading_view);
        fullScreenButton = (ImageView) findViewById(R.id.fullscreen_button);
        bottomControllerLayout = findViewById(R.id.bottom_controller_layout);
        controllerLayout = findViewById(R.id.controller_layout);
        rootLayout = findViewById(R.id.root_layout);
        playButton = (ImageButton) findViewById(R.id.play);
    }

    /**
     * Syncs the loading spinner and play button with the client's status; nothing happens until a
     * player is attached.
     */
    protected void onPlayStatusChanged() {
        if (playerClient != null) {
            switch (playerClient.getPlayStatus()) {
                // showLoading hides the play button, and the loading view is then hidden again
                // unless a subclass overrides shouldShowLoading, so by default only the play
                // button disappears.
                case 2:
                    showLoading();
                    if (!shouldShowLoading()) {
                        setLoadingViewVisible(GONE);
                    }
                    break;
                // Falls through to case 4 on purpose, so both statuses hide the loading view and
                // restore the play button.
                case 3:
                    if (!playbackStarted) {
                        playbackStarted = true;
                    }
                case 4:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Entry point for subclasses; binding happens at once, so createEventListener must be able to
     * run by the time this is called.
     */
    protected final void attachPlayer(PlayerClient playerClient) {
        this.playerClient = playerClient;
        bindListeners();
    }

    private ControlEventListener eventListener;

    private void bindListeners() {
        eventListener = createEventListener();
        // Throws NullPointerException if a subclass returns null, before any view gets a listener.
        Preconditions.checkNotNull(eventListener);
        seekBar.setOnSeekBarChangeListener(eventListener);
        playButton.setOnClickListener(eventListener);
        fullScreenButton.setOnClickListener(eventListener);
        rootLayout.setOnClickListener(eventListener);
        // Brings the buttons, progress and loading state in line with the player that was just
        // attached.
        refreshUi();
        onPlayStatusChanged();
    }

    protected abstract ControlEventListener createEventListener();

    protected abstract void updateControls();

    protected boolean shouldShowLoading() {
        return false;
    }

    /**
     * Forbidding hides the controller at once; lifting the ban does not show it again until the
     * next show call.
     */
    public void setForbidUseControllerView(boolean forbid){
        forbidControllerView = forbid;

        if(forbid){
            setControllerLayoutVisible(GONE);
        }
    }

    public boolean isForbidUseControllerView(){
        return forbidControllerView;
    }

    public final void hideControls() {
        setControllerLayoutVisible(GONE);
        setLoadingViewVisible(GONE);
    }

    /**
     * Enable or disable fullscreen feature.
     */
    public final void setFullScreenEnable(final boolean enable) {
        // Only the visibility of the button changes here; toggleFullScreen also checks this flag,
        // so a hidden button cannot trigger full screen.
        this.fullScreenEnabled = enable;
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    public final void setVisibilityListener(ControlVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public final void setRequestControlVisibleChangeListener(ControlVisibilityRequestListener listener){
        this.requestVisibleListener = listener;
    }

    /**
     * Static and mutable, so setShowDurationMs on one instance changes the fallback that
     * showDefault uses in every instance.
     */
    public static int DEFAULT_SHOW_DURATION_MS = 3000;
    private int showDurationMs = DEFAULT_SHOW_DURATION_MS;
    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Posted by resetHideTimer and onAttachedToWindow; it is removed in hide, onDetachedFromWindow
     * and while the seek bar is being dragged.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private static final int SEEK_BAR_MAX = 1000;

    /** Marker for an unset time or duration. */
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * Absolute SystemClock.uptimeMillis deadline for auto-hide, or TIME_UNSET when no hide is
     * pending; keeping it absolute lets onAttachedToWindow resume the remaining time.
     */
    private long hideAtTimeMs;

    /**
     * A value of 0 or less keeps the controller visible until hide is called, because
     * resetHideTimer posts nothing in that case.
     */
    public final void setShowDurationMs(int durationMs) {
        DEFAULT_SHOW_DURATION_MS = durationMs;
        showDurationMs = durationMs;
    }

    protected final boolean isUserInteracted() {
        return userInteracted;
    }

    public final void showDefault() {
        // Only exactly 0 falls back to the default; a negative duration is kept and means no
        // auto-hide.
        if (showDurationMs == 0) {
            showDurationMs = DEFAULT_SHOW_DURATION_MS;
        }
        showWithTimeout(showDurationMs);
    }

    /**
     * Shows the playback controls with a specific timeout.
     *
     * @param showDurationMs The timeout in milliseconds. A non-positive value will cause the
     *                       controller to remain visible indefinitely.
     */
    public void showWithTimeout(int showDurationMs) {
        // fadeIn runs first because it makes the controller VISIBLE, and refreshUi skips its
        // updates while the controller is not visible.
        fadeIn();
        refreshUi();
        this.showDurationMs = showDurationMs;
        resetHideTimer();
    }

    /** Hides the controller. */
    public void hide() {
        // Also stops the progress loop, so no polling of the client continues while the controls
        // are hidden.
        fadeOut();
        removeCallbacks(updateProgressRunnable);
        removeCallbacks(hideRunnable);
        hideAtTimeMs = TIME_UNSET;
    }

    protected void fadeOut(){
        // fadeIn and fadeOut share one animator; a call made while either fade is running is
        // ignored, and an old animator's listeners are cleared before it is replaced.
        if (fadeAnimator == null || !fadeAnimator.isRunning()) {
            if (fadeAnimator != null) {
                fadeAnimator.removeAllUpdateListeners();
                fadeAnimator.removeAllListeners();
            }
            // The layout is set to GONE only in onAnimationEnd, so the controller stays visible
            // and reports as visible during the 300 ms fade.
            if (controllerLayout.getVisibility() != GONE) {
                fadeAnimator = ValueAnimator.ofFloat(1F, 0F).setDuration(300);
                fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        controllerLayout.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                fadeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setControllerLayoutVisible(GONE);
                    }
                });
                fadeAnimator.start();
            }
        }
    }

    protected void fadeIn(){
        if (fadeAnimator == null || !fadeAnimator.isRunning()) {
            if (fadeAnimator != null) {
                fadeAnimator.removeAllUpdateListeners();
                fadeAnimator.removeAllListeners();
            }
            if (controllerLayout.getVisibility() != VISIBLE) {
                fadeAnimator = ValueAnimator.ofFloat(0F, 1F).setDuration(300);
                fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        controllerLayout.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                // Made visible before the animation starts so the alpha ramp from 0 to 1 can be
                // seen; setControllerLayoutVisible may still force GONE when the controller is
                // forbidden.
                setControllerLayoutVisible(VISIBLE);
                fadeAnimator.start();
            }
        }
    }

    /**
     * Any pending hide is cancelled first, so repeated calls extend the timeout rather than
     * stacking hides.
     */
    private void resetHideTimer() {
        removeCallbacks(hideRunnable);
        if (showDurationMs > 0) {
            // Example: a showDurationMs of 3000 at an uptime of 10000 gives a deadline of 13000;
            // if the view is attached again at 12000, onAttachedToWindow posts a hide after 1000
            // ms.
            hideAtTimeMs = SystemClock.uptimeMillis() + showDurationMs;
            // When detached, only the deadline is recorded and onAttachedToWindow posts the hide
            // later.
            if (attached) {
                postDelayed(hideRunnable, showDurationMs);
            }
        } else {
            hideAtTimeMs = TIME_UNSET;
        }
    }

    public void showLoading() {
        setLoadingViewVisible(VISIBLE);
        // hide the play button for buffering video.
        playButton.setVisibility(GONE);
    }

    public void hideLoading() {
        setLoadingViewVisible(GONE);
        playButton.setVisibility(VISIBLE);
    }

    private void setLoadingViewVisible(int visibility) {
        loadingView.setVisibility(visibility);
    }

    /**
     * Notifies visibilityListener only on a real change, and it reports the forced GONE value when
     * the controller is forbidden.
     */
    private void setControllerLayoutVisible(int visibility) {
        int oldVisibility = controllerLayout.getVisibility();
        if(forbidControllerView){
            visibility = GONE;
        }
        if (oldVisibility != visibility) {
            controllerLayout.setVisibility(visibility);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(visibility);
            }
        }
    }

    public boolean isControllerVisible() {
        return controllerLayout.getVisibility() == VISIBLE;
    }

    /**
     * refresh the UI for player
     */
    protected final void refreshUi() {
        // Each of these three steps returns early unless the controller is visible and attached.
        updatePlayButton();
        refreshIfVisible();
        updateProgress();
    }

    protected void updatePlayButton() {
        if (isControllerVisible() && attached) {
            // Status 3 is the only status that shows the pause icon; every other status, or no
            // player, shows the play icon.
            boolean isPlaying = playerClient != null && playerClient.getPlayStatus() == 3;
            playButton.setImageResource(isPlaying ? R.drawable.ic_action_pause : R.drawable.ic_action_play);
        }
    }

    protected final void setProgress(long progress) {
        seekBar.setProgress(toProgress(progress));
    }

    protected final void setBufferProgress(long bufferedProgress) {
        seekBar.setSecondaryProgress(toProgress(bufferedProgress));
    }

    /**
     * Maps milliseconds to the 0 to 1000 seek-bar scale: with a 200000 ms duration, 50000 ms gives
     * 50000*1000/200000 = 250; an unset or zero duration gives 0.
     */
    protected final int toProgress(long ms) {
        long duration = playerClient == null ? 0 : playerClient.getDuration();
        return (duration == TIME_UNSET || duration == 0) ? 0 : (int) ((ms * SEEK_BAR_MAX) / duration);
    }

    /**
     * Reverse of toProgress: with a 200000 ms duration, progress 250 gives 250*200000/1000 = 50000
     * ms.
     */
    protected long progressToTime(int progress) {
        long duration = playerClient == null ? TIME_UNSET : playerClient.getDuration();
        return duration == 0 ? 0 : (progress * duration) / SEEK_BAR_MAX;
    }

    /**
     * One step of a self-rescheduling loop; it stops once the controller is hidden or detached,
     * because no further post is made then.
     */
    protected void updateProgress() {
        if (isControllerVisible() && attached) {
            long duration = playerClient == null ? 0 : playerClient.getDuration();
            long currentPosition = playerClient == null ? 0 : playerClient.getCurrentPosition();
            timeView.setText(formatTime(duration));
            // While the user drags the thumb, onProgressChanged owns the current-time label and
            // the thumb position, so player updates must not overwrite them.
            if (!seeking) {
                currentTimeView.setText(formatTime(currentPosition));
            }
            if (!seeking) {
                seekBar.setProgress(toProgress(currentPosition));
            }
            long bufferredPosition = playerClient != null ? playerClient.getBufferedPosition() : 0;
            seekBar.setSecondaryProgress(toProgress(bufferredPosition));

            // Removing the pending runnable before posting keeps only one update queued, even when
            // refreshUi triggers an extra call.
            removeCallbacks(updateProgressRunnable);
            scheduleNextUpdate();
        }
    }

    /**
     * Statuses 1 and 5, or no player, stop the loop; other statuses poll again after 1 second.
     */
    protected void scheduleNextUpdate() {
        int state = playerClient == null ? 1 : playerClient.getPlayStatus();
        if (state != 1 && state != 5) {
            long delayMs;
            if (state == 3) {
                long pos = playerClient == null ? 0 : playerClient.getCurrentPosition();
                // With status 3 the update is aligned to the next whole second of position: at
                // 12300 ms the delay is 700; at 12850 ms it is 150, which is under 200, so it
                // becomes 1150 to skip a near-instant refresh.
                delayMs = 1000 - (pos % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                delayMs = 1000;
            }
            postDelayed(updateProgressRunnable, delayMs);
        }
    }

    /**
     * One builder is reused for every format call; formatTime clears it first because Formatter
     * appends to it.
     */
    private StringBuilder formatBuilder = new StringBuilder();
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    private String formatTime(long timeMs) {
        if (timeMs == TIME_UNSET) {
            timeMs = 0;
        }
        // Rounds to the nearest second: 3723400 ms becomes 3723 s, shown as 1:02:03, and 59500 ms
        // becomes 60 s, shown as 01:00.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void refreshIfVisible() {
        if (isControllerVisible() && attached) {
            updateControls();
        }
    }

    /**
     * Treats landscape as full screen; setFullScreenMode dereferences playerClient, so a player
     * must already be attached when this runs.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setFullScreenMode(isLandscape);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Resumes an auto-hide that was armed while detached or before a detach: a deadline
        // already passed hides at once, otherwise only the remaining time is waited.
        if (hideAtTimeMs != TIME_UNSET) {
            long delayMs = hideAtTimeMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideRunnable, delayMs);
            }
        }
        refreshUi();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing both runnables here leaves no posted work running against a detached view; the
        // hide deadline is kept for the next attach.
        attached = false;
        removeCallbacks(updateProgressRunnable);
        removeCallbacks(hideRunnable);
    }

    private FullScreenDialog fullScreenDialog;

    /**
     * Only updates the full-screen icon and the bottom bar's padding or layout; in orientation
     * mode, leaving full screen also calls ViewUtils.exitFullScreen on the hosting activity, so
     * the context must be an Activity.
     */
    private void setFullScreenMode(boolean isFullScreen) {
        // FULLSCREEN_FLAG_CUSTOM and any other mode fall to default, so the controller changes
        // nothing itself in those modes.
        switch (playerClient.getCurrentFullScreenModel()) {
            case FULLSCREEN_FLAG_FIT_ORIENTATION:
                if (isFullScreen) {
                    if (fullScreenButton != null) {
                        fullScreenButton.setImageResource(R.mipmap.ic_player_exit_fullscreen);
                    }
                } else {
                    if (fullScreenButton != null) {
                        fullScreenButton.setImageResource(R.mipmap.ic_player_enter_fullscreen);
                    }
                    ViewUtils.exitFullScreen((Activity) getContext());
                }

                bottomControllerLayout.requestLayout();
                break;
            case FULLSCREEN_FLAG_DIALOG:
                if (isFullScreen) {
                    if (fullScreenButton != null) {
                        fullScreenButton.setImageResource(R.mipmap.ic_player_exit_fullscreen);
                    }

                    int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_left_full_screen);
                    int paddingRight = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_right_full_screen);
                    int paddingTop = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_top_full_screen);
                    int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_bottom_full_screen);
                    bottomControllerLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                } else {
                    if (fullScreenButton != null) {
                        fullScreenButton.setImageResource(R.mipmap.ic_player_enter_fullscreen);
                    }
                    int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_left_normal);
                    int paddingRight = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_right_normal);
                    int paddingTop = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_top_normal);
                    int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.video_controller_padding_bottom_normal);
                    bottomControllerLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
                bottomControllerLayout.requestLayout();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current orientation and requests the opposite state; in orientation mode the new
     * orientation then comes back through onConfigurationChanged to update the icon.
     */
    public void toggleFullScreen() {
        if (fullScreenEnabled) {
            //current orientation
            int currentOrientation = getResources().getConfiguration().orientation;
            boolean isLandscape = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;
            switch (playerClient.getCurrentFullScreenModel()) {
                case FULLSCREEN_FLAG_FIT_ORIENTATION:
                    // True when the view is in portrait, meaning the toggle is entering full
                    // screen, which is what the client is told.
                    boolean portLandscape = currentOrientation == Configuration.ORIENTATION_PORTRAIT;
                    playerClient.onFullscreenChanged(portLandscape);

                    //toggle the activity orientation
                    Activity activity = (Activity) getContext();
                    // The context is cast to Activity, so this view must be hosted directly by
                    // one.
                    activity.setRequestedOrientation(isLandscape ?
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case FULLSCREEN_FLAG_DIALOG:
                    // Orientation stands in for dialog state: portrait opens the dialog and keeps
                    // its handle, and landscape dismisses the stored dialog and clears it.
                    if (!isLandscape) {
                        fullScreenDialog = FullScreenDialog.showFullScreen(playerClient);
                    } else {
                        FullScreenDialog.dismissFullScreen(fullScreenDialog);
                        fullScreenDialog = null;
                    }
                    break;
                case FULLSCREEN_FLAG_CUSTOM:
                    playerClient.onFullscreenChanged(currentOrientation == Configuration.ORIENTATION_PORTRAIT);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Show the controls after a handled media key.
        if (playerClient != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down events are handled, and only with a player attached; each recognised
            // media key also shows the controls with the default timeout.
            boolean handled = true;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    changePlayback(false, false);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    onNext();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    onPrevious();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    changePlayback(true, true);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    changePlayback(false, true);
                    break;
                default:
                    handled = false;
            }
            if (handled) {
                showDefault();
            }
            return handled;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Called by the play button with (false, false), by play/pause keys with (false, false), by
     * the play key with (true, true) and by the pause key with (false, true); the subclass decides
     * what each pair means.
     */
    protected abstract void changePlayback(boolean play, boolean fromKeyEvent);

    /**
     * A single instance handles clicks on the play, full-screen and root views and all seek-bar
     * events; it is created by the subclass through createEventListener.
     */
    abstract class ControlEventListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user update the label, showing the time under the thumb before any
            // seek happens.
            if (fromUser) {
                currentTimeView.setText(formatTime(progressToTime(progress)));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The hide timer is cancelled so the controls cannot fade out mid-drag;
            // onStopTrackingTouch arms it again.
            removeCallbacks(hideRunnable);
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            if (playerClient != null) {
                // The player seeks only when the drag ends, not on each progress change.
                playerClient.seekTo(progressToTime(seekBar.getProgress()));
            }
            resetHideTimer();
        }

        @Override
        public void onClick(View v) {
            if (playButton == v) {
                changePlayback(false, false);
            } else if (fullScreenButton == v) {
                toggleFullScreen();
            } else if (rootLayout == v) {
                // Recorded before the null check, so a tap counts as user interaction even when no
                // player is attached.
                userInteracted = true;
                if (playerClient == null) {
                    return;
                }
                int playStatus = playerClient.getPlayStatus();
                boolean shouldRequestTobeVisible = true;
                // With status 4 a tap always shows the controls; with any other status it toggles
                // them.
                if (playStatus == 4) {
                    showDefault();
                } else {
                    // Computed before the toggle, so it holds the visibility that the tap asks
                    // for.
                    shouldRequestTobeVisible = !isControllerVisible();
                    if (isControllerVisible()) {
                        hide();
                    } else {
                        showDefault();
                    }
                }
                // A forbidden controller stays GONE, so the requested visibility is passed to the
                // outside listener instead.
                if(forbidControllerView && requestVisibleListener != null){
                    requestVisibleListener.onVisibilityRequested(shouldRequestTobeVisible ? VISIBLE : GONE);
                }
            }
            // Runs after every click except the early return above; after a tap that hid the
            // controls, a positive showDurationMs still posts another hide.
            resetHideTimer();
        }
    }

}
