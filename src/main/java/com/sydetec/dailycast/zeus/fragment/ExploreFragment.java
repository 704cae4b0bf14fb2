/*
 * Builds the explore screen. An ExplorePresenter attaches itself in onCreate, and
 * onActivityCreated sets up a vertical list whose adapter is wrapped by a divider adapter that
 * also drives the item decoration. Pull to refresh and the retry button both call
 * presenter.onLoadMore, and presenter.refresh starts the first load once everything is in place.
 * The presenter reports back through showItems, setLoading, setEmptyState and setErrorState. The
 * last two share one error view, and shownMessage records which message that view shows.
 * onDestroyView stops the presenter.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.jakewharton.rxbinding.support.v4.widget.RxSwipeRefreshLayout;
import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.FragmentExploreBinding;
import com.sydetec.dailycast.zeus.adapter.CardDividerAdapter;
import com.sydetec.dailycast.zeus.adapter.ExploreAdapter;
import com.sydetec.dailycast.zeus.callback.RefreshListener;
import com.sydetec.dailycast.zeus.contract.CategoryContract;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.presenter.ExplorePresenter;
import com.sydetec.dailycast.zeus.widget.CommonLoadingErrorView;
import com.sydetec.dailycast.zeus.widget.decoration.MarginProvidedDividerDecoration;

import java.util.List;

import rx.functions.Action1;

/**
 * The EXPLORE tab: category, exclusive and hot-caster cards from ExplorePresenter, first from the
 * local cache and then from the network. Pull to refresh and the retry button reload them.
 */
public class ExploreFragment extends BaseScreenFragment implements CategoryContract.CategoryPresenter, RefreshListener {
    private FragmentExploreBinding binding;
    private CategoryContract.CategoryView presenter;

    private ExploreAdapter adapter;
    private CommonLoadingErrorView errorView;
    /**
     * Holds the resource id of the message last put on the error view, and is 0 until one is
     * shown. A false call uses it to hide the view only when the view shows that call's own
     * message.
     */
    private int shownMessage;

    public static Fragment newInstance() {
        return new ExploreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter sets itself on this fragment through setPresenter.
        ExplorePresenter.create(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentExploreBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        errorView = binding.loadingError.loadingErrorView;
        // The error view starts hidden; only setEmptyState(true) or setErrorState(true) make it
        // visible.
        errorView.setVisibility(View.GONE);

        // The presenter must already be set by this point, because ExploreAdapter and both
        // listeners below use it.
        adapter = new ExploreAdapter(presenter);
        // The divider adapter wraps the explore adapter and tells the decoration where to draw.
        CardDividerAdapter dividerAdapter = new CardDividerAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.addItemDecoration(new MarginProvidedDividerDecoration.Builder(getActivity())
                .setVisibilityProvider(dividerAdapter)
                .setMarginProvider(dividerAdapter)
                .setPaintProvider(dividerAdapter)
                .build());
        binding.recyclerView.setAdapter(dividerAdapter);
        binding.refreshLayout.setScrollUpChild(binding.recyclerView);

        // Each emission is one pull-to-refresh gesture. The subscription is kept in subscriptions
        // together with the retry subscription.
        subscriptions.add(RxSwipeRefreshLayout.refreshes(binding.refreshLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.onLoadMore();
            }
        }));
        subscriptions.add(errorView.retryClicks().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.onLoadMore();
            }
        }));

        // The first load starts only after the adapter, the decoration and both listeners are in
        // place, so its items and loading state have somewhere to go.
        presenter.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is stopped when the view goes, because its callbacks use binding, adapter
        // and errorView, which all come from that view.
        presenter.onStop();
    }

    @Override
    public void showItems(List<IModel> categories) {
        adapter.setItems(categories);
    }

    @Override
    public void setLoading(boolean loading) {
        binding.refreshLayout.setRefreshing(loading);
    }

    @Override
    public boolean hasItems() {
        // True once the adapter holds at least one item.
        return adapter != null && adapter.getItemCount() > 0;
    }

    /**
     * Shows the empty message with retry; false hides the view only while it shows that.
     */
    @Override
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            errorView.setVisibility(View.VISIBLE);
            // The message id is recorded as it is set, and bringToFront keeps the view above the
            // list.
            errorView.setMessageRes(shownMessage = R.string.empty_common);
            errorView.setRetryVisibility(View.VISIBLE);
            errorView.bringToFront();
        } else if (shownMessage == R.string.empty_common) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-network message with retry; false hides the view only while it shows that.
     */
    @Override
    public void setErrorState(boolean hasError) {
        if (hasError) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setMessageRes(shownMessage = R.string.error_no_network);
            errorView.setRetryVisibility(View.VISIBLE);
            errorView.bringToFront();
        } else if (shownMessage == R.string.error_no_network) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(CategoryContract.CategoryView presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "explore presenter cannot be null!");
    }

    @Override
    public String getScreenName() {
        return "explore";
    }

    @Override
    protected boolean useComponent() {
        return true;
    }

    /**
     * Selecting the tab again scrolls back to the top.
     */
    @Override
    public void onRefresh() {
        binding.recyclerView.smoothScrollToPosition(0);
    }
}
