/*
 * Card list of one user's posts; the user id travels in the fragment arguments under "user_id".
 * newInstance stores the id and getChannelName reads it back. refresh() creates a FeedPresenter5,
 * and createDataAdapter wraps it in an ExclusiveAdapter with CardDivider spacing. Each view
 * refresh also closes any open player with REFRESH_DATA.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.CardDivider;
import com.sydetec.dailycast.zeus.adapter.ExclusiveAdapter;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.ChannelContract;
import com.sydetec.dailycast.zeus.presenter.FeedPresenter5;
import com.sydetec.dailycast.zeus.player.PlayerClient;

/**
 * 个人相关的卡片列表
 * <p>
 * 个人发布的卡片
 */

public class PostListFragment extends BaseCardListFragment implements ChannelContract.ChannelPresenter {
    /**
     * Set by refresh() or by setPresenter; it is null until one of them runs, and that is what the
     * adapter would get.
     */
    private ChannelContract.ChannelView presenter6;

    /**
     * 卡片列表
     *
     * @param id 用户 id
     * @return 个人卡片列表页面
     */
    public static PostListFragment newInstance(String id) {
        // The id goes into the arguments Bundle, which the framework keeps when it recreates the
        // fragment through its no-argument constructor.
        Bundle args = new Bundle();
        args.putString("user_id", id);
        PostListFragment cardListFragment = new PostListFragment();
        cardListFragment.setArguments(args);
        return cardListFragment;
    }

    @Override
    protected BaseContract.BaseView refresh() {
        // presenter6 is set here and read by createDataAdapter, which passes null to the adapter
        // if it runs first.
        presenter6 = new FeedPresenter5(this, this);
        return presenter6;
    }


    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new ExclusiveAdapter(presenter6);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // After the base refresh, any open player is closed with REFRESH_DATA.
        closePlayer(PlayerClient.CloseReason.REFRESH_DATA);
    }


    @Override
    public void follow() {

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
    public boolean isFollowing() {
        // Counts as following as soon as the adapter holds any card.
        return dataAdapter.getItemCount() > 0;
    }

    @Override
    public String getChannelName() {
        // getArguments() is null if the fragment was not built by newInstance, and this line then
        // throws NullPointerException.
        return getArguments().getString("user_id");
    }

    @Override
    public void setPresenter(ChannelContract.ChannelView presenter) {
        // Null is refused with NullPointerException and the message given here.
        presenter6 = Preconditions.checkNotNull(presenter, "post presenter cannot be null!");
    }

    @Override
    public String getScreenName() {
        return "post_list";
    }


}
