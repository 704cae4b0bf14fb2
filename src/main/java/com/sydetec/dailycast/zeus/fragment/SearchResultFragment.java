/*
 * Shows search results as a card list with a caster card in its header. The injected presenter
 * serves as both the refresh source and the adapter's presenter. showUsers builds the header card
 * on first use or updates it later, and showLoadingIndicator wipes the headers and items before a
 * new load. onActivityCreated starts presenter.refresh(), and onDestroyView calls
 * presenter.onStop(). Back presses go first to the base class; if it does not handle them and the
 * fragment is visible, the host activity is asked to clear the results.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.binding.ViewSearchCasterBinding;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.SearchCardHeaderAdapter;
import com.sydetec.dailycast.zeus.adapter.SearchHeaderDividerDecoration;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.SearchContract;
import com.sydetec.dailycast.zeus.card2.CasterListItem;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.widget.SearchResultCasterCard;

import java.util.List;

public class SearchResultFragment extends BaseCardListFragment implements SearchContract.UserListPresenter {
    private SearchContract.UserListView presenter;
    /**
     * The host activity, cast in onAttach.
     */
    private BaseSearchFragment.SearchHost listener;
   /**
    * Created by the first showUsers call; null until then.
    */
   private ViewSearchCasterBinding casterBinding;

    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }

    @Override
    public void setPresenter(SearchContract.UserListView presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    protected BaseContract.BaseView refresh() {
        // Returns the injected presenter instead of creating one, so setPresenter must run before
        // this and before createDataAdapter.
        return presenter;
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new SearchCardHeaderAdapter(presenter);
    }

    @Override
    protected PostDividerDecoration createAdapter(RecyclerView.Adapter
                                                                       adapter) {
        return new SearchHeaderDividerDecoration(adapter);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Each refresh also closes the player with REFRESH_DATA as the reason.
        closePlayer(PlayerClient.CloseReason.REFRESH_DATA);
    }


    @Override
    public String getScreenName() {
        return "search_result";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with presenter.refresh() in onActivityCreated.
        presenter.onStop();
    }

    @Override
    protected boolean handleBack(boolean afterChildrenHandled) {
        // The base class gets the first chance to handle the press.
        boolean superBack = super.handleBack(afterChildrenHandled);
        if (superBack) {
            return true;
        } else {
            if (!isHidden() && listener != null) {
                listener.clearResults();
                return true;
            }
        }
        return false;
    }


    @Override
    public void showUsers(List<User> users, boolean hasMore) {
        // Shows a "show user" toast on every call.
        ToastUtils.show("show user");
        // The first call builds the card and registers its model once; later calls only swap the
        // users. onDestroy() unregisters the model.
        if (casterBinding == null) {
            casterBinding = SearchResultCasterCard.inflate(recyclerView);
            casterBinding.setResult(new CasterListItem(users));
            casterBinding.setPresenter(presenter);
            casterBinding.getResult().register();
        } else {
            casterBinding.getResult().setUsers(users);
        }
        // The header is added on every call, which puts the card back after showLoadingIndicator
        // clears the headers. hasMore is then set on the model.
        viewAdapter.addHeaderView(casterBinding.getRoot());
        casterBinding.getResult().setHasMore(hasMore);
    }

    @Override
    public List<User> getUsers() {
        // Returns null before the first showUsers call.
        return casterBinding != null ? casterBinding.getResult().getUsers() : null;
    }

    @Override
    public void showLoadingIndicator() {
        // Removes every header, the caster card included. The items are cleared in place, and the
        // adapter is then notified.
        if (viewAdapter != null) {
            viewAdapter.clearHeaderViews();
        }
        if (dataAdapter != null && dataAdapter.getItems() != null) {
            dataAdapter.getItems().clear();
            dataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoadingIndicator() {
        // Hiding the loading state only hides the error view.
        hideError();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity is not a SearchHost, the cast throws and is caught, and listener
            // stays null. Back presses then never reach clearResults.
            listener = (BaseSearchFragment.SearchHost) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.refresh();
        setHasOptionsMenu(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (casterBinding != null && casterBinding.getResult() != null) {
            // Pairs with register() in showUsers.
            casterBinding.getResult().unregister();
        }
    }

}
