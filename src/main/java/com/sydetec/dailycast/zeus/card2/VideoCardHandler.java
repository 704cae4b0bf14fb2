/*
 * Forwards video card events to a PlaybackView listener and opens the caster page itself.
 * onVideoTap has two overloads, and the view-model one unwraps the video before delegating.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.zeus.contract.PlaybackContract;
import com.sydetec.dailycast.zeus.activity.CasterDetailActivity;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;

public class VideoCardHandler {

    private PlaybackContract.PlaybackView listener;

    public VideoCardHandler(PlaybackContract.PlaybackView listener) {
        this.listener = listener;
    }

    public void onCardMeasured(View view, VideoCardViewModel viewModel) {
        Video video = viewModel.getVideo();
        int padding = DimensionUtils.dpToPx(
                view.getContext(), 14.0F);
        // The measured view and its video go to onVideoPlay.
        listener.onVideoPlay(view, video);
    }
    public void onCasterTap(View view, User caster) {
        // A null caster does nothing. Otherwise CasterDetailActivity starts from the view's
        // context.
        if (caster != null) {
            CasterDetailActivity.start(view.getContext(), caster);
        }
    }

    public void onVideoTap(View v, Video video) {
        listener.onVideoStop(v, video);
    }

    public void onVideoTap(View v, VideoCardViewModel viewModel) {
        // A null view model still reaches the listener, as a null video.
        onVideoTap(v, viewModel != null ? viewModel.getVideo() : null);
    }
}
