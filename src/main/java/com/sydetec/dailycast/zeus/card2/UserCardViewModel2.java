/*
 * Binds a user row to the layout: name and slogan with the search text highlighted, the avatar,
 * and a follow button state. register and unregister attach it to the RxBus. While registered, a
 * ModelEvent carrying a User with the same id replaces its user, and notifyChange makes the
 * binding re-read every getter. The follow state prefers the app-wide state in FollowManager over
 * the user's own flags.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.event.ModelEvent;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.FollowManager;
import com.sydetec.dailycast.zeus.utils.TextHighlighter;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

public class UserCardViewModel2 extends BaseObservable implements CardLifecycle {

    /**
     * Can be replaced by setUser or by a bus event. getAvatar, isCaster and the bus handler use it
     * without a null check, while the highlighted getters and getFollowState allow null.
     */
    private User user;

    public UserCardViewModel2(User u) {
        user = u;
    }

    public Image getAvatar() {
        return user.avatar;
    }

    public SpannableStringBuilder getHighlightedName() {
        // Falls back to a single space, never an empty string, when the user or name is missing.
        // When highLightText is set, the name and that text go through TextHighlighter; otherwise
        // the name is wrapped unchanged.
        return user == null ? new SpannableStringBuilder(" ") :
                !TextUtils.isEmpty(user.highLightText)
                ? TextHighlighter.highlight(
                TextUtils.isEmpty(user.name) ? " " : user.name, user.highLightText)
                : new SpannableStringBuilder(TextUtils.isEmpty(user.name) ? " " : user.name);
    }

    public SpannableStringBuilder getHighlightedSlogan() {
        // Same rules as the name, applied to the slogan.
        return user == null ? new SpannableStringBuilder(" ") :
                !TextUtils.isEmpty(user.highLightText)
                ? TextHighlighter.highlight(
                TextUtils.isEmpty(user.slogan) ? " " : user.slogan, user.highLightText)
                : new SpannableStringBuilder(TextUtils.isEmpty(user.slogan) ? " " : user.slogan);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        // notifyChange marks every bindable property of this observable as changed.
        notifyChange();
    }

    @Subscribe
    public void onFollowStateChange(ModelEvent event) {
        IModel model = event.getModel();
        if (model instanceof User) {
            User user = (User)model;
            // this.user must be non-null here, and the ids are compared with equals.
            if (user.id.equals(this.user.id)) {
                setUser(user);
            }
        }
    }

    public FollowStatusButton.FollowState getFollowState() {
        FollowStatusButton.FollowState followState = FollowStatusButton.FollowState.NOT_FOLLOWED;
        if (user != null) {
            FollowStatusButton.FollowState followGlobalState = FollowManager.getFollowState(user.id);
            // FollowManager's state wins and is also written back onto the user through
            // applyFollowState. Only without it do the user's own flags decide, with isFollowing
            // checked before followed, so a user with both set shows REQUESTING.
            if (followGlobalState != null) {
                FollowManager.applyFollowState(user, followGlobalState);
                followState = followGlobalState;
            } else if (user.isFollowing) {
                followState = FollowStatusButton.FollowState.REQUESTING;
            } else if (user.followed) {
                followState = FollowStatusButton.FollowState.FOLLOWED;
            } else {
                followState = FollowStatusButton.FollowState.NOT_FOLLOWED;
            }
        }
        return followState;
    }

    public boolean isCaster() {
        return user.isCaster;
    }

    public boolean isFollowable() {
        User currentUser = AccountManager.getUser();
        // Only casters can be followed, and a logged-in user cannot follow themselves. For
        // example, current id "u1" viewing caster "u1" gives false, while a logged-out viewer gets
        // true for any caster.
        return currentUser != null
                ? isCaster() && !TextUtils.equals(currentUser.id, user.id)
                : isCaster();
    }

    /**
     * Name and bio with the search keyword highlighted.
     */
    public CharSequence getName() {
        return getHighlightedName();
    }

    public CharSequence getBio() {
        return getHighlightedSlogan();
    }

    public boolean canFollow() {
        return isFollowable();
    }

    /**
     * True for a caster; the bio of other users is dimmed.
     */
    public boolean isYourself() {
        return isCaster();
    }

    @Override
    public void register() {
        // Pair with unregister, since the bus keeps a reference to this model while it is
        // registered.
        RxBus.get().register(this);
    }

    @Override
    public void unregister() {
        RxBus.get().unregister(this);
    }
}
