/*
 * Adds video play and stop callbacks to the item display view, and video select and unselect
 * callbacks to the video item click listener.
 */
package com.sydetec.dailycast.zeus.contract;

import android.view.View;

import com.sydetec.dailycast.zeus.model.Video;

public interface PlaybackContract {

    interface PlaybackView extends ItemClickContract.ItemDisplayView {
        void onVideoPlay(View view, Video video);
        void onVideoStop(View view, Video video);
    }

    interface PlaybackListener extends ItemClickContract.ItemClickListener {
        void onVideoSelected(View view, Video video);
        void onVideoUnselected(View view, Video video);
    }
}
