/*
 * Callback notified with the Video that was selected.
 */
package com.sydetec.dailycast.zeus.player.callback;

import com.sydetec.dailycast.zeus.model.Video;

public interface VideoSelectListener {

    void onVideoSelected(Video video);
}
