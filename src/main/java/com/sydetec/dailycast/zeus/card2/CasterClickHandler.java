/*
 * Handles taps on caster rows. showCasterPopup toggles the caster's follow state through
 * FollowManager, and openCasterDetail logs a caster click event and then starts the caster detail
 * screen.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.CasterDetailActivity;
import com.sydetec.dailycast.zeus.contract.CategoryContract;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.FollowManager;

public class CasterClickHandler {
    private CategoryContract.CategoryView listener;

    public CasterClickHandler(CategoryContract.CategoryView listener) {
        this.listener = listener;
    }

    public void showCasterPopup(View view, User user) {
        // This only toggles the follow state: it shows no view and logs no event.
        FollowManager.toggleFollow(view.getContext(), user);
    }

    public void openCasterDetail(View view, User user) {
        // The event has no label, and it is logged before the screen is started.
        Statics.onActionEvent("caster", "click", null, user);
        CasterDetailActivity.start(view.getContext(), user);
    }
}
