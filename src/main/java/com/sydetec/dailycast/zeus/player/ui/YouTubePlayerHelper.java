/*
 * Fragment that starts YouTube player initialization once its activity is created, passing results
 * to a listener that must be set before then.
 */
package com.sydetec.dailycast.zeus.player.ui;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;

public class YouTubePlayerHelper extends com.google.android.youtube.player.YouTubePlayerSupportFragment {
    /**
     * Receives the outcome of initialize; it is kept in a field because initialization waits until
     * onActivityCreated.
     */
    private YouTubePlayer.OnInitializedListener initializedListener;

    public static YouTubePlayerHelper create() {
        return new YouTubePlayerHelper();
    }

    public void setInitializedListener(YouTubePlayer.OnInitializedListener initializedListener) {
        this.initializedListener = initializedListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If no listener is set before onActivityCreated runs, initialize is never called here.
        if (initializedListener != null) {
            initialize("YOUR_YOUTUBE_API_KEY", initializedListener);
        }
    }
}
