/*
 * Defines the contract for a video player: load a video from query parameters, drive playback and
 * seeking, report position, duration and a STATE value, and notify registered PlayerListener
 * callbacks. InterceptRequestListener lets a caller return a WebResourceResponse for a requested
 * URL, and the implementation decides how that response is used.
 */
package com.sydetec.dailycast.zeus.player.impl;

import android.webkit.WebResourceResponse;

import com.sydetec.dailycast.zeus.player.params.QueryParamProvider;

public interface WPlayer {

    public enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, NONE
    }

    void loadVideo(QueryParamProvider queryParamProvider);

    void addListener(PlayerListener listener);

    void setListener(PlayerListener listener);

    void setInterceptRequestListener(InterceptRequestListener listener);

    void play();

    void pause();

    void configure();

    void seekTo(long position);

    void release();

    long getBufferedPosition();

    long getCurrentPosition();

    long getDuration();

    void removeListener(PlayerListener listener);

    STATE getPlaybackState();

    public interface InterceptRequestListener {
        WebResourceResponse intercept(String url);
    }

    public interface PlayerListener {

        public void onStart();

        public void onStateChanged(STATE state);

        public void onError(String message);

        public void onEnd();

    }
}
