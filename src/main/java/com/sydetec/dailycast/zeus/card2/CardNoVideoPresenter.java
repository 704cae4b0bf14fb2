/*
 * Turns taps on a no-video feed card into calls on the list's BaseView. Each handler reads the
 * post or its caster from the CardNoVideoItem at tap time. Badge and follow taps are handled here
 * directly.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.zeus.component.ExclusiveAction;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.model.Badge;
import com.sydetec.dailycast.zeus.utils.FollowManager;

/**
 * Clicks of a no-video feed card, passed on to the list's BaseView.
 */
public class CardNoVideoPresenter {
    private BaseContract.BaseView listener;

    public CardNoVideoPresenter(BaseContract.BaseView listener) {
        this.listener = listener;
    }

    public void onBadgeClick(View view, Badge badge) {
        // A card with no badge ignores the tap. The badge's action runs with the tapped view's
        // context.
        if (badge != null) {
            new ExclusiveAction(badge).execute(view.getContext());
        }
    }

    /**
     * Cover and comment text both open the post.
     */
    public void onImageFrameClick(View view, CardNoVideoItem item) {
        listener.onItemClick(view, item.getNoVideo());
    }

    public void onCommentClick(View view, CardNoVideoItem item) {
        listener.onItemClick(view, item.getNoVideo());
    }

    public void onPlayClick(View view, CardNoVideoItem item, boolean autoPlay) {
        // autoPlay is passed through unchanged to the three-argument onItemClick.
        listener.onItemClick(view, item.getNoVideo(), autoPlay);
    }

    /**
     * The avatar opens the caster.
     */
    public void onImageClick(View view, CardNoVideoItem item) {
        // The caster may be null here and is passed on without a check.
        listener.onUserClick(view, item.getNoVideo().caster);
    }

    public void onFollowClick(View view, CardNoVideoItem item) {
        // With no caster there is no one to follow, so the tap does nothing.
        if (item.getNoVideo().caster != null) {
            FollowManager.toggleFollow(view.getContext(), item.getNoVideo().caster);
        }
    }

    public void onLikeClick(View view, CardNoVideoItem item) {
        // A tap on the like icon is reported the same way as a double tap on the item.
        listener.onItemDoubleClick(view, item.getNoVideo());
    }

    public void onShareClick(CardNoVideoItem item) {
        listener.onItemSelected(item.getNoVideo());
    }
}
