/*
 * Turns the two buttons of the play-end overlay into calls on the card's player container.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;

/**
 * Buttons of the play-end overlay: replay the video or close the player.
 */
public class PlayEndCloseAction {
    private final CardPlayerContainer container;

    public PlayEndCloseAction(CardPlayerContainer container) {
        this.container = container;
    }

    public void onReplay(View view, Video video) {
        // Replay goes through the container's long-click path with the video that ended.
        container.onItemLongClick(view, video);
    }

    public void onClose(View view, Video video) {
        // Closing reports PLAY_END as the reason, and the video argument is not used.
        container.closePlayer(PlayerClient.CloseReason.PLAY_END, true);
    }
}
