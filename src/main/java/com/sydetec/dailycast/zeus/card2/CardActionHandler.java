/*
 * Turns clicks on a video card into calls on the BaseView listener passed to the constructor. Each
 * handler reads the Video or caster from the VideoCardViewModel it is given and forwards it. The
 * only state kept is that listener. The names the layout uses, such as onVideoClick or
 * onLikeClick, each delegate to one of the earlier methods, so several click names reach the same
 * listener call. onBadgeClick builds an ExclusiveAction from the whole badge when the listener is
 * a FeedPresenter4, and from badge.action otherwise.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.component.ExclusiveAction;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.presenter.FeedPresenter4;
import com.sydetec.dailycast.zeus.model.Badge;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.utils.ViewUtils;

public class CardActionHandler {

    /**
     * Receives every forwarded action. It is set once in the constructor and is not null-checked,
     * so it must be non-null before the first click.
     */
    BaseContract.BaseView listener;

    public CardActionHandler(BaseContract.BaseView l) {
        this.listener = l;
    }

    public void onUserAvatarClick(VideoCardViewModel viewModel) {
        Video video = viewModel.getVideo();
        User caster = viewModel.getCaster();
        // The avatar and name clicks pass a null view. The caster comes from the view model, so a
        // video without a caster forwards null to the listener.
        listener.onUserClick(null, caster);
    }

    public void onUserNameClick(VideoCardViewModel viewModel) {
        Video video = viewModel.getVideo();
        User caster = viewModel.getCaster();
        listener.onUserClick(null, caster);
    }

    public void onCasterClick(VideoCardViewModel viewModel) {
        // Reads the caster from the video field directly, the same object getCaster() returns, but
        // sends it to onUserLongClick rather than onUserClick.
        User caster = viewModel.getVideo().caster;
        listener.onUserLongClick(null, caster);
    }

    public void onCardPadding(View v, VideoCardViewModel viewModel) {
        Video video = viewModel.getVideo();
        View card = ViewUtils.findView(v, R.id.card_view);
        boolean needsOffset = viewModel.needsOffset();
        // The offset is 62dp, converted to pixels, when the card has a caster row above the video,
        // and 0 otherwise. It is sent with the card_view found under v.
        int padding = DimensionUtils.dpToPx(v.getContext(), needsOffset ? 62.0F : 0.0F);
        listener.onVideoClick(video, card, padding);
    }

    public void onSeeAllClick(View view, VideoCardViewModel viewModel) {
        Video video = viewModel.getVideo();
        // Logs the see-all event, with a null third argument, before handing the video to
        // onVideoLongClick.
        Statics.onActionEvent("video", "click_seeAll", null, video);
        listener.onVideoLongClick(video);
    }

    public void onCardTap(View view, VideoCardViewModel viewModel) {
        // Get video model
        Video video = viewModel.getVideo();
        // The view model itself goes to the listener along with the tapped view and its video.
        listener.onItemLongClick(view, video, viewModel);
    }

    public void onVideoAction(VideoCardViewModel viewModel) {
        Video video = viewModel.getVideo();
        listener.onItemSelected(video);
    }

    /**
     * The click names the video card layout uses, each going to the action above that it stands
     * for.
     */
    public void onVideoClick(View v, VideoCardViewModel viewModel) {
        onCardPadding(v, viewModel);
    }

    public void onDescriptionClick(View view, VideoCardViewModel viewModel) {
        onSeeAllClick(view, viewModel);
    }

    public void onSeeAllClick(VideoCardViewModel viewModel) {
        // Passes a null view. The two-argument overload never reads its view, so the result is the
        // same as passing one.
        onSeeAllClick(null, viewModel);
    }

    public void onThumbnailClick(VideoCardViewModel viewModel) {
        onUserAvatarClick(viewModel);
    }

    public void onFollowClick(VideoCardViewModel viewModel) {
        onCasterClick(viewModel);
    }

    public void onLikeClick(View view, VideoCardViewModel viewModel) {
        onCardTap(view, viewModel);
    }

    public void onOverlayClick(VideoCardViewModel viewModel) {
        onVideoAction(viewModel);
    }

    public void onBadgeClick(View sender, Badge badge) {
        // A null badge does nothing. Otherwise the action runs with the sender's context, so
        // sender must be non-null.
        if (badge != null) {
            (listener instanceof FeedPresenter4 ? new ExclusiveAction(badge)
                    : new ExclusiveAction(badge.action)).execute(sender.getContext());
        }
    }
}
