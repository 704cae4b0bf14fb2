/*
 * Holds the optional logged-in User for a profile card; each getter checks for a missing user and
 * returns an empty name, a null avatar, slogan or title, or false. setUser swaps the user and
 * notifies bindings, while unregister drops both the user and the context without notifying, after
 * which every getter reports no user until setUser is called again.
 */
package com.sydetec.dailycast.zeus.card2;

import android.content.Context;
import android.databinding.BaseObservable;

import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.User;

public class UserCardViewModel extends BaseObservable implements CardLifecycle {
    private Context context;
    private User user;

    public UserCardViewModel(Context context) {
        this.context = context;
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {
        // Clearing both references releases the context and user held by this view model once the
        // card is unregistered.
        context = null;
        user = null;
    }

    public String getName() {
        // getName gives an empty string for no user while getTitle gives null, so the two differ
        // only when nobody is set.
        return user != null ? user.name : "";
    }

    public Image getAvatar() {
        return user != null ? user.avatar : null;
    }

    public String getSlogan() {
        return user != null ? user.slogan : null;
    }

    public boolean isCaster() {
        return user != null ? user.isCaster : false;
    }

    public boolean hasUser() {
        return user != null;
    }

    public void setUser(User user) {
        this.user = user;
        notifyChange();
    }

    public User getUser() {
        return user;
    }

    /**
     * The header title is hidden (null) while nobody is logged in.
     */
    public String getTitle() {
        return user != null ? user.name : null;
    }

    public String getSubtitle() {
        return getSlogan();
    }

    public boolean isLoggedIn() {
        return hasUser();
    }

    /**
     * The options icon of a logged-in user; it opens the options for that user.
     */
    public boolean canClose() {
        return hasUser();
    }

    public User getCloseState() {
        return user;
    }
}
