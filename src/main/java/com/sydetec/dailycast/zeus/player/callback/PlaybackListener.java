package com.sydetec.dailycast.zeus.player.callback;

/**
 * A {@link PlayerEvents.ControlListener} with empty callbacks, for listeners that take only some
 * of them (and may call super on the rest).
 */
public abstract class PlaybackListener implements PlayerEvents.ControlListener {

    @Override
    public void onPlay() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onFullscreenChanged(boolean fullScreen) {
    }
}
