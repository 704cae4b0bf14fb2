/*
 * Binding model for an edition item card. It is built either around an EditionItem, for the video,
 * content and purchase getters, or around a User, for the caster getters. Each constructor leaves
 * the other field null. The item getters other than the purchase ones dereference item without a
 * check, so a User-built instance can only serve caster bindings. After register(), a ModelEvent
 * with a User of matching id replaces the caster. A ModelChangeEvent carrying the very same Video
 * object as item.video re-notifies two like-related properties.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.event.ModelChangeEvent;
import com.sydetec.dailycast.zeus.event.ModelEvent;
import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.FormatUtil;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

public class EditionItemViewModel extends BaseObservable implements CardLifecycle {
    private EditionItem item;
    /**
     * Null when built from an EditionItem; the caster getters then return null or NOT_FOLLOWED.
     */
    private User caster;

    public EditionItemViewModel(EditionItem item) {
        this.item = item;
    }

    public EditionItemViewModel(User user){
        this.caster = user;
    }

    public EditionItem getItem() {
        return item;
    }

    public void setItem(EditionItem item) {
        this.item = item;
        // Every item-based getter reads from item, so all bindings are refreshed at once.
        notifyChange();
    }

    public String getFavoriteCountText() {
        // A count of zero or less shows as empty text instead of a number, so 0 gives "".
        return item.video.favoriteCount <= 0 ? "" : FormatUtil.formatCount(item.video.favoriteCount);
    }

    public String getContent() {
        return item.content;
    }

    public Image getImage() {
        return item.image;
    }

    public Drawable getCoverBackground() {
        Drawable background;
        // A null or empty coverColor falls back to the first palette colour. A non-empty string
        // that Color.parseColor cannot read throws IllegalArgumentException.
        if (TextUtils.isEmpty(item.video.coverColor)) {
            background = new ColorDrawable(Color.parseColor(ColorPalette.colors[0]));
        } else {
            background = new ColorDrawable(Color.parseColor(item.video.coverColor));
        }
        return background;
    }

    public Drawable getDefaultBackground() {
        Drawable background;
        // Same fallback rule as the cover, but it reads the item's own defaultBgColor.
        if (TextUtils.isEmpty(item.defaultBgColor)) {
            background = new ColorDrawable(Color.parseColor(ColorPalette.colors[0]));
        } else {
            background = new ColorDrawable(Color.parseColor(item.defaultBgColor));
        }
        return background;
    }

    public Image getPurchaseImage() {
        // The purchase getters are null-safe: the image gives null and the texts give "". A
        // purchase whose own field is null still returns null.
        return item == null || item.purchase == null ? null : item.purchase.image;
    }

    public String getPurchaseTitle() {
        return item == null || item.purchase == null ? "" : item.purchase.title;
    }

    public String getPurchasePrice() {
        return item == null || item.purchase == null ? "" : item.purchase.price;
    }

    public String getPurchaseActionText() {
        return item == null || item.purchase == null ? "" : item.purchase.actionText;
    }

    public Video getVideo() {
        return item.video;
    }

    public Image getThumbnail() {
        return item.video.thumbnail;
    }

    public String getDurationText() {
        return FormatUtil.formatDuration(item.video.duration);
    }

    public boolean isVideoFavorited() {
        return item.video.favorited;
    }

    /**
     * Only these two properties are re-read, so a like change does not re-evaluate the card's
     * other bindings.
     */
    public void refreshLikeState() {
        // generated data binding property ids
        notifyPropertyChanged(46);
        notifyPropertyChanged(23);
    }

    public User getCaster() {
        return caster;
    }

    public void setCaster(User caster) {
        this.caster = caster;
        notifyChange();
    }

    public Image getCasterAvatar() {
        return caster == null ? null : caster.avatar;
    }

    public String getCasterName() {
        return caster == null ? null : caster.name;
    }

    public String getFollowerCountText() {
        // The count is turned into a String before formatting, so the format resource gets a text
        // argument. With no caster the result is null, not "".
        String val = caster == null ? null : DailyCastApplication.getAppContext().getString(R.string.follower_count_format, caster.followerCount + "");
        return val;
    }

    public FollowStatusButton.FollowState getFollowState() {
        FollowStatusButton.FollowState followState;
        if (caster != null) {
            // Unlike CasterViewModel and EditionViewModel, no FollowManager cache is consulted;
            // only the user's own flags decide, with isFollowing checked first.
            if (caster.isFollowing) {
                followState = FollowStatusButton.FollowState.REQUESTING;
            } else {
                if (caster.followed) {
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
    @Subscribe
    public void onFollowStateChange(ModelEvent event) {
        IModel model = event.getModel();
        if (model instanceof User) {
            User user = (User) model;
            // The null check comes first, so item-based instances ignore follow events.
            if (caster != null && user.id.equals(caster.id)) {
                setCaster(user);
            }
        }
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
        // User-based instances have no item and skip like events.
        if (item == null) return;
        IModel model = event.getModel();
        if (model instanceof Video) {
            // A different Video instance with the same id does not refresh this card; only the
            // identical object does.
            if (model == item.video) { // reference compare
                refreshLikeState();
            }
        }
    }
}
