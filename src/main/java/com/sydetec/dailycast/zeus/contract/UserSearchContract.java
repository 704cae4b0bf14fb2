/*
 * Pairs a presenter, which exposes login state, a User, a user name and the SearchUserParams for a
 * search, with a view that adds nothing to BaseView.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.SearchUserParams;
import com.sydetec.dailycast.zeus.model.User;

public interface UserSearchContract {

    interface UserSearchPresenter extends ContextMvpView<UserSearchView> {
        boolean isLoggedIn();
        User getUser();
        String getUserName();
        SearchUserParams getSearchParams();
    }

    interface UserSearchView extends BaseContract.BaseView {

    }
}
