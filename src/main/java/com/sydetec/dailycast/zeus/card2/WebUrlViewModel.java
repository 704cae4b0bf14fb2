/*
 * Presents a WebUrl card: title, view and favorite counts, thumbnail, caster, badge, source and
 * publish date, plus the urgent label inherited from ModelViewModel. Between register and
 * unregister it handles three RxBus events. A changed WebUrl with the same id replaces the held
 * one, a radar flag for that id sets radarActive, and a User matching the caster replaces the
 * caster. Many getters only forward to another getter under a second name. The held webUrl must be
 * non-null, as nearly every getter reads it directly.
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
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.DateUtils2;
import com.sydetec.dailycast.zeus.utils.FollowManager;
import com.sydetec.dailycast.zeus.utils.FormatUtil;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

/**
 * View model for {@link WebUrl}
 */
public class WebUrlViewModel extends ModelViewModel implements CardLifecycle {

    public ObservableBoolean radarActive = new ObservableBoolean(false);

    /**
     * Kept alongside the base class's model field. setWebUrl updates both, so the urgent getters
     * and the WebUrl getters read the same object.
     */
    private WebUrl webUrl;

    public WebUrlViewModel(WebUrl webUrl) {
        super(webUrl);
        this.webUrl = webUrl;
    }

    @Override
    public void register() {
        RxBus.get().register(this);
    }

    @Override
    public void unregister() {
        RxBus.get().unregister(this);
    }

    @Subscribe
    public void onLikeStateChange(ModelChangeEvent event) {
        IModel model = event.getModel();
        if (model instanceof WebUrl) {
            WebUrl webUrl = (WebUrl) model;
            // Matches by id rather than by reference, so an updated copy of the same page replaces
            // the held one.
            if (webUrl.id.equals(this.webUrl.id)) {
                setWebUrl(webUrl);
            }
        }
    }

    @Subscribe
    public void onRadarStateChange(UrlFlagEvent event) {
        if (event.getUrl().equals(webUrl.id)) {
            radarActive.set(event.isEnabled());
        }
    }

    @Subscribe
    public void onFollowStateChange(ModelEvent event) {
        IModel model = event.getModel();
        if (model instanceof User) {
            User user = (User) model;
            if (this.webUrl.caster != null && user.id.equals(this.webUrl.caster.id)) {
                // Only the caster is swapped and only one numbered property is notified, leaving
                // the other bindings untouched.
                this.webUrl.caster = user;
                notifyPropertyChanged(17);
            }
        }
    }

    public WebUrl getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(WebUrl webUrl) {
        // The base notifyChange fires before this field is updated, so the second call is the one
        // made once the new webUrl is in place.
        super.setModel(webUrl);
        this.webUrl = webUrl;
        notifyChange();
    }

    public String getTitle() {
        return webUrl.title;
    }

    public String getViewCountText() {
        return FormatUtil.formatViewCount(webUrl.viewCount);
    }

    public String getFavoriteCountText() {
        // Zero hides the count; positive values are formatted by FormatUtil.formatCount.
        return webUrl.favoriteCount > 0 ? FormatUtil.formatCount(webUrl.favoriteCount) : "";
    }

    public Image getImage() {
        return webUrl.image;
    }

    public Drawable getBackgroundDrawable() {
        if (TextUtils.isEmpty(webUrl.defaultBgColor)) {
            // Without its own color the card falls back to the first palette entry. Either string
            // goes through Color.parseColor, which throws IllegalArgumentException if it is not a
            // valid color.
            int color = Color.parseColor(ColorPalette.COLORS[0]);
            return new ColorDrawable(color);
        } else {
            int color = Color.parseColor(webUrl.defaultBgColor);
            return new ColorDrawable(color);
        }
    }

    public String getCasterName() {
        return webUrl.caster != null ? webUrl.caster.name : "";
    }

    public Image getCasterAvatar() {
        return webUrl.caster != null ? webUrl.caster.avatar : null;
    }

    public boolean hasCaster() {
        return webUrl.caster != null;
    }

    public FollowStatusButton.FollowState getFollowState() {
        FollowStatusButton.FollowState followState;
        if (webUrl.caster != null) {
            // A state held by FollowManager for the caster's id takes precedence and is applied
            // onto the caster object. Otherwise isFollowing is checked before followed, so both
            // true gives REQUESTING.
            followState = FollowManager.getFollowState(webUrl.caster.id);
            if (followState != null) {
                FollowManager.applyFollowState(webUrl.caster, followState);
            } else {
                if (webUrl.caster.isFollowing) {
                    followState = FollowStatusButton.FollowState.REQUESTING;
                } else if (webUrl.caster.followed) {
                    followState = FollowStatusButton.FollowState.FOLLOWED;
                } else {
                    followState = FollowStatusButton.FollowState.NOT_FOLLOWED;
                }
            }
        } else {
            followState = FollowStatusButton.FollowState.NOT_FOLLOWED;
        }
        return followState;
    }

    public boolean isFavorited() {
        return webUrl.favorited;
    }

    public Image getBadgeIcon() {
        return webUrl.badge == null ? null : webUrl.badge.icon;
    }

    public Badge getBadge() {
        return webUrl.badge;
    }

    public boolean hasBadge() {
        return webUrl.badge != null;
    }

    public Image getThumbnail() {
        return getImage();
    }

    public Drawable getThumbnailBackground() {
        return getBackgroundDrawable();
    }

    public Drawable getCardBackground() {
        return getUrgentBackground();
    }

    public boolean getIsUrgent() {
        return hasUrgent();
    }

    public boolean getIsLiked() {
        return isFavorited();
    }

    /**
     * The caster row: avatar, name and slogan.
     */
    public boolean getHasCoverImage() {
        return hasCaster();
    }

    public Image getCover() {
        return getCasterAvatar();
    }

    public String getCaster() {
        return getCasterName();
    }

    public String getCasterProfile() {
        // Returns the page title, not any caster field.
        return webUrl.title;
    }

    /**
     * The badge image over the card; tapping it runs the badge's action.
     */
    public boolean getHasMedia() {
        return hasBadge();
    }

    public Image getMedia() {
        return getBadgeIcon();
    }

    public Badge getMediaLink() {
        return getBadge();
    }

    /**
     * The site the page comes from.
     */
    public String getSource() {
        return webUrl.from;
    }

    public int getBadgeVisibility() {
        // Visible only when the source name is non-null and non-empty.
        return TextUtils.isEmpty(webUrl.from) ? View.GONE : View.VISIBLE;
    }

    public String getDate() {
        // A publishedAt of zero or below gives an empty string instead of a formatted date.
        return webUrl.publishedAt > 0 ? DateUtils2.formatDateTime(webUrl.publishedAt) : "";
    }

    public String getResourceId() {
        // Returns the formatted view count under this name.
        return getViewCountText();
    }
}
