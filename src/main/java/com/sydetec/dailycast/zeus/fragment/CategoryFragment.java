/*
 * Backs one category page of a view pager with a card list. newInstance stores the category code,
 * sub-category code and pager position as arguments, and getTitle, getSubtitle and getCount read
 * them back. refresh() builds a FeedPresenter for this fragment and keeps it in the presenter
 * field, which createDataAdapter hands to a new AdPlacementAdapter. Ads follow page visibility:
 * onPageShown enables them and onPageHidden disables them. If the page is shown before any adapter
 * exists, the loaded flag makes createDataAdapter enable ads once it builds one.
 */
package com.sydetec.dailycast.zeus.fragment;

import static com.google.common.base.Preconditions.checkNotNull;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.sydetec.dailycast.zeus.adapter.AdPlacementAdapter;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.CardDivider;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.SubscriptionContract;
import com.sydetec.dailycast.zeus.presenter.FeedPresenter;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.utils.LogUtil;

/**
 * Fragment that represents all posts by category
 */

public class CategoryFragment extends BaseCardListFragment implements SubscriptionContract.SubscriptionPresenter {

  private SubscriptionContract.SubscriptionView presenter;
  /**
   * Set only by onPageShown while no adapter exists, and never cleared here.
   */
  private boolean loaded;

  public static CategoryFragment newInstance(String categoryCode, String subTitle, int position) {
    Bundle args = new Bundle();
    args.putString("category_code", categoryCode);
    args.putString("sub_category_code", subTitle);
    args.putInt("view_pager_position", position);
    CategoryFragment fragment = new CategoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.logVerbose("CategoryFragment", "onCreate _" + getCount());
  }

  @Override
  protected BaseContract.BaseView refresh() {
    // Each call replaces the presenter field, so the next adapter built gets the new presenter.
    presenter = new FeedPresenter(this, this);
    return presenter;
  }

  @Override protected BaseFeedAdapter createDataAdapter() {
    // Receives whatever the presenter field holds at this moment, so refresh() or setPresenter
    // must already have run for the adapter to get one.
    AdPlacementAdapter adapter = new AdPlacementAdapter(presenter);
    if (loaded) {
      adapter.setAdsEnabled(true);
    }
    return adapter;
  }

  @Override public void refreshView() {
    super.refreshView();
    // Any open player is closed after the base refresh, with REFRESH_DATA as the reason.
    closePlayer(PlayerClient.CloseReason.REFRESH_DATA);
  }

  @Override protected int isSaving() {
    return 2;
  }

  @Override protected PostDividerDecoration createAdapter(RecyclerView.Adapter adapter) {
    return new CardDivider(adapter);
  }

  @Override public boolean isLoaded() {
    return dataAdapter.getItemCount() > 0;
  }

  @Override public String getTitle() {
    return getArguments().getString("category_code");
  }

  @Override public String getSubtitle() {
    return getArguments().getString("sub_category_code");
  }

  @Override public int getCount() {
    return getArguments().getInt("view_pager_position");
  }

  @Override public void setPresenter(SubscriptionContract.SubscriptionView presenter) {
    // A null argument throws NullPointerException with this message instead of being stored.
    this.presenter = checkNotNull(presenter, "dailyPost presenter cannot be null!");
  }

  @Override public String getScreenName() {
    return "category_detail";
  }

  @Override protected boolean useComponent() {
    return true;
  }

  @Override public void onPageShown() {
    super.onPageShown();
    LogUtil.logVerbose("CategoryFragment", "onFragmentShow pos=" + getCount());
    if (dataAdapter != null && dataAdapter instanceof AdPlacementAdapter) {
      ((AdPlacementAdapter) dataAdapter).setAdsEnabled(true);
      // Only adapter position 1 is rebound, so that row shows the enabled state at once.
      dataAdapter.notifyItemChanged(1);
    }
    if (dataAdapter == null) {
      // Deferred: createDataAdapter reads this flag and turns ads on when it builds the adapter
      // later.
      loaded = true;
    }
  }

  @Override public void onPageHidden() {
    super.onPageHidden();
    // Unlike onPageShown, no row is notified here, so rows already bound keep their current
    // content until they are rebound.
    if (dataAdapter != null && dataAdapter instanceof AdPlacementAdapter) {
      ((AdPlacementAdapter) dataAdapter).setAdsEnabled(false);
    }
  }
}
