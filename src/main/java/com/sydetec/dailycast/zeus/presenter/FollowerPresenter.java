/*
 * Pages through the followers of the user whose name the view supplies, requesting 20 at a time
 * from DailyCastApi and following each response's nextPageToken. Non-empty pages become list items
 * through showFollowers, and a top page is detected by an empty previous token. An empty first
 * page shows one of two messages, chosen by whether the signed-in user's id equals the requested
 * name. reload clears the token to start over, while refresh keeps it.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.UserSearchContract;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;

public class FollowerPresenter extends BaseListPresenter
        implements UserSearchContract.UserSearchView {

    UserSearchContract.UserSearchPresenter mvpView;
    BaseContract.PageView host;

    /**
     * Null or empty requests the first page. It is updated only by non-empty responses and cleared
     * by reload.
     */
    private String pageToken;
    private AtomicBoolean loadedOnce = new AtomicBoolean(false);
    /**
     * Page size sent to the API, as the string form of 20.
     */
    private String pageSize = String.valueOf(20);


    public FollowerPresenter(BaseContract.PageView host,
                             UserSearchContract.UserSearchPresenter view) {
        super(host);
        this.host = host;
        mvpView = Preconditions.checkNotNull(view, "mvpView must not be null");
        mvpView.setPresenter(this);
    }


    @Override
    protected void releaseResources() {

    }

    @Override
    public void onViewReady() {
        // Loads with the current token and does not turn on the refresh indicator.
        loadData(false);
    }

    @Override
    public void loadData(final boolean scrollUp) {
        // Skips the request when offline and hasMore is true, clearing only the refresh indicator
        // and the empty view.
        if (!NetworkUtils.isNetworkAvailable(getContext2()) && hasMore()) {
            setRefreshing(false);
            host.hideEmptyView();
            return;
        }

        if (scrollUp) {
            setRefreshing(true);
        }

        // Cleared in both onCompleted and onError.
        loading = true;

        DailyCastApi.getFollowers(mvpView.getUserName(),
                pageToken, pageSize)
                .subscribe(new Subscriber<ListResponse<User>>() {
                    @Override
                    public void onNext(final ListResponse<User> listResp) {
                        handleResponse(listResp);
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                        loadedOnce.set(true);
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        setRefreshing(false);
                        // The error text appears only when hasMore is false.
                        if (!hasMore()) {
                            showMessageText(null);
                        }
                    }

                    public void handleResponse(final ListResponse<User> listResp) {
                        if (listResp == null || listResp.items == null || listResp.items
                                .size() == 0) {
                            // An empty later page changes nothing: there is no message, and the
                            // token and the load-more state stay as they were.
                            if (TextUtils.isEmpty(pageToken)) {
                                String message = "";
                                // The "mine" message is chosen only for a signed-in user whose id
                                // equals the requested name. Because of short-circuit evaluation,
                                // getUser is read only after isLoggedIn returns true.
                                if (AccountManager.isLoggedIn()
                                        && AccountManager.getUser().id.equals(mvpView
                                        .getUserName())) {
                                    Resources res = getContext2().getResources();
                                    message = res.getString(R.string.empty_follower_list_mine);
                                } else {
                                    Resources res = getContext2().getResources();
                                    message = res.getString(R.string.empty_follower_list);
                                }
                                showMessage(message, true);
                            }
                            return;
                        }

                        String oldToken = pageToken;
                        pageToken = listResp.nextPageToken;

                        // Load-more stays on exactly while a next token exists.
                        if (TextUtils.isEmpty(pageToken)) {
                            setLoadMoreEnabled(false);
                        } else {
                            setLoadMoreEnabled(true);
                        }

                        // An empty old token marks this response as the top page.
                        showFollowers(listResp.items,
                                !mvpView.isLoggedIn()
                                        ? true
                                        : false,
                                TextUtils.isEmpty(oldToken));

                    }
                });

    }

    private void showFollowers(final List<User> follows, final boolean
            showEmpty, boolean scrollUp) {
        // An empty list returns without a message; handleResponse already deals with empty pages
        // before this point.
        if (follows.isEmpty()) {
            return;
        }

        // Each User passes through unchanged as an IModel, so the whole page reaches showItems as
        // one list.
        Observable.from(follows)
                .map(
                        new Func1<User, IModel>() {
                            @Override
                            public IModel call(final User item) {
                                return item;
                            }
                        })
                .toList()
                .subscribe(
                        new Action1<List<IModel>>() {
                            @Override
                            public void call(final List<IModel> models) {
                                handleItems(models);
                            }

                            public void handleItems(final List<IModel> models) {
                                showItems(models, false, scrollUp);
                            }
                        });
    }

    @Override
    public void reload() {
        super.reload();

        // Clearing the token makes the request ask for the first page.
        pageToken = null;

        loadData(true);
    }

    @Override
    public void refresh() {
        // Unlike reload, this keeps the current token. It therefore requests the page after the
        // last one loaded, or the first page if none has been loaded yet.
        loadData(true);
    }

    private boolean hasMore() {
        // Answers from the view's isLoggedIn; the offline and error checks above use this value.
        return mvpView.isLoggedIn();
    }
}
