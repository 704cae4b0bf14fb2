/*
 * Carries either a target page position with an animate flag, or a single enabled flag; fields the
 * chosen constructor leaves unset keep their defaults of false, -1 and false.
 */
package com.sydetec.dailycast.zeus.event;

public class PageEvent {
    public boolean enabled = false;
    public int position = -1;
    public boolean animate = false;

    public PageEvent(int position, boolean animate) {
        this.position = position;
        this.animate = animate;
    }

    public PageEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
