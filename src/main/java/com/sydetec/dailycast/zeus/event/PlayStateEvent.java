package com.sydetec.dailycast.zeus.event;

/**
 * Asks the playing fragment to resume (enabled) or pause (not enabled) its player.
 */
public class PlayStateEvent {
    public boolean enabled;

    public PlayStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
