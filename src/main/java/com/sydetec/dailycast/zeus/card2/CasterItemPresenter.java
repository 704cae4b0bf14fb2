package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.zeus.contract.ProfileContract;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.FollowManager;

/**
 * Clicks of a suggested caster: the item opens the caster, the button toggles following.
 */
public class CasterItemPresenter {
    private ProfileContract.ProfileView listener;

    public CasterItemPresenter(ProfileContract.ProfileView listener) {
        this.listener = listener;
    }

    public void onItemClick(View view, User caster) {
        listener.onUserClick(view, caster);
    }

    public void toggleFollow(View view, User caster) {
        FollowManager.toggleFollow(view.getContext(), caster);
    }
}
