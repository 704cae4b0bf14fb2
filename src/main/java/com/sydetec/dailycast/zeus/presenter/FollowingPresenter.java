/*
 * Loads a user's following list page by page from the user search API and feeds it into the list
 * screen run by BaseListPresenter. Each loadData call subscribes once and stores the subscription
 * so releaseResources can cancel it. The first card of each response carries both the users and
 * the next-page token. That token is kept in pageToken and decides whether load-more stays
 * enabled. reload clears the token so the next request starts at page one, while refresh keeps it,
 * and an empty first page shows a gendered empty message.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.UserSearchContract;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.SearchResultCard;
import com.sydetec.dailycast.zeus.model.User;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

public class FollowingPresenter extends BaseListPresenter
        implements UserSearchContract.UserSearchView {
    /**
     * Supplies the viewed user, the fallback user name and the login state; the constructor
     * registers this object back with it.
     */
    UserSearchContract.UserSearchPresenter mvpView;

    /**
     * Token sent with the next request; null or empty means the first page. Each non-empty
     * response sets it and reload clears it.
     */
    private String pageToken;
    private String pageSize = "20";

    private AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * Holds the most recent request so releaseResources can cancel it; each loadData call replaces
     * it.
     */
    private Subscription subscription;

    public FollowingPresenter(BaseContract.PageView context, UserSearchContract.UserSearchPresenter presenter) {
        super(context);
        // checkNotNull throws NullPointerException with this message on a null presenter, before
        // setPresenter is reached.
        this.mvpView = Preconditions.checkNotNull(presenter, "mvpView must not be null");
        mvpView.setPresenter(this);
    }

    @Override
    protected void releaseResources() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onViewReady() {
        loadData(false);
    }

    @Override
    public void loadData(boolean refresh) {
        // Only refresh and reload show the refreshing indicator; the first load from onViewReady
        // passes false.
        if (refresh) {
            setRefreshing(true);
        }

        // Marks a request in flight; onCompleted and onError both clear it again.
        loading = true;

        User user = mvpView.getUser();
        // Queries by the user's id when a user is present, otherwise by the name from mvpView; a
        // null pageToken asks for the first page.
        subscription = DailyCastApi.searchUsers(user != null ? user.id : mvpView.getUserName(), pageToken, pageSize)
                .subscribe(new Subscriber<ListResponse<SearchResultCard>>() {
                    @Override
                    public void onNext(ListResponse<SearchResultCard> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                        loaded.set(true);
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("following", e.toString());
                        loading = false;
                        setRefreshing(false);
                        // The error path clears loading and the spinner just like onCompleted, but
                        // does not set loaded.
                        showMessageText(null);
                    }

                    public void handleResponse(ListResponse<SearchResultCard> response) {
                        // A null response, a null item list or zero items all count as empty.
                        if (response == null || response.items == null || response.items.size() == 0) {
                            // An empty first page (no token sent yet) shows the empty-list text;
                            // an empty later page leaves the list as it is.
                            if (TextUtils.isEmpty(pageToken)) {
                                // Female users get the female text; any other gender, and a
                                // missing user, get the male text.
                                String message = mvpView.getUser() != null ?
                                        getContext2().getResources().getString(mvpView.getUser().gender == User.GenderType.FEMALE ?
                                                R.string.empty_following_list_female :
                                                R.string.empty_following_list_male) :
                                        getContext2().getResources().getString(R.string.empty_following_list_male);
                                showMessage(message, true);
                            }

                            return;
                        }

                        // Keeps the token this request was sent with, so firstPage below is true
                        // only when that token was empty.
                        String nextToken = pageToken;

                        // Only the first card is read; its users and nextPageToken drive the whole
                        // page.
                        SearchResultCard card = response.items.get(0);

                        pageToken = card.nextPageToken;
                        // A last page comes back without a token, so load-more is turned off; any
                        // non-empty token turns it back on.
                        if (TextUtils.isEmpty(pageToken)) {
                            setLoadMoreEnabled(false);
                        } else {
                            setLoadMoreEnabled(true);
                        }

                        // showEmptyMessage is true only when the viewer is logged out.
                        appendUsers(card.users, !mvpView.isLoggedIn(), TextUtils.isEmpty(nextToken));
                    }
                });
    }

    /**
     * Wraps the users as list models and passes firstPage through to showItems unchanged.
     */
    private void appendUsers(List<User> users, boolean showEmptyMessage, final boolean firstPage) {
        final boolean showEmptyMessageFinal = showEmptyMessage;
        // A page with no users appends nothing; the empty text appears only when showEmptyMessage
        // is set.
        if (users.isEmpty()) {
            if (showEmptyMessageFinal) {
                String message = mvpView.getUser() != null ?
                        getContext2().getResources().getString(mvpView.getUser().gender == User.GenderType.FEMALE ?
                                R.string.empty_following_list_female :
                                R.string.empty_following_list_male) :
                        getContext2().getResources().getString(R.string.empty_following_list_male);
                showMessage(message, true);
            }
        } else {
            // Each User is already an IModel, so the map only widens the type; toList gathers them
            // into one list that is emitted once.
            Observable.from(users)
                    .map(new Func1<User, IModel>() {
                        @Override
                        public IModel call(User user) {
                            return user;
                        }
                    })
                    .toList()
                    .subscribe(new Action1<List<IModel>>() {
                        @Override
                        public void call(List<IModel> models) {
                            appendModels(models);
                        }

                        public void appendModels(List<IModel> models) {
                            showItems(models, false, firstPage);
                        }
                    });
        }
    }

    @Override
    public void reload() {
        super.reload();

        // Clearing the token after super.reload makes the following loadData fetch page one and
        // flag it as the first page.
        pageToken = null;

        loadData(true);
    }

    @Override
    public void refresh() {
        // Keeps pageToken, so a refresh sends the token taken from the last response.
        loadData(true);
    }
}
