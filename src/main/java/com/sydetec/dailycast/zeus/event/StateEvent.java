/*
 * Carries one public boolean, which the constructor sets over its false default.
 */
package com.sydetec.dailycast.zeus.event;

public class StateEvent {
    public boolean enabled = false;

    public StateEvent(boolean enable) {
        this.enabled = enable;
    }
}
