/*
 * Callback that receives total and current playback durations as ints.
 */
package com.sydetec.dailycast.zeus.player.callback;

public interface ProgressListener {

    void onProgress(int totalDuration, int currentDuration);
}
