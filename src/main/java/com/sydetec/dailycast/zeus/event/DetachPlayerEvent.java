package com.sydetec.dailycast.zeus.event;

/**
 * position -1 sets whether the next onStop() may keep the player (enabled); any other position
 * closes the player when animate is set.
 */
public class DetachPlayerEvent {
    public int position = -1;
    public boolean animate;
    public boolean enabled;

    public DetachPlayerEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public DetachPlayerEvent(int position, boolean animate) {
        this.position = position;
        this.animate = animate;
    }
}
