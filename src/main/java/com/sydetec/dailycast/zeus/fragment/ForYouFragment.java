/*
 * Shows the "for you" feed. refresh builds a FeedPresenter4, and setPresenter stores a non-null
 * object that createDataAdapter passes to a RateUsAdapter. If the host activity implements
 * DailyPostCallback, it receives daily posts and loading changes. A scroll, or becoming visible
 * during a refresh, clears that loading state. Visibility and tab switches pause, resume or close
 * the shared player.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.adapter.DailyPostDividerAdapter;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.RateUsAdapter;
import com.sydetec.dailycast.zeus.anim.RecyclerViewLayoutEffect;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.DailyPostContract;
import com.sydetec.dailycast.zeus.presenter.FeedPresenter4;
import com.sydetec.dailycast.zeus.callback.DailyPostCallback;
import com.sydetec.dailycast.zeus.callback.RefreshListener;
import com.sydetec.dailycast.zeus.callback.VisibilityListener;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.utils.ToastUtils;

public class ForYouFragment extends BaseCardListFragment implements VisibilityListener, RefreshListener, DailyPostContract.DailyPostPresenter {

    private DailyPostContract.DailyPostView presenter;

    /**
     * Stays null if the host activity does not implement DailyPostCallback. loadPost is the only
     * method here that checks for that.
     */
    private DailyPostCallback blockListener;

    @Override
    public void setPresenter(DailyPostContract.DailyPostView o) {
        // checkNotNull throws a NullPointerException with this message when o is null.
        presenter = com.google.common.base.Preconditions.checkNotNull(o, "feed presenter cannot be null!");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null && activity instanceof DailyPostCallback) {
            blockListener = (DailyPostCallback) activity;
        }
    }

    @Override
    protected BaseContract.BaseView refresh() {
        return new FeedPresenter4(this, this);
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new RateUsAdapter(presenter);
    }

    @Override
    protected int isSaving() {
        return 2;
    }

    @Override
    protected PostDividerDecoration createAdapter(RecyclerView.Adapter adapter) {
        return new DailyPostDividerAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    protected void onScrollEvent(RecyclerView recyclerView, com.jakewharton.rxbinding.support.v7.widget.RecyclerViewScrollEvent event) {
        // Any vertical scroll (a non-zero dy) during a refresh turns the host's loading state off.
        if (Math.abs(event.dy()) > 0 && blockListener.isRefreshing()) {
            blockListener.setLoading(false);
        }
    }

    @Override
    protected boolean hasLayoutEffect() {
        return false;
    }

    @Override
    protected RecyclerViewLayoutEffect.Effect getLayoutEffect() {
        return RecyclerViewLayoutEffect.Effect.SLIDE_IN;
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        closePlayer(PlayerClient.CloseReason.SWITCH_TAB);
    }

    @Override
    protected boolean useComponent() {
        return true;
    }

    @Override
    public void setVisible(boolean visible) {
        // Becoming visible pauses the player, and becoming hidden resumes it.
        if (visible) {
            pausePlayer();
        } else {
            resumePlayer();
        }
    }

    @Override
    public boolean isLiked() {
        // True whenever the adapter holds at least one item.
        return dataAdapter.getItemCount() > 0;
    }

    @Override
    protected boolean alwaysLoadMore() {
        // The super result is ignored. The refreshing flag is set, and more loading is always
        // allowed.
        super.alwaysLoadMore();
        setRefreshingFlag(true);
        return true;
    }

    @Override
    protected void onLoadingFinished(boolean visible) {
        super.onLoadingFinished(visible);

        // On becoming visible during a refresh, loading is cleared 2 s later, but only if isAdded() is
        // still true then.
        if (visible && blockListener.isRefreshing()) {
            frameContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        blockListener.setLoading(false);
                    }

                }
            }, 2000);
        }
    }

    @Override
    public void loadPost() {
        // Shows the no-more-videos toast unless a listener exists and reports itself empty.
        if (blockListener == null || !blockListener.isEmpty()) {
            ToastUtils.show(R.string.feed_no_more_video);
        }
    }

    @Override
    public void refreshPost() {
        ToastUtils.show(R.string.feed_no_more_video);
    }

    @Override
    public void openComments() {
        // Removes the item at the index from ensureItems only when it lies in 0..count-1. Negative
        // or too-large indices change nothing.
        RateUsAdapter teamAdapter = (RateUsAdapter) dataAdapter;
        int index = teamAdapter.ensureItems();
        if (index >= 0 && index < teamAdapter.getItemCount()) {
            teamAdapter.getItems().remove(index);
            teamAdapter.notifyItemRemoved(index);
        }
    }

    @Override
    public void showPost(DailyPost dailyPost) {
        // Hands the post to the host and turns loading on. A later scroll or onLoadingFinished
        // turns it off.
        if (dailyPost != null) {
            blockListener.onDailyPost(dailyPost);
            blockListener.setLoading(true);
        }
    }

    @Override
    public String getScreenName() {
        return "for_you";
    }

    @Override
    public void onRefresh() {
        // Scrolls the feed back to the first item.
        recyclerView.smoothScrollToPosition(0);
    }

}
