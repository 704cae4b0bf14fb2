/*
 * Carries one public mutable boolean; the constructor always overwrites the true default.
 */
package com.sydetec.dailycast.zeus.event;

public class BooleanEvent {
    public boolean enabled = true;

    public BooleanEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
