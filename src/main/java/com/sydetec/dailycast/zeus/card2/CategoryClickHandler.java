package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;

/**
 * Retry of the play-error overlay: asks the player container to play the video again.
 */
public class CategoryClickHandler {
    private final CardPlayerContainer container;

    public CategoryClickHandler(CardPlayerContainer container) {
        this.container = container;
    }

    public void onCategoryClick(View view, Video video) {
        container.onVideoSelected(video);
    }
}
