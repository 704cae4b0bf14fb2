/*
 * Adapts the shared player controller view to a web player. A WebPlayerClient carries the play and
 * pause commands and reports the play status, while a WPlayer delivers state callbacks to one
 * PlaybackStateListener that also serves as the base class's control event listener. State changes
 * redraw the play button and progress and decide whether the controller or only the loading
 * indicator is shown; the facebook flag changes when controls are hidden. setPlayer moves that
 * single listener from one player to the next.
 */
package com.sydetec.dailycast.zeus.player.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.sydetec.dailycast.zeus.player.impl.WPlayer;
import com.sydetec.dailycast.zeus.player.impl.WebPlayerClient;
import com.sydetec.dailycast.zeus.utils.LogUtil;

/**
 * Playback controls for a web-based player.
 */
public class WebPlaybackControlView extends PlayerControllerView {

    private WebPlayerClient playerController;
    private WPlayer player;

    private PlaybackStateListener playerListener;
    private boolean facebook;

    public WebPlaybackControlView(Context context) {
        this(context, null);
    }

    public WebPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebPlaybackControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This single instance both receives player callbacks and is returned by
        // createEventListener().
        playerListener = new PlaybackStateListener();
    }

    /**
     * Hands the client to the base class and keeps a typed reference for the play status and
     * commands.
     */
    public final void setController(WebPlayerClient controller) {
        super.attachPlayer(controller);
        this.playerController = controller;
    }

    /**
     * Moves the listener from the previous player to the new one, so callbacks from an old player
     * stop arriving; null only detaches. The UI is refreshed either way.
     */
    public void setPlayer(WPlayer player) {
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
        }
        refreshUi();
    }

    public void setIsFacebook(boolean isFacebook) {
        this.facebook = isFacebook;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected void updateControls() {
        if (isControllerVisible()) {
            // Seeking and full screen are enabled only while the client reports play status 3, and
            // they are left untouched while the controller is hidden.
            boolean enabled = playerController != null
                    && playerController.getPlayStatus() == 3;
            seekBar.setEnabled(enabled);
            fullScreenButton.setEnabled(enabled);
        }
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onPrevious() {

    }

    @Override
    protected void changePlayback(boolean playing, boolean isContentPlayback) {
        // Content playback: play when playing is true, otherwise pause. Otherwise: pause at status 3,
        // play at any other.
        if (isContentPlayback) {
            // Both branches use playerController without a null check, so setController must have
            // run first.
            if (playing) {
                playerController.play();
            } else {
                playerController.pause();
            }
        } else {
            if (playerController.getPlayStatus() == 3) {
                playerController.pause();
            } else {
                playerController.play();
            }
        }
    }

    @Override
    protected ControlEventListener createEventListener() {
        return playerListener;
    }

    /**
     * Turns player events into controller updates; null states are ignored.
     */
    class PlaybackStateListener extends ControlEventListener implements WPlayer.PlayerListener {

        @Override
        public void onStart() {
            // Non-facebook players hide the controls as soon as playback starts; facebook players
            // wait for the PLAYING state below.
            if (!facebook) {
                hideControls();
            }
        }

        @Override
        public void onError(String message) {

        }

        @Override
        public void onStateChanged(WPlayer.STATE state) {
            if (state != null) {
                LogUtil.logVerbose("WebPlaybackControlView", "onStateChange state:" + state.name());
                switch (state) {
                    case PLAYING:
                        if (facebook) {
                            // Facebook playback hides the controller once it starts.
                            hideControls();
                        }
                        // After user interaction the default controller is shown; otherwise only
                        // the loading indicator is removed.
                        if (isUserInteracted()) {
                            showDefault();
                        } else {
                            hideLoading();
                        }
                        break;
                    case PAUSED:
                        // Pausing shows the controller, passing a timeout argument of 0.
                        showWithTimeout(0);
                        break;
                    default:
                        break;
                }
                // These run for every non-null state, including states that have no case above.
                updatePlayButton();
                updateProgress();
                onPlayStatusChanged();
            }
        }

        @Override
        public void onEnd() {

        }
    }
}
