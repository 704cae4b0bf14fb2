/*
 * Loads the following feed from the video search API, where one response can mix cards of followed
 * users and cards of videos. User cards go straight to mvpView.showItems. Video cards are parsed
 * into models and appended to this list, and the paging token comes from that card. An empty USER
 * card, or an empty response when mvpView reports no more, replaces the screen with an error
 * prompt whose tap opens the caster list. Requests gather in a CompositeSubscription that
 * releaseResources clears, and load-more opens the following screen instead of fetching another
 * page.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;
import android.view.View;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.activity.CasterListActivity;
import com.sydetec.dailycast.zeus.activity.FollowingActivity;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.HistoryContract;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.ModelUtil;
import com.sydetec.dailycast.zeus.model.SearchResultCard;
import com.sydetec.dailycast.zeus.model.SearchResultItemCard;
import com.sydetec.dailycast.zeus.model.SearchType;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class FollowingVideoPresenter extends BaseListPresenter
        implements HistoryContract.HistoryView {
    /**
     * Receives the followed users and answers hasMore; canLoadMore reads that answer to decide
     * whether empty or failed loads show anything.
     */
    HistoryContract.HistoryPresenter mvpView;

    private String pageToken;
    private String pageSize = "20";

    /**
     * Kept beside the base class's copy so loadData can call hideEmptyView on it directly.
     */
    BaseContract.PageView context;
    private AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Every request is added here; clear in releaseResources cancels them while leaving the
     * composite usable for later requests.
     */
    private CompositeSubscription subscriptions;

    public FollowingVideoPresenter(BaseContract.PageView context, HistoryContract.HistoryPresenter presenter) {
        super(context);
        this.context = context;
        this.mvpView = Preconditions.checkNotNull(presenter, "mvpView must not be null");

        subscriptions = new CompositeSubscription();
        mvpView.setPresenter(this);
    }

    @Override
    protected void releaseResources() {
        subscriptions.clear();
    }

    @Override
    public void onViewReady() {
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // Load-more opens the following screen for the signed-in account rather than fetching the
        // next video page.
        FollowingActivity.start(getContext2(), AccountManager.getUser());
    }

    @Override
    public void refresh() {
        loadData(true);
    }

    @Override
    public void loadData(boolean refresh) {
        // When offline and mvpView reports more, the spinner stops, the empty view is hidden and
        // no request is sent, so the current content stays.
        if (!NetworkUtils.isNetworkAvailable(getContext2())
                && canLoadMore()) {
            setRefreshing(false);
            context.hideEmptyView();
            return;
        }

        if (refresh) {
            setRefreshing(true);
        }

        loading = true;

        // A null pageToken asks for the first page; the video card of each response replaces the
        // token.
        subscriptions.add(DailyCastApi.searchVideos(pageToken, pageSize)
                .subscribe(new Subscriber<ListResponse<SearchResultCard>>() {
                    @Override
                    public void onNext(ListResponse<SearchResultCard> userVideoModel) {
                        handleResponse(userVideoModel);
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                        loaded.set(true);
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        setRefreshing(false);
                        // A failed load shows the message text only when mvpView reports no more.
                        if (!canLoadMore()) {
                            showMessageText(null);
                        }
                    }

                    public void handleResponse(ListResponse<SearchResultCard> response) {
                        if (response == null || response.items == null || response.items.size() == 0) {
                            // Shown only when mvpView reports no more; otherwise an empty response
                            // changes nothing.
                            if (!canLoadMore()) {
                                showError(getContext2().getString(R.string.empty_mine_following_tap_text1),
                                        getContext2().getString(R.string.empty_mine_following_tap_text2),
                                        R.mipmap.ic_user_add,
                                        new android.view.View.OnClickListener() {
                                            @Override
                                            public void onClick(android.view.View v) {
                                                CasterListActivity.start(getContext2());
                                            }
                                        });
                            }

                            return;
                        }

                        // check empty
                        for (SearchResultCard userVideo : response.items) {
                            // The first USER card with no users shows the prompt and returns
                            // before anything is added, even if a video card came in the same
                            // response.
                            if (userVideo.type == SearchType.USER) {
                                if (userVideo.users == null || userVideo.users.size() == 0) {
                                    showError(getContext2().getString(R.string.empty_mine_following_tap_text1),
                                            getContext2().getString(R.string.empty_mine_following_tap_text2),
                                            R.mipmap.ic_user_add,
                                            new android.view.View.OnClickListener() {
                                                @Override
                                                public void onClick(android.view.View v) {
                                                    CasterListActivity.start(getContext2());
                                                }
                                            });
                                    return;
                                }
                            }
                        }

                        // Holds the token each video card's request was sent with, so firstPage is
                        // true only for a request made without one.
                        String nextToken;
                        for (SearchResultCard userVideo : response.items) {
                            // USER cards go to mvpView; every other type is handled as a video
                            // card.
                            if (userVideo.type == SearchType.USER) {
                                addUsers(userVideo.users);
                            } else {
                                nextToken = pageToken;
                                SearchResultCard resultList = userVideo;
                                // Each video card overwrites pageToken, so with several video
                                // cards the token of the last one is kept.
                                pageToken = resultList.nextPageToken;
                                if (TextUtils.isEmpty(pageToken)) {
                                    setLoadMoreEnabled(false);
                                } else {
                                    setLoadMoreEnabled(true);
                                }

                                // firstPage is true when this request went out without a token.
                                appendVideos(resultList.videos, !canLoadMore(), TextUtils.isEmpty(nextToken));
                            }
                        }
                    }
                }));
    }

    @Override
    public void reload() {
        super.reload();
        // Reset after super.reload so the next request is for the first page.
        pageToken = null;
        loadData(true);
    }

    /**
     * Reads hasMore from mvpView; it does not look at pageToken.
     */
    private boolean canLoadMore() {
        return mvpView.hasMore();
    }

    /**
     * users is non-null here because handleResponse returns earlier on a null or empty USER card;
     * the copied list goes to mvpView, not to this list.
     */
    private void addUsers(List<User> users) {
        List<IModel> models = new ArrayList<IModel>();
        for (User u : users) {
            models.add(u);
        }

        mvpView.showItems(models);
    }

    /**
     * An empty video list appends nothing. Otherwise ModelUtil.parseCard converts each card, and
     * toList appends the whole batch in one showItems call.
     */
    private void appendVideos(List<SearchResultItemCard> videos, boolean showEmptyMessage, final boolean firstPage) {
        if (!videos.isEmpty()) {
            Observable.from(videos)
                    .map(new Func1<SearchResultItemCard, IModel>() {
                        @Override
                        public IModel call(SearchResultItemCard videoCard) {
                            return ModelUtil.parseCard(videoCard);
                        }
                    })
                    .toList()
                    .subscribe(new Action1<List<IModel>>() {
                        @Override
                        public void call(List<IModel> models) {
                            handleModels(models);
                        }

                        public void handleModels(List<IModel> models) {
                            FollowingVideoPresenter.this.showItems(models, false, firstPage);
                        }
                    });
        }
    }
}
