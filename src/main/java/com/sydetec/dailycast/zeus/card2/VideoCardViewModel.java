/*
 * Exposes one Video to a data-bound card. Display text, colors, visibility flags, caster and badge
 * data are all read from that video's fields when a getter runs. While registered on RxBus it
 * refreshes itself from three events: a Video with the same id replaces the model, a UrlFlagEvent
 * for its id sets radarActive, and a User matching the caster replaces the caster. setVideo keeps
 * the parent model and the local field together and notifies every binding. Subclasses override
 * getVideo and setVideo but reuse these getters.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.ObservableBoolean;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.zeus.event.ModelChangeEvent;
import com.sydetec.dailycast.zeus.event.ModelEvent;
import com.sydetec.dailycast.zeus.event.UrlFlagEvent;
import com.sydetec.dailycast.zeus.model.Badge;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.FollowManager;
import com.sydetec.dailycast.zeus.utils.FormatUtil;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

public class VideoCardViewModel extends ModelViewModel implements CardLifecycle {

    /**
     * Also held by ModelViewModel through setModel. Most getters dereference it without a check,
     * so it must be non-null except in getSubscriptText and getSubscriptVisibility.
     */
    private Video video;
    /**
     * Public so the layout can observe it directly. Here it changes only through
     * onRadarStateChange.
     */
    public ObservableBoolean radarActive = new ObservableBoolean(false);
    /**
     * Set by setHideSubscript. When true, the subscript stays hidden whatever the video carries.
     */
    private boolean hideSubscript;

    public VideoCardViewModel(Video item) {
        super(item);
        video = item;
    }

    /**
     * Register this model on the event bus
     */
    @Override
    public void register() {
        RxBus.get().register(this);
    }

    /**
     * Unregister this model from the event bus
     */
    @Override
    public void unregister() {
        RxBus.get().unregister(this);
    }

    @Subscribe
    @SuppressWarnings("unused") // use by reflection
    public void onLikeStateChange(ModelChangeEvent event) {
        IModel model = event.getModel();
        if (model instanceof Video) {
            Video video = (Video)model;
            // The event carries its own Video instance, so ids are compared and the new object
            // replaces the current one.
            if (video.id.equals(this.video.id)) {
                setVideo(video);
            }
        }
    }

    @Subscribe
    @SuppressWarnings("unused") // use by reflection
    public void onRadarStateChange(UrlFlagEvent event) {
        // The event's url is compared with the video id, not with a link field.
        if (event.getUrl().equals(video.id)) {
            radarActive.set(event.isEnabled());
        }
    }

    @Subscribe
    @SuppressWarnings("unused") // use by reflection
    public void onFollowStateChange(ModelEvent event) {
        IModel model = event.getModel();
        if (model instanceof User) {
            User user = (User)model;
            // The caster is swapped inside the Video object itself, so any other holder of that
            // instance sees the new caster. Only one bindable property is notified.
            if (video.caster != null && user.id.equals(video.caster.id)) {
                video.caster = user;
                notifyPropertyChanged(17);
            }
        }
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        // The parent's model is set first, then the local field, and notifyChange then refreshes
        // all bindings.
        super.setModel(video);

        this.video = video;
        notifyChange();
    }

    public String getTitle() {
        return video.title;
    }

    public String getViewCountText() {
        return FormatUtil.formatViewCount(video.viewCount);
    }

    public String getFavoriteCountText() {
        // A count of zero or less shows nothing instead of "0".
        return video.favoriteCount <= 0 ? "" :
                FormatUtil.formatCount(video.favoriteCount);
    }

    public String getDurationText() {
        return FormatUtil.formatDuration(video.duration);
    }

    public String getCategoryText() {
        // Shows "# " plus the first subcategory's name, e.g. "# Travel", only when isShowCategory
        // is set and there is at least one subcategory.
        return !video.isShowCategory
                ? ""
                : (video.category != null && video.category.subCategorys != null && video.category.subCategorys.size() > 0)
                    ? "# " + video.category.subCategorys.get(0).name
                    : "";
    }

    public Image getThumbnail() {
        return video.thumbnail;
    }

    public User getCaster() {
        return video.caster;
    }

    public Drawable getCoverColorDrawable() {
        if (TextUtils.isEmpty(video.coverColor)) {
            // An empty cover color falls back to the first palette entry. A set value goes to
            // Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
            return new ColorDrawable(Color.parseColor(ColorPalette.COLORS[0]));
        }
        int color = Color.parseColor(video.coverColor);
        return new ColorDrawable(color);
    }

    public String getCasterName() {
        return video.caster != null ? video.caster.name : "";
    }

    public FollowStatusButton.FollowState getFollowState() {
        FollowStatusButton.FollowState followState = FollowStatusButton.FollowState.NOT_FOLLOWED;
        if (video.caster != null) {
            // Precedence: the global follow state first (written back onto the caster), then
            // isFollowing, then followed. A video without a caster gives NOT_FOLLOWED.
            FollowStatusButton.FollowState followGlobalState = FollowManager.getFollowState(video.caster.id);
            if (followGlobalState != null) {
                FollowManager.applyFollowState(video.caster, followGlobalState);
                followState = followGlobalState;
            } else if (video.caster.isFollowing) {
                followState = FollowStatusButton.FollowState.REQUESTING;
            } else if (video.caster.followed) {
                followState = FollowStatusButton.FollowState.FOLLOWED;
            } else {
                followState = FollowStatusButton.FollowState.NOT_FOLLOWED;
            }
        }
        return followState;
    }

    public Image getCasterAvatar() {
        return video.caster != null ? video.caster.avatar : null;
    }

    public boolean hasCaster() {
        return video.caster != null;
    }

    public boolean isFavorited() {
        return video.favorited;
    }

    public String getSubscriptText() {
        // Empty when either the video or its subscript is missing.
        return video == null ? "" :
                video.subscript == null ? "" : video.subscript.text;
    }

    public Drawable getSubscriptColor() {
        // Without a subscript the color defaults to white. A present subscript's color must parse
        // with Color.parseColor.
        String color = video.subscript == null ? "#ffffff" : video.subscript.color;
        return new ColorDrawable(Color.parseColor(color));
    }

    public int getSubscriptVisibility() {
        // Visible only when it is not hidden by the flag and the video has a subscript.
        return hideSubscript
                ? View.GONE
                : video == null
                    ? View.GONE
                    : video.subscript == null
                        ? View.GONE
                        : View.VISIBLE;
    }

    public void setHideSubscript(boolean hide) {
        hideSubscript = hide;
        notifyPropertyChanged(40);
    }

    public Image getBadgeIcon() {
        // Null when the video has no badge.
        return video.badge == null ? null : video.badge.icon;
    }

    public Badge getBadge() {
        return video.badge;
    }

    public boolean hasBadge() {
        return video.badge != null;
    }

    /**
     * The category of the video, empty when it has none.
     */
    public String getChannelName() {
        return video.category != null && video.category.name != null ? video.category.name : "";
    }

    /**
     * The views and duration row; cards on the lock screen leave it out.
     */
    public int getInfoVisibility() {
        return video.fromLockScreen ? View.GONE : View.VISIBLE;
    }

    /**
     * An urgent card frames its media with the urgent color, inset by the urgent padding.
     */
    public Drawable getMediaBackground() {
        return getUrgentBackground();
    }

    public boolean isPadded() {
        return hasUrgent();
    }

    /**
     * The caster row sits above the video, so a card with a caster plays below that row.
     */
    public boolean needsOffset() {
        return hasCaster();
    }
}
