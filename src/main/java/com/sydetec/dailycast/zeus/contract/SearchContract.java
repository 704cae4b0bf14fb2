/*
 * Groups the search screen contracts. SearchPresenter holds the keyword, loads hot keywords,
 * history and numbered pages, and saves keywords. SearchView toggles history, suggestions and
 * results and is handed the user list view and presenter. UserListPresenter and UserListView
 * exchange found users, keywords and loading state.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.ad.AdPlacement;
import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.HotKeyword;
import com.sydetec.dailycast.zeus.model.SearchHistory;
import com.sydetec.dailycast.zeus.model.User;

import java.util.List;

public interface SearchContract {

    interface SearchPresenter extends ContextMvpView<SearchView> {
        String getSearchKeyword();
        void loadHotKeywords();
        void loadSearchHistory();
        void onSearch();
        void clearKeyword();
        void saveKeyword(String keyword);
        void setLoading(boolean loading);
        void loadPage(int page);
    }

    /**
     * Because this extends SearchPresenter rather than a view interface, an implementation must
     * also provide every presenter method, from keyword loading and saving to paging, besides
     * showing ads, hot keywords and history.
     */
    interface SearchHistoryView extends SearchPresenter {
        void showAd(AdPlacement ad);
        void showHotKeywords(List<HotKeyword> hotKeywords);
        void showSearchHistory(List<SearchHistory> history, boolean animate);
        void clearSearchHistory();
    }

    interface SearchView extends ActivityListContract {
        void clearHistory();
        void search(String keyword);
        void setVisible(boolean visible);
        void attachUserListView(UserListView userListView);
        void attachUserListPresenter(UserListPresenter userListPresenter);
        /**
         * Takes an RxJava rx.Subscription object directly.
         */
        void showSubscription(rx.Subscription subscription);
        void showHistory();
        void hideHistory();
        void onClearTap();
        void showSuggestions();
        void hideSearchResults();
        void showSearchResults();
    }

    interface UserListPresenter extends ContextMvpView<UserListView> {
        List<User> getUsers();
        void showUsers(List<User> userList, boolean addData);
        void showLoadingIndicator();
        void hideLoadingIndicator();
        boolean isAddedToActivity();
    }

    interface UserListView extends BaseContract.BaseView {
        void showKeyword(String keyword);
        void showSearchResult(String keyword, boolean refresh);
        void showLoading();
        void hideLoading();
    }
}
