package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.exception.PlayError;

/**
 * Item of the play-error overlay: the message for the error and the video a retry plays again.
 */
public class CategoryItem extends BaseObservable {
    private final PlayError playError;
    private final Video video;

    public CategoryItem(PlayError playError, Video video) {
        this.playError = playError;
        this.video = video;
    }

    /**
     * A network error asks to check the connection; any other error is a player error.
     */
    public String getMessage() {
        return DailyCastApplication.getAppContext().getString(
                playError != null && playError.type == PlayError.TYPE_NETWORK
                        ? R.string.toast_no_network : R.string.toast_player_error_mini);
    }

    public Video getCategory() {
        return video;
    }
}
