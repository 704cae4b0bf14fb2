package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.zeus.contract.UserSearchContract;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.FollowManager;

/**
 * Clicks of a user row: avatar or name opens the user, the button toggles following.
 */
public class UserListItemHandler {
    private UserSearchContract.UserSearchView listener;

    public UserListItemHandler(UserSearchContract.UserSearchView listener) {
        this.listener = listener;
    }

    public void onAvatarClicked(View view, User user) {
        listener.onUserClick(view, user);
    }

    public void onFollowClicked(View view, User user) {
        FollowManager.toggleFollow(view.getContext(), user);
    }
}
