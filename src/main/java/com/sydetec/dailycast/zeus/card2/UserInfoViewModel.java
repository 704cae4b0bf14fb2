/*
 * Binds a single User's avatar, returning null while no user is set; setUser replaces the user and
 * notifies bindings, and the lifecycle hooks do nothing.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.User;

public class UserInfoViewModel extends BaseObservable implements CardLifecycle {
    private User user;
    public UserInfoViewModel(User user) {
        this.user = user;
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        notifyChange();
    }

    public Image getAvatar() {
        return user != null ? user.avatar : null;
    }
}
