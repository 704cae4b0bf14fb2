/*
 * Lists caster search results using the base card list. A UserSearchPresenter created in refresh()
 * drives the page and feeds the UserListAdapter. The presenter reads its query through
 * getSearchParams, so setSearchParams must be called before it loads. Without params, the page
 * reports itself as the plain caster list.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.support.v7.widget.RecyclerView;

import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.EmptyDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.UserListAdapter;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.UserSearchContract;
import com.sydetec.dailycast.zeus.presenter.UserSearchPresenter;
import com.sydetec.dailycast.zeus.model.SearchUserParams;
import com.sydetec.dailycast.zeus.model.User;

public class SearchCasterListFragment extends BaseCardListFragment implements UserSearchContract.UserSearchPresenter {

    private SearchUserParams searchParams;

    private UserSearchContract.UserSearchView presenter11;

    public static SearchCasterListFragment newInstance() {
        SearchCasterListFragment fragment = new SearchCasterListFragment();
        return fragment;
    }

    /**
     * Stored only; the presenter picks the params up through getSearchParams.
     */
    public void setSearchParams(SearchUserParams params) {
        this.searchParams = params;
    }

    @Override
    protected BaseContract.BaseView refresh() {
        presenter11 = new UserSearchPresenter(this, this);
        return presenter11;
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new UserListAdapter(presenter11);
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
    protected PostDividerDecoration createAdapter(RecyclerView.Adapter warp) {
        // Always uses EmptyDividerDecoration, whatever the divider mode.
        return new EmptyDividerDecoration(warp);
    }

    @Override
    public boolean isLoggedIn() {
        // Reports whether the result list has any items.
        return dataAdapter.getItemCount() > 0;
    }

    @Override
    public User getUser() {
        // This page has no single user, so both user accessors return null.
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public SearchUserParams getSearchParams() {
        return searchParams;
    }

    @Override
    public void setPresenter(UserSearchContract.UserSearchView presenter) {
    }

    @Override
    public String getScreenName() {
        // The analytics name depends only on whether search params were set.
        return searchParams != null ? "search_result_casterlist" : "caster_list";
    }

}
