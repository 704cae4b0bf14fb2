package com.sydetec.dailycast.zeus.player.callback;

/**
 * Player callbacks a hosting fragment takes; the error handler is the one of {@link PlayerEvents}.
 */
public interface PlayerCallbacks {

    interface ErrorHandler extends PlayerEvents.ErrorHandler {
    }
}
