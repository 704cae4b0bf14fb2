/*
 * Pairs a profile presenter, which tracks follow state, shows profile items, exposes and binds the
 * profile User, refreshes and opens the editor, with a view that handles view, edit, refresh,
 * followers and following events.
 */
package com.sydetec.dailycast.zeus.contract;

import android.view.View;

import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.User;

import java.util.List;

public interface ProfileContract {

    interface ProfilePresenter extends ContextMvpView<ProfileView> {
        boolean isFollowed();
        void follow();
        /**
         * Items arrive as IModel, so any model type can appear among the profile items.
         */
        void showProfileItems(List<IModel> items);
        void refreshProfile();
        String getProfileName();
        User getProfileUser();
        void showEditor();
        void bindUser(User user);
    }

    /**
     * Besides BaseView's callbacks, implementations must handle edit, followers, following and
     * refresh events.
     */
    interface ProfileView extends BaseContract.BaseView {
        void onViewClick(View view);
        void onEditClick();
        void onRefresh();
        void onFollowersClick();
        void onFollowingClick();
    }
}
