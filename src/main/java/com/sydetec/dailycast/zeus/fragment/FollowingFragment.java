/*
 * Lists the users someone follows. refresh creates a FollowingPresenter and keeps it, and
 * createDataAdapter hands it to a UserListAdapter with empty dividers. Each factory stores only
 * one of the "userId" and "user" arguments, so whichever getter matches the other argument returns
 * null.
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
import com.sydetec.dailycast.zeus.presenter.FollowingPresenter;
import com.sydetec.dailycast.zeus.model.SearchUserParams;
import com.sydetec.dailycast.zeus.model.User;

public class FollowingFragment extends BaseCardListFragment implements UserSearchContract.UserSearchPresenter {

    private UserSearchContract.UserSearchView presenter;

    /**
     * Stores the name under the "userId" key, which getUserName reads. getUser then returns null.
     */
    public static FollowingFragment newInstance(String userName) {
        Bundle args = new Bundle();
        args.putString("userId", userName);
        FollowingFragment fragment = new FollowingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores the User under "user", which getUser reads. getUserName then returns null.
     */
    public static FollowingFragment newInstance(User user) {
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        FollowingFragment fragment = new FollowingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected BaseContract.BaseView refresh() {
        // Kept in the field so createDataAdapter can give the same presenter to the adapter.
        presenter = new FollowingPresenter(this, this);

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
        // True once at least one row is loaded. An empty list gives false.
        return dataAdapter.getItemCount() > 0;
    }

    @Override
    public User getUser() {
        Bundle bundle = getArguments();
        return (User) bundle.getSerializable("user");
    }

    @Override
    public String getUserName() {
        Bundle bundle = getArguments();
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
        return "following_list";
    }
}
