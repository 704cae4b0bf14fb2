/*
 * Receives click and long-click events on a view, paired with its Video.
 */
package com.sydetec.dailycast.zeus.player.callback;

import android.view.View;

import com.sydetec.dailycast.zeus.model.Video;

public interface VideoItemListener {

    void onItemClick(View view, Video video);

    void onItemLongClick(View view, Video video);
}
