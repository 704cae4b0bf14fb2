/*
 * Binding model for an edition card on top of ModelViewModel. It keeps a typed Edition alongside
 * the model passed to super. After register(), it handles three RxBus events. A ModelChangeEvent
 * with an Edition of the same id replaces the whole edition. A UrlFlagEvent whose url equals the
 * edition id sets radarActive. A ModelEvent whose User matches the caster swaps the caster in
 * place. Most getters from getSourceLogo on are alias names for layouts, forwarding to the caster,
 * badge, view count and inherited urgent helpers.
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
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.FollowManager;
import com.sydetec.dailycast.zeus.utils.FormatUtil;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

public class EditionViewModel extends ModelViewModel implements CardLifecycle {
    private Edition edition;
    /**
     * Public and observable on its own, so layouts watch it directly; setting it does not notify
     * the view model's other properties. It stays false until a matching UrlFlagEvent arrives.
     */
    public ObservableBoolean radarActive = new ObservableBoolean(false);

    public EditionViewModel(Edition edition) {
        super(edition);
        this.edition = edition;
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
        if (model instanceof Edition) {
            Edition e = (Edition) model;
            // Matched by id, not identity, so a new Edition object replaces the held one and the
            // base model.
            if (e.id.equals(edition.id)) {
                setEdition(e);
            }
        }
    }

    @Subscribe
    public void onRadarStateChange(UrlFlagEvent event) {
        // The event's url must be non-null; it is compared to the edition id as plain text.
        if (event.getUrl().equals(edition.id)) {
            radarActive.set(event.isEnabled());
        }
    }

    @Subscribe
    public void onFollowStateChange(ModelEvent event) {
        IModel model = event.getModel();
        if (model instanceof User) {
            User user = (User) model;
            if (edition.caster != null && user.id.equals(edition.caster.id)) {
                // This writes into the held Edition object, so anything else sharing it also sees
                // the new caster; only one bound property is re-read.
                edition.caster = user;
                // generated data binding property id
                notifyPropertyChanged(17);
            }
        }
    }

    public Edition getEdition() {
        return edition;
    }

    public void setEdition(Edition edition) {
        // The base model is set first, so the inherited getters and edition agree before
        // notifyChange redraws.
        super.setModel(edition);
        this.edition = edition;
        notifyChange();
    }

    public String getTitle() {
        return edition.title;
    }

    public String getViewCountText() {
        return FormatUtil.formatViewCount(edition.viewCount);
    }

    public String getFavoriteCountText() {
        // Zero or negative counts give "", as in EditionItemViewModel.
        return edition.favoriteCount <= 0 ? "" : FormatUtil.formatCount(edition.favoriteCount);
    }

    public Drawable getBackgroundDrawable() {
        Drawable background;
        // A null or empty colour falls back to the first palette entry; an unreadable non-empty
        // string makes Color.parseColor throw.
        if (TextUtils.isEmpty(edition.defaultBgColor)) {
            background = new ColorDrawable(Color.parseColor(ColorPalette.colors[0]));
        } else {
            background = new ColorDrawable(Color.parseColor(edition.defaultBgColor));
        }
        return background;
    }

    public Image getImage() {
        return edition.image;
    }

    public String getCasterName() {
        // With no caster the name is "" but the avatar is null, so text bindings never get null.
        return edition.caster != null ? edition.caster.name : "";
    }

    public Image getCasterAvatar() {
        return edition.caster != null ? edition.caster.avatar : null;
    }

    public FollowStatusButton.FollowState getFollowState() {
        FollowStatusButton.FollowState followState;
        if (edition.caster != null) {
            // The cached FollowManager state wins and is applied to the caster; otherwise
            // isFollowing beats followed, as in CasterViewModel.
            followState = FollowManager.getFollowState(edition.caster.id);
            if (followState != null) {
                FollowManager.applyFollowState(edition.caster, followState);
            } else {
                if (edition.caster.isFollowing) {
                    followState = FollowStatusButton.FollowState.REQUESTING;
                } else {
                    if (edition.caster.followed) {
                        followState = FollowStatusButton.FollowState.FOLLOWED;
                    } else {
                        followState = FollowStatusButton.FollowState.NOT_FOLLOWED;
                    }
                }
            }
        } else {
            followState = FollowStatusButton.FollowState.NOT_FOLLOWED;
        }
        return followState;
    }

    public boolean hasCaster() {
        return edition.caster != null;
    }

    public Image getBadgeIcon() {
        return edition.badge == null ? null : edition.badge.icon;
    }

    public Badge getBadge() {
        return edition.badge;
    }

    public boolean hasBadge() {
        return edition.badge != null;
    }

    public boolean isFavorited() {
        return edition.favorited;
    }

    public boolean isLiked() {
        // Liked and favorited are the same flag here.
        return isFavorited();
    }

    /**
     * The caster ("source") row: round avatar and name, shown only when there is a caster.
     */
    public boolean hasSource() {
        return hasCaster();
    }

    public Image getSourceLogo() {
        return getCasterAvatar();
    }

    public String getSourceName() {
        return getCasterName();
    }

    public Image getCoverImage() {
        return getImage();
    }

    public Drawable getSourceLogoBackground() {
        // The logo background uses the edition's default background colour, not a caster colour.
        return getBackgroundDrawable();
    }

    public Drawable getContent() {
        // Despite the name, this returns the inherited urgent background drawable.
        return getUrgentBackground();
    }

    public boolean hasUrgentStatus() {
        return hasUrgent();
    }

    public String getSourceInfo() {
        return edition.description;
    }

    public String getRecommendation() {
        // Empty when there is no category or the category has no name.
        return edition.category != null && edition.category.name != null ? edition.category.name : "";
    }

    public String getSourceSummary() {
        return getViewCountText();
    }

    public int getFooterSeparatorVisibility() {
        // Always VISIBLE, whatever the edition holds.
        return View.VISIBLE;
    }

    /**
     * The badge image and the badge its tap runs.
     */
    public boolean isShowComment() {
        return hasBadge();
    }

    public Image getSourceIcon() {
        return getBadgeIcon();
    }

    public Badge getRelatedItem() {
        // The same Badge as getBadge, and null when there is none.
        return getBadge();
    }
}
