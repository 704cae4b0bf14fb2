/*
 * Error subclass that tags a failure with an int type, network (0) or player (1), plus an optional
 * message for whoever handles it.
 */
package com.sydetec.dailycast.zeus.player.exception;

public final class PlayError extends Error {

    public static final int TYPE_NETWORK = 0;
    public static final int TYPE_PLAYER = 1;

    public final int type;

    public PlayError(int type) {
        super();
        this.type = type;
    }

    public PlayError(int type, String e) {
        super(e);
        this.type = type;
    }

}
