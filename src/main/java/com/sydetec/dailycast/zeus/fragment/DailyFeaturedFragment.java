/*
 * Shows the daily featured posts as a card list. refresh() creates a DailyPostPresenter and stores
 * it in the presenter field, which createDataAdapter passes to a DailyPostAdapter. While the list
 * scrolls, the adapter is asked for a date string at the first visible position, and any non-null
 * result is passed to the host DailyPostActivity. refreshView closes any open player after the
 * base refresh.
 */
package com.sydetec.dailycast.zeus.fragment;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.sydetec.dailycast.zeus.activity.DailyPostActivity;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.DailyPostAdapter;
import com.sydetec.dailycast.zeus.adapter.DailyPostDivider;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.FollowContract;
import com.sydetec.dailycast.zeus.presenter.DailyPostPresenter;
import com.sydetec.dailycast.zeus.player.PlayerClient;

public class DailyFeaturedFragment extends BaseCardListFragment
  implements FollowContract.FollowPresenter {
  private FollowContract.FollowView presenter;

  /**
   * No arguments are set, so this fragment reads nothing from its arguments.
   */
  public static DailyFeaturedFragment newInstance() {
    DailyFeaturedFragment fragment = new DailyFeaturedFragment();
    return fragment;
  }

  @Override protected BaseContract.BaseView refresh() {
    // Each call replaces the presenter, so the next adapter built uses the new one.
    presenter = new DailyPostPresenter(this, this);
    return presenter;
  }

  @Override protected BaseFeedAdapter createDataAdapter() {
    DailyPostAdapter adapter = new DailyPostAdapter(presenter);
    return adapter;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Runs on every scroll step and checks only the first visible position.
        int index = layoutManager.findFirstVisibleItemPosition();
        // The cast holds only while createDataAdapter supplies a DailyPostAdapter. A null result
        // leaves the shown date unchanged.
        String dateStr = ((DailyPostAdapter)dataAdapter).hasAdAt(index);
        if (dateStr != null) {
          ((DailyPostActivity)getActivity()).setDate(dateStr);
        }
      }
    });
  }

  @Override public void refreshView() {
    super.refreshView();
    // close player
    closePlayer(PlayerClient.CloseReason.REFRESH_DATA);
  }

  @Override public void loadContent() {

  }

  @Override protected int isSaving() {
    return 2;
  }

  @Override protected PostDividerDecoration createAdapter(RecyclerView.Adapter adapter) {
    return new DailyPostDivider(adapter);
  }

  @Override public boolean hasContent() {
    // True once the adapter holds at least one item, whether a post or any other row.
    return dataAdapter.getItemCount() > 0;
  }

  @Override public void setPresenter(FollowContract.FollowView presenter) {
    this.presenter = checkNotNull(presenter, "dailyPost presenter cannot be null!");
  }

  @Override public String getScreenName() {
    return "daily_featured_details";
  }
}
