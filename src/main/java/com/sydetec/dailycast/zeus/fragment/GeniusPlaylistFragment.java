/*
 * Shows a feed list passed in through the fragment arguments and hosts the shared card player
 * above it. newInstance packs the video id, feed name and card list into the argument bundle.
 * refresh creates the GeniusPresenterImpl that onActivityCreated then feeds with the token and
 * cards, and createDataAdapter hands that same object to EventFeedAdapter. Once the activity
 * exists, the player container is moved out of its current parent into this fragment's content
 * frame.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.binding.FragmentVideoRelatedBinding;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.CardDivider;
import com.sydetec.dailycast.zeus.adapter.EventFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.FeedContract;
import com.sydetec.dailycast.zeus.presenter.GeniusPresenterImpl;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;

import java.util.ArrayList;

public class GeniusPlaylistFragment extends BaseCardListFragment implements FeedContract.FeedPresenter {
    private FragmentVideoRelatedBinding binding;
    private FeedContract.FeedView presenter;

    /**
     * The list is stored as a Serializable, so the cards inside it must be serializable for the
     * bundle to be saved. getFeedTitle later reads the video id back as the title.
     */
    public static GeniusPlaylistFragment newInstance(String videoId, String feedName, ArrayList<FeedCard>  feeds) {
        Bundle args = new Bundle();
        args.putString("video_id", videoId);
        args.putString("token", feedName);
        args.putSerializable("list", feeds);
        GeniusPlaylistFragment fragment = new GeniusPlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inherited list fields are all taken from this binding, so they can only be used
        // after this method has run.
        binding = FragmentVideoRelatedBinding.inflate(inflater, container, false);
        refreshLayout = binding.baseList.refreshLayout;
        recyclerView = binding.baseList.recyclerView;
        errorView = binding.baseList.loadingError.loadingErrorView;
        headerText = binding.baseList.loadingError.retryButton;
        frameContainer = binding.baseList.containerView;

        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected BaseContract.BaseView refresh() {
        // The fragment passes itself as both constructor arguments. The result is kept in
        // presenter, which onActivityCreated and createDataAdapter both depend on.
        presenter = new GeniusPresenterImpl(this, this);
        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String token = getArguments().getString("token");
        ArrayList<FeedCard> obj = (ArrayList<FeedCard>) getArguments().getSerializable("list");
        // presenter must already be set by refresh or setPresenter, or this call throws
        // NullPointerException.
        presenter.showFeed(token, obj);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Android rejects adding a view that still has a parent, so the container is detached from
        // its current parent before it joins contentFrame.
        CardPlayerContainer playerContainer = getPlayerContainer();
        ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
        binding.contentFrame.addView(playerContainer);
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new EventFeedAdapter(presenter);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        closePlayer(PlayerClient.CloseReason.REFRESH_DATA);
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
    public boolean hasFeed() {
        // True once the adapter holds at least one item; zero items means there is no feed yet.
        return dataAdapter.getItemCount() > 0;
    }

    @Override
    public String getFeedTitle() {
        return getArguments().getString("video_id");
    }

    @Override
    public void setPresenter(FeedContract.FeedView feedView) {
        // A null argument throws NullPointerException with this message instead of leaving
        // presenter empty.
        this.presenter = Preconditions.checkNotNull(feedView, "video related presenter cannot be null!");
    }

    @Override
    public String getScreenName() {
        return "genius_playlist";
    }
}
