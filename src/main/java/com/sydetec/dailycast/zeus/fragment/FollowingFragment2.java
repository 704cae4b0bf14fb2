/*
 * Shows a card feed of followed content with a horizontal strip of followed casters as a list
 * header. refresh creates the FollowingVideoPresenter and keeps it in presenter23;
 * onActivityCreated then builds the header and hands presenter23 to it and to the caster adapter.
 * showItems fills that strip and shows the header only when there are six or more entries.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.binding.HeaderMineFollowingBinding;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.CardDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.FeedAdapter;
import com.sydetec.dailycast.zeus.adapter.FollowingCasterAdapter;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.HistoryContract;
import com.sydetec.dailycast.zeus.presenter.FollowingVideoPresenter;
import com.sydetec.dailycast.zeus.model.IModel;

import java.util.List;

/**
 * 关注的casterlist
 */
public class FollowingFragment2 extends BaseCardListFragment implements HistoryContract.HistoryPresenter {

    public static FollowingFragment2 newInstance() {
        return new FollowingFragment2();
    }

    /**
     * Set by refresh or setPresenter. createDataAdapter, the header binding and
     * FollowingCasterAdapter each receive the value it holds when they are built, so a later
     * reassignment does not reach them.
     */
    private HistoryContract.HistoryView presenter23;

    @Override
    protected int isSaving() {
        return 2;
    }

    @Override
    public String getScreenName() {
        return "following_list";
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new FeedAdapter(presenter23);
    }

    @Override
    public void setPresenter(HistoryContract.HistoryView presenter) {
        presenter23 = Preconditions.checkNotNull(presenter, "mineFollowing presenter cannot be null!");
    }

    private HeaderMineFollowingBinding binding4;

    private FollowingCasterAdapter followingAdapter;

    @Override
    protected PostDividerDecoration createAdapter(RecyclerView.Adapter adapter) {
        return new CardDividerDecoration(adapter);
    }

    @Override
    protected BaseContract.BaseView refresh() {
        // The fragment is passed for both constructor parameters; the same instance is returned to
        // the caller and kept in presenter23 for the adapters and header.
        presenter23 = new FollowingVideoPresenter(this, this);
        return presenter23;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inflated against recyclerView for its layout params but not attached; addHeaderView
        // below places it in the feed.
        binding4 = HeaderMineFollowingBinding.inflate(
                getLayoutInflater(savedInstanceState),
                recyclerView, false);
        binding4.setPresenter(presenter23);
        setupRecycler(binding4.userRecyclerView);
        viewAdapter.addHeaderView(binding4.getRoot());
    }

    private void setupRecycler(RecyclerView recyclerView) {
        followingAdapter = new FollowingCasterAdapter(presenter23);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(followingAdapter);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Either adapter may still be null if this runs before it is created, hence the checks.
        if (dataAdapter != null) {
            dataAdapter.clearItems();
        }
        if (followingAdapter != null) {
            followingAdapter.clearItems();
        }
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public void showItems(List<IModel> result) {
        // Relies on onActivityCreated having set binding4 and followingAdapter. Example: 5 casters
        // hide the header, while 6 or more show it; null also hides it. The list, null included,
        // is still passed to the adapter.
        if (result == null || result.size() < 6) {
            binding4.headerContainer.setVisibility(View.GONE);
        } else {
            binding4.headerContainer.setVisibility(View.VISIBLE);
        }
        followingAdapter.setItems(result);
    }

    @Override
    public boolean hasMore() {
        // Reports more to load whenever the feed adapter holds at least one item; an empty feed
        // reports false.
        return dataAdapter.getItemCount() > 0;
    }
}
