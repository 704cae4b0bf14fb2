/*
 * Declares a listener that tracks playing state, player readiness and play errors, and a view with
 * retry handling; both handle a PlayError and return a boolean result.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.player.exception.PlayError;

public interface PlayErrorContract {
    interface PlayErrorListener {
        void setPlaying(boolean playing);
        boolean onPlayError(PlayError playError);
        void onPlayerReady();
    }

    interface PlayErrorView2 extends ActivityListContract {
        void onRetry();
        void setRetryVisible(boolean visible);
        boolean handlePlayError(PlayError playError);
    }
}
