/*
 * Data-binding model for one caster row. Its getters read avatar, name and slogan from the held
 * User. After register(), RxBus delivers each ModelEvent to onFollowStateChange. A User with the
 * same id replaces the caster, and notifyChange redraws every binding. The follow state prefers
 * FollowManager's cached state over the user's own flags. getCaster and getItem return the same
 * object.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.event.ModelEvent;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.FollowManager;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

public class CasterViewModel extends BaseObservable implements CardLifecycle {

    /**
     * Only getFollowState handles a null caster; the other getters and the id comparison
     * dereference it directly.
     */
    private User caster;
    public CasterViewModel(User caster) {
        this.caster = caster;
    }

    public Image getAvatar() {
        return caster.avatar;
    }

    public String getName() {
        return caster.name;
    }

    public String getSlogan() {
        return caster.slogan;
    }

    public User getCaster() {
        return caster;
    }

    public User getItem() {
        return caster;
    }

    public void setCaster(User caster) {
        this.caster = caster;
        // notifyChange rather than single-property notices, because every getter reads from
        // caster.
        notifyChange();
    }


    @Subscribe
    public void onFollowStateChange(ModelEvent event) {
        IModel model = event.getModel();
        if (model instanceof User) {
            User user = (User) model;
            // Both the event's user and the held caster need a non-null id here.
            if (user.id.equals(caster.id)) {
                setCaster(user);
            }
        }
    }

    public FollowStatusButton.FollowState getFollowState() {
        FollowStatusButton.FollowState followState;
        if (caster != null) {

            // A cached state from FollowManager wins, and the caster is handed to applyFollowState
            // along with it.
            followState = FollowManager.getFollowState(caster.id);
            if (followState != null) {
                FollowManager.applyFollowState(caster, followState);
            } else {
                // isFollowing is tested before followed, so a user with both flags true shows
                // REQUESTING; NOT_FOLLOWED comes only when both are false.
                if (caster.isFollowing) {
                    followState = FollowStatusButton.FollowState.REQUESTING;
                } else {
                    if (caster.followed) {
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

    public boolean isNotCurrentUser() {
        // True when logged out; getUser is only reached when logged in, through short-circuit
        // evaluation. TextUtils.equals counts two null ids as equal, which gives false.
        return !AccountManager.isLoggedIn() || !TextUtils.equals(AccountManager.getUser().id, caster.id);
    }

    @Override
    public void register() {
        // Until this runs, onFollowStateChange receives no events; unregister must undo it.
        RxBus.get().register(this);
    }

    @Override
    public void unregister() {
        RxBus.get().unregister(this);
    }
}
