/*
 * Shows one feed tag's cards with card dividers through TagFeedPresenter, and ties ads and the
 * player to the page's visibility. onPageShown turns ads on in the AdToggleAdapter. If the adapter
 * does not exist yet, it sets shown instead, and createDataAdapter turns ads on when it builds the
 * adapter. onPageHidden turns ads off and closes the player, setVisible pauses or resumes
 * playback, and refreshView closes the player after reloading.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.adapter.AdToggleAdapter;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.CardDivider;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.callback.RefreshListener;
import com.sydetec.dailycast.zeus.callback.VisibilityListener;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.HeaderContract;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.presenter.TagFeedPresenter;

/**
 * One feed-tag tab next to "FOR YOU": the cards of the tag named "tag_title", paged by
 * TagFeedPresenter. Ads run only while the tab is shown.
 */
public class FeedTagFragment extends BaseCardListFragment implements HeaderContract.HeaderPresenter, VisibilityListener, RefreshListener {
    private HeaderContract.HeaderView presenter;
    /**
     * Set only when the page is shown while dataAdapter is still null, and read only by
     * createDataAdapter.
     */
    private boolean shown;

    public static FeedTagFragment newInstance(String tagTitle, int position) {
        Bundle args = new Bundle();
        // getHeaderTitle reads tag_title back from these arguments.
        args.putString("tag_title", tagTitle);
        args.putInt("tab_position", position);
        FeedTagFragment fragment = new FeedTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseContract.BaseView refresh() {
        // The presenter is kept in the field because createDataAdapter passes it to
        // AdToggleAdapter.
        presenter = TagFeedPresenter.create(this, this);
        return presenter;
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        AdToggleAdapter adapter = new AdToggleAdapter(presenter);
        // A tab shown before its adapter existed starts with ads enabled.
        if (shown) {
            adapter.setAdsEnabled(true);
        }
        return adapter;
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
        return getArguments().getString("tag_title");
    }

    @Override
    public void setPresenter(HeaderContract.HeaderView presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "feed tag presenter cannot be null!");
    }

    @Override
    public String getScreenName() {
        return "feed_tag";
    }

    @Override
    protected boolean useComponent() {
        return true;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // instanceof is false for a null dataAdapter, so this branch acts only once the adapter
        // exists; the null case falls through to the check below.
        if (dataAdapter instanceof AdToggleAdapter) {
            ((AdToggleAdapter) dataAdapter).setAdsEnabled(true);
        }
        if (dataAdapter == null) {
            shown = true;
        }
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        if (dataAdapter instanceof AdToggleAdapter) {
            ((AdToggleAdapter) dataAdapter).setAdsEnabled(false);
        }
        // Ads are turned off first, then the player is closed with SWITCH_TAB, so a tab that is
        // left keeps no playback running.
        closePlayer(PlayerClient.CloseReason.SWITCH_TAB);
    }

    /**
     * Called with true while the drawer covers the page: playback pauses, and resumes after.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            pausePlayer();
        } else {
            resumePlayer();
        }
    }

    @Override
    public void onRefresh() {
        // Scrolls the card list back to its first item.
        recyclerView.smoothScrollToPosition(0);
    }
}
