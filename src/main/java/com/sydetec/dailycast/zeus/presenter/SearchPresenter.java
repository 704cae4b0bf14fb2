/*
 * Coordinates the search screen using a search box view, a user-list presenter and a results view,
 * the last two attached after construction. search uses the given query or, when that is empty,
 * the box's text. It records the query in statistics and history, then either warns that there is
 * no network or sends it to resultsView. showSearchResults fills the history and hot keywords from
 * their managers, and hideSearchResults shows an ad unless ads are removed. Both attach methods
 * must run before search reaches the network branch, since historyView and resultsView are used
 * there without checks.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.contract.SearchContract;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.misc.HotKeywordManager;
import com.sydetec.dailycast.zeus.misc.SearchHistoryManager;
import com.sydetec.dailycast.zeus.model.HotKeyword;
import com.sydetec.dailycast.zeus.model.SearchHistory;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.widget.DailyCastDialog;

import java.util.List;

/**
 * Coordinates the search box, history and results. Subscriptions added through showSubscription
 * live until onStop.
 */
public class SearchPresenter implements SearchContract.SearchView {

    private SearchContract.SearchHistoryView searchView;
    private SearchContract.UserListPresenter historyView;
    private SearchContract.UserListView resultsView;

    private rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * The constructor is private, so instances are made only here.
     */
    public static SearchPresenter create(SearchContract.SearchHistoryView view) {
        return new SearchPresenter(view);
    }

    private SearchPresenter(SearchContract.SearchHistoryView view) {
        this.searchView = com.google.common.base.Preconditions.checkNotNull(view);
        this.searchView.setPresenter(this);
        // Created once per presenter; onStop unsubscribes it. Under RxJava's CompositeSubscription
        // rules, a subscription added after that is unsubscribed immediately.
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void attachUserListPresenter(SearchContract.UserListPresenter presenter) {
        this.historyView = presenter;
    }

    @Override
    public void attachUserListView(SearchContract.UserListView view) {
        this.resultsView = com.google.common.base.Preconditions.checkNotNull(view);
    }

    private Context getContext() {
        return searchView.getContext();
    }

    @Override
    public void clearHistory() {
        searchView.clearSearchHistory();
    }

    @Override
    public void search(String q) {
        // An empty q means the text is taken from the search box. For example, if the box holds
        // the same text as R.string.search, the call returns and nothing is recorded.
        boolean clicked = TextUtils.isEmpty(q);
        if (clicked) {
            q = searchView.getSearchKeyword();
            String empty = searchView.getContext().getResources().getString(R.string.search);
            if (TextUtils.equals(empty, q)) {
                return;
            }
        }

        // Also stops when the box text is empty.
        if (TextUtils.isEmpty(q)) {
            return;
        }

        Statics.onActionEvent("search", "click", q);

        // Only a query read from the box is written back to it; a passed-in query leaves the box
        // unchanged.
        if (clicked) {
            searchView.saveKeyword(q);
        }

        // Receives the query length; for example, "news" gives 4.
        searchView.loadPage(q.length());
        searchView.loadHotKeywords();

        // Added to history before the network check, so offline searches are recorded too.
        SearchHistoryManager.getInstance().addHistory(q);
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtils.showToast(R.string.toast_no_network);
        } else {
            searchView.onSearch();
            // Unlike showHistory, this does not check historyView for null.
            if (!historyView.isAddedToActivity()) {
                resultsView.showKeyword(q);
            } else {
                resultsView.showSearchResult(q, true);
            }

        }
    }

    @Override
    public void hideHistory() {
        searchView.clearKeyword();
    }

    /**
     * Empties the search box; the text watcher then hides the clear button.
     */
    @Override
    public void onClearTap() {
        searchView.saveKeyword("");
    }

    @Override
    public void refresh() {
    }

    @Override
    public void showHistory() {
        // Skipped when no user-list presenter has been attached or it is not in the activity.
        if (historyView != null && historyView.isAddedToActivity()) {
            resultsView.hideLoading();
        }
    }

    @Override
    public void showSuggestions() {
        // Confirming clears the stored history, reloads the list and closes the dialog. Cancelling
        // only closes it.
        final DailyCastDialog dialog = new DailyCastDialog(searchView.getContext());
        dialog.setTitle(searchView.getContext().getString(R.string.ask_clear_history))
                .setPositiveText(R.string.dialog_confirm)
                .setNegativeText(R.string.dialog_cancel)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchHistoryManager.getInstance().clearHistory();
                        if (searchView != null) {
                            searchView.loadSearchHistory();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();

    }

    @Override
    public void setVisible(boolean visible) {
        searchView.setLoading(visible);
    }

    @Override
    public void showSubscription(rx.Subscription s) {
        subscriptions.add(s);
    }

    @Override
    public void showSearchResults() {
        List<SearchHistory> history = SearchHistoryManager.getInstance().getHistory();
        // A null or empty history is shown as null with false.
        if (history != null && !history.isEmpty()) {
            searchView.showSearchHistory(history, true);
        } else {
            searchView.showSearchHistory(null, false);
        }

        List<HotKeyword> hotKeywords = HotKeywordManager.getInstance().getKeywords();
        // Hot keywords are shown only when some exist; otherwise the view's keywords are left
        // unchanged.
        if (hotKeywords != null && !hotKeywords.isEmpty()) {
            searchView.showHotKeywords(hotKeywords);
        }
    }

    @Override
    public void hideSearchResults() {
        if (!ConfigPrefs.isAdsRemoved()) {
            BigAdPlacement placement = new BigAdPlacement("search");
            searchView.showAd(placement);
        }
    }

    @Override
    public void onStop() {
        // Ends every subscription added through showSubscription.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
