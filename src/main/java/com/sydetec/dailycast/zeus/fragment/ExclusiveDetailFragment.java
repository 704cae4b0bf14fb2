/*
 * Shows the cards of one exclusive through a GridAdapter with card dividers. The fragment is both
 * the screen and the title source for FeedPresenter2, which refresh creates and keeps in the
 * presenter field for the adapter to use.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.CardDivider;
import com.sydetec.dailycast.zeus.adapter.GridAdapter;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.TitleContract;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.presenter.FeedPresenter2;

/**
 * The cards of one exclusive (GET exclusive/{id}), paged by FeedPresenter2, which reads the id as
 * its header title.
 */
public class ExclusiveDetailFragment extends BaseCardListFragment implements TitleContract.TitlePresenter {
    private TitleContract.TitleView presenter;

    /**
     * Build the fragment through this factory so the id lands in its arguments; getHeaderTitle
     * reads it back from there, and a fragment made any other way has no arguments to read.
     */
    public static ExclusiveDetailFragment newInstance(String exclusiveId) {
        Bundle args = new Bundle();
        args.putString("exclusive_id", exclusiveId);
        ExclusiveDetailFragment fragment = new ExclusiveDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseContract.BaseView refresh() {
        // A new presenter is built on each refresh and kept in the field, because
        // createDataAdapter hands that field to GridAdapter; a presenter must exist before the
        // adapter is made.
        presenter = FeedPresenter2.create(this, this);
        return presenter;
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new GridAdapter(presenter);
    }

    @Override
    protected int isSaving() {
        return 2;
    }

    @Override
    protected PostDividerDecoration createAdapter(RecyclerView.Adapter adapter) {
        return new CardDivider(adapter);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // The base refresh runs first, then any playing card is closed with reason REFRESH_DATA.
        closePlayer(PlayerClient.CloseReason.REFRESH_DATA);
    }

    @Override
    public String getHeaderTitle() {
        return getArguments().getString("exclusive_id");
    }

    @Override
    public void setPresenter(TitleContract.TitleView presenter) {
        // A null presenter fails at once with a NullPointerException that carries this message,
        // through Guava's checkNotNull.
        this.presenter = Preconditions.checkNotNull(presenter, "exclusive detail presenter cannot be null!");
    }

    @Override
    public String getScreenName() {
        return "exclusive_detail";
    }
}
