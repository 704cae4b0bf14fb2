package com.sydetec.dailycast.zeus.fragment;

import android.support.v7.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.CardDivider;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.RemovableCardAdapter;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.ReplyContract;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.presenter.FeedPresenter3;

/**
 * The signed-in user's liked cards, paged by FeedPresenter3. Cards can be taken out of the list.
 */
public class LikedFragment extends BaseCardListFragment implements ReplyContract.ReplyPresenter {
    private ReplyContract.ReplyView presenter;

    public static LikedFragment newInstance() {
        return new LikedFragment();
    }

    @Override
    protected BaseContract.BaseView refresh() {
        presenter = new FeedPresenter3(this, this);
        return presenter;
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new RemovableCardAdapter(presenter);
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
        closePlayer(PlayerClient.CloseReason.REFRESH_DATA);
    }

    /**
     * The presenter got an empty page: there is nothing more to load.
     */
    @Override
    public void onLoaded() {
        setRefreshingFlag(false);
    }

    @Override
    public boolean isEmpty2() {
        // True once the adapter holds at least one card.
        return dataAdapter.getItemCount() > 0;
    }

    /**
     * A model that is not in the list is ignored (the adapter skips index -1).
     */
    @Override
    public void removeItem(IModel model) {
        int index = dataAdapter.getItems() != null ? dataAdapter.getItems().indexOf(model) : -1;
        ((RemovableCardAdapter) dataAdapter).hasAdAt(index);
    }

    @Override
    public void setPresenter(ReplyContract.ReplyView presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "liked presenter cannot be null!");
    }

    @Override
    public String getScreenName() {
        return "liked_list";
    }
}
