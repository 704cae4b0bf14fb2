/*
 * Groups the callback interfaces a player uses to report errors, full-screen loading state and
 * playback control changes; each listener implements only the nested interface it needs.
 */
package com.sydetec.dailycast.zeus.player.callback;

import com.sydetec.dailycast.zeus.player.exception.PlayError;

public interface PlayerEvents {

    interface ErrorHandler {

        boolean handleError(PlayError error, Object... payloads);
    }

    interface LoadingListener {

        void onFullScreenStateChanged(boolean isLoading);
    }

    interface ControlListener {

        void onPlay();

        void onPause();

        void onBuffering();

        void onComplete();

        void onRelease();

        void onFullscreenChanged(boolean fullScreen);
    }
}
