/*
 * Presents one NoVideo post as a bindable feed card. Each getter reads the current post when the
 * binding asks, so swapping the post and calling notifyChange refreshes every field. Between
 * register and unregister the card also takes newer copies of its post and its caster from RxBus.
 */
package com.sydetec.dailycast.zeus.card2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.zeus.event.ModelChangeEvent;
import com.sydetec.dailycast.zeus.event.ModelEvent;
import com.sydetec.dailycast.zeus.model.Badge;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.DateUtils2;
import com.sydetec.dailycast.zeus.utils.FollowManager;
import com.sydetec.dailycast.zeus.utils.FormatUtil;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

/**
 * View model of a feed card for a post without video: cover image, title, summary, the caster
 * row and the like / comment / share footer.
 */
public class CardNoVideoItem extends ModelViewModel implements CardLifecycle {
    /**
     * Every getter reads through this field without a null check, so it must never be null.
     */
    private NoVideo noVideo;

    public CardNoVideoItem(NoVideo noVideo) {
        super(noVideo);
        this.noVideo = noVideo;
    }

    @Override
    public void register() {
        RxBus.get().register(this);
    }

    @Override
    public void unregister() {
        RxBus.get().unregister(this);
    }

    /**
     * Matches the post by id, not by reference, so a copy fetched elsewhere (for example after a
     * like) replaces the whole model here.
     */
    @Subscribe
    @SuppressWarnings("unused") // use by reflection
    public void onLikeStateChange(ModelChangeEvent event) {
        IModel model = event.getModel();
        if (model instanceof NoVideo && TextUtils.equals(((NoVideo) model).id, noVideo.id)) {
            setNoVideo((NoVideo) model);
        }
    }

    /**
     * Only an event for this post's caster counts. The caster is replaced inside the shared
     * NoVideo object, so anything else holding that post sees the new user too.
     */
    @Subscribe
    @SuppressWarnings("unused") // use by reflection
    public void onFollowStateChange(ModelEvent event) {
        IModel model = event.getModel();
        if (model instanceof User && noVideo.caster != null
                && TextUtils.equals(((User) model).id, noVideo.caster.id)) {
            noVideo.caster = (User) model;
            notifyChange();
        }
    }

    public NoVideo getNoVideo() {
        return noVideo;
    }

    /**
     * Hands the post to setModel as well as keeping it here, then rebinds every field.
     */
    public void setNoVideo(NoVideo noVideo) {
        super.setModel(noVideo);
        this.noVideo = noVideo;
        notifyChange();
    }

    public String getTitle() {
        return noVideo.title;
    }

    public String getSummary() {
        return noVideo.description;
    }

    public Image getCoverImage() {
        return noVideo.image;
    }

    public Drawable getCoverBackground() {
        // A null or empty color falls back to light gray. Otherwise the string must be in a form
        // Color.parseColor reads, such as #RRGGBB.
        if (TextUtils.isEmpty(noVideo.defaultBgColor)) {
            return new ColorDrawable(Color.LTGRAY);
        }
        return new ColorDrawable(Color.parseColor(noVideo.defaultBgColor));
    }

    public Drawable getBackground() {
        return getUrgentBackground();
    }

    public boolean isUrgent() {
        return hasUrgent();
    }

    public Image getAvatarImage() {
        return noVideo.caster != null ? noVideo.caster.avatar : null;
    }

    public boolean isAvatarVisible() {
        return noVideo.caster != null;
    }

    /**
     * The caster's name, shown as the source of the post.
     */
    public String getRepost() {
        return noVideo.caster != null ? noVideo.caster.name : "";
    }

    public int getRepostVisibility() {
        return noVideo.caster != null ? View.VISIBLE : View.GONE;
    }

    /**
     * The text beside the comment icon: the view count, empty when nobody has viewed yet.
     */
    public String getMessage() {
        // Example: a viewCount of 0 gives an empty string, while 1200 goes to
        // FormatUtil.formatViewCount.
        return noVideo.viewCount <= 0 ? "" : FormatUtil.formatViewCount(noVideo.viewCount);
    }

    public String getPublishTime() {
        return DateUtils2.formatDateTime(noVideo.publishedAt);
    }

    public boolean isLiked() {
        return noVideo.favorited;
    }

    public Image getBadgeImage() {
        return noVideo.badge == null ? null : noVideo.badge.icon;
    }

    public boolean isBadgeVisible() {
        return noVideo.badge != null;
    }

    public Badge getBadgeTarget() {
        return noVideo.badge;
    }

    /**
     * A state held by FollowManager wins and is written back into the caster. Without one,
     * isFollowing gives REQUESTING, then followed gives FOLLOWED. No caster, or neither flag set,
     * gives NOT_FOLLOWED.
     */
    public FollowStatusButton.FollowState getFollowState() {
        FollowStatusButton.FollowState followState = FollowStatusButton.FollowState.NOT_FOLLOWED;
        if (noVideo.caster != null) {
            FollowStatusButton.FollowState globalState = FollowManager.getFollowState(noVideo.caster.id);
            if (globalState != null) {
                FollowManager.applyFollowState(noVideo.caster, globalState);
                followState = globalState;
            } else if (noVideo.caster.isFollowing) {
                followState = FollowStatusButton.FollowState.REQUESTING;
            } else if (noVideo.caster.followed) {
                followState = FollowStatusButton.FollowState.FOLLOWED;
            }
        }
        return followState;
    }
}
