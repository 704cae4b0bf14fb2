package com.sydetec.dailycast.zeus.card2;

/**
 * Interface to manage card item lifecycle events
 */
public interface CardLifecycle {
    void register();

    void unregister();
}
