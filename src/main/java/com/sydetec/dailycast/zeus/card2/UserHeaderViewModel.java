/*
 * Backs a profile header. The displayed User arrives through setUser, and the getters format its
 * counts, avatar, slogan and follow state, returning empty values while no user is set. While
 * registered on RxBus, it replaces the user when an event carries a User with the same id.
 * avatarAlpha and selectedTab are public observable fields that views bind to directly.
 */
package com.sydetec.dailycast.zeus.card2;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.zeus.contract.ProfileContract.ProfilePresenter;
import com.sydetec.dailycast.zeus.contract.ProfileContract.ProfileView;
import com.sydetec.dailycast.zeus.event.ModelEvent;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.FollowManager;
import com.sydetec.dailycast.zeus.utils.FormatUtil;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

/**
 * View model for a user profile
 */
public class UserHeaderViewModel extends BaseObservable implements CardLifecycle {
    private User user;

    public ObservableFloat avatarAlpha = new ObservableFloat(0);

    public ObservableInt selectedTab = new ObservableInt(0);
    private Context context;
    private ProfileView profileListener;
    private ProfilePresenter followListener;

    public UserHeaderViewModel(Context context, ProfileView profileListener, ProfilePresenter
            followListener) {
        this.context = context;
        this.profileListener = profileListener;
        this.followListener = followListener;
    }

    public void setUser(User user) {
        this.user = user;
        notifyChange();
    }

    public User getUser() {
        return user;
    }

    public void setSelectedTab(int position) {
        selectedTab.set(position);
    }

    public String getPostCountText() {
        return user != null ? FormatUtil.formatCount(user.postCount) : "";
    }

    public String getFollowerCountText() {
        return user != null ? FormatUtil.formatCount(user.followerCount) : "";
    }

    public String getFollowingCountText() {
        return user != null ? FormatUtil.formatCount(user.followingCount) : "";
    }

    public Image getAvatar() {
        return user != null ? user.avatar : null;
    }

    public String getSlogan() {
        return user != null ? user.slogan : "";
    }

    @Subscribe
    public void onFollowStateChange(ModelEvent event) {
        IModel model = event.getModel();
        if (model instanceof User) {
            User user = (User) model;
            // A current user is needed because the id comparison reads this.user. Events for other
            // users, or ones arriving before setUser, are ignored.
            if (this.user != null && user.id.equals(this.user.id)) {
                setUser(user);
            }
        }
    }

    public FollowStatusButton.FollowState getFollowState() {
        FollowStatusButton.FollowState followState;
        if (user != null) {
            // A state held by FollowManager for this id wins and is applied back onto the user
            // object. Only when there is none is the state derived from the user's own flags.
            followState = FollowManager.getFollowState(user.id);
            if (followState != null) {
                FollowManager.applyFollowState(user, followState);
            } else {
                // isFollowing is checked first, so a user with both isFollowing and followed true
                // shows REQUESTING, not FOLLOWED.
                if (user.isFollowing) {
                    followState = FollowStatusButton.FollowState.REQUESTING;
                } else if (user.followed) {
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

    public boolean isFollowed() {
        return user == null ? false : user.followed;
    }

    @Override
    public void register() {
        RxBus.get().register(this);
    }

    @Override
    public void unregister() {
        // After this, getters return empty values until setUser is called again, and
        // onFollowStateChange ignores every event.
        context = null;
        user = null;
        RxBus.get().unregister(this);
    }
}
