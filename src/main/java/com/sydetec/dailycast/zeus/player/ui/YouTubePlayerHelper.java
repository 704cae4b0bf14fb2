package com.sydetec.dailycast.zeus.player.ui;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;

public class YouTubePlayerHelper extends com.google.android.youtube.player.b {
    private YouTubePlayer.b initializedListener;

    public static YouTubePlayerHelper create() {
        return new YouTubePlayerHelper();
    }

    public void setInitializedListener(YouTubePlayer.b initializedListener) {
        this.initializedListener = initializedListener;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // If no listener is set before d runs, a is never called here.
        if (initializedListener != null) {
            a("YOUR_YOUTUBE_API_KEY", initializedListener);
        }
    }
}
