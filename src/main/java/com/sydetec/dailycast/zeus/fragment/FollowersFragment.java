/*
 * Lists followers for the id passed to newInstance. refresh creates a FollowerPresenter and keeps
 * it, and createDataAdapter hands that presenter to a UserListAdapter whose dividers come from
 * EmptyDividerDecoration. getUserName returns the stored id, while getUser and getSearchParams
 * return null.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.EmptyDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.UserListAdapter;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.UserSearchContract;
import com.sydetec.dailycast.zeus.presenter.FollowerPresenter;
import com.sydetec.dailycast.zeus.model.SearchUserParams;
import com.sydetec.dailycast.zeus.model.User;

public class FollowersFragment extends BaseCardListFragment implements UserSearchContract.UserSearchPresenter {

    private UserSearchContract.UserSearchView presenter;

    public static FollowersFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        FollowersFragment fragment = new FollowersFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected BaseContract.BaseView refresh() {
        // The presenter is stored here because createDataAdapter passes this field on. It is null
        // there if refresh has not run yet.
        presenter = new FollowerPresenter(this, this);

        return presenter;
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new UserListAdapter(presenter);
    }

    @Override
    public void refreshView() {
        super.refreshView();
    }

    @Override
    protected int isSaving() {
        return 2;
    }

    @Override
    protected PostDividerDecoration createAdapter(RecyclerView.Adapter adapter) {
        return new EmptyDividerDecoration(adapter);
    }

    @Override
    public boolean isLoggedIn() {
        // True once the adapter holds at least one row. An empty list gives false.
        return dataAdapter.getItemCount() > 0;
    }

    @Override
    public User getUser() {
        return null;
    }

    @Override
    public String getUserName() {
        Bundle bundle = getArguments();
        // Reads the value stored by newInstance under "userId".
        return bundle.getString("userId");
    }

    @Override
    public SearchUserParams getSearchParams() {
        return null;
    }

    @Override
    public void setPresenter(UserSearchContract.UserSearchView o) {

    }

    @Override
    public String getScreenName() {
        return "followers";
    }
}
