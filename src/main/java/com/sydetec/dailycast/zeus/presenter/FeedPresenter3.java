/*
 * Loads the feed for the current account page by page from DailyCastApi, passing the page token
 * returned by each response, converts every feed card into the model it carries, hands the rows to
 * the inherited showItems and starts video preloading through CacheManager. loadData is the single
 * entry point: onViewReady and refresh call it directly, while reload clears the page token first
 * so the feed starts again from the first page. favoriteView supplies the emptiness check and
 * receives item removals, and parentView hides its empty view when no request can be made.
 */
package com.sydetec.dailycast.zeus.presenter;

import static com.google.common.base.Preconditions.checkNotNull;

import android.text.TextUtils;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.ReplyContract;
import com.sydetec.dailycast.zeus.player.cache.CacheManager;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class FeedPresenter3 extends BaseListPresenter implements ReplyContract.ReplyView {
    ReplyContract.ReplyPresenter favoriteView;

    /**
     * Null until the first non-empty response; then holds that response's nextPageToken, which
     * goes out with the next request.
     */
    private String pageToken;
    private AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * Sent as a string with every request, so each page asks for 20 cards.
     */
    private String pageSize = String.valueOf(20);

    BaseContract.PageView parentView;

    /**
     * checkNotNull rejects a null second argument with a NullPointerException, then the presenter
     * registers itself with it through setPresenter.
     */
    public FeedPresenter3(BaseContract.PageView mvpView, ReplyContract.ReplyPresenter view) {
        super(mvpView);

        parentView = mvpView;
        favoriteView = checkNotNull(view, "mvpView must not be null");

        favoriteView.setPresenter(this);
    }

    @Override
    public void onViewReady() {
        loadData(false);
    }

    @Override
    public void onItemLongClick(View view, IModel item, Object... params) {
        // Base handling runs first, then the same item is removed from favoriteView.
        super.onItemLongClick(view, item, params);

        favoriteView.removeItem(item);
    }

    @Override
    public void refresh() {
        // Keeps pageToken, so after an earlier response with a token this requests the following
        // page, with the refreshing indicator; reload is the path that starts over.
        loadData(true);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void loadData(final boolean refresh) {
        // No request is made when there is no network and isViewEmpty() is true; otherwise one is
        // attempted.
        if (!NetworkUtils.isNetworkAvailable(getContext2()) && isViewEmpty()) {
            // disable loading progress view
            setRefreshing(false);

            parentView.hideEmptyView();
        } else {
            // show loading progress view
            if (refresh) {
                setRefreshing(true);
            }

            // The inherited loading flag is cleared in both onCompleted and onError.
            loading = true;

            // The request carries the current user's id and whatever pageToken holds at this
            // moment.
            Subscription subscription =
                    DailyCastApi.getFeedByCategory(AccountManager.getUser().id, pageToken, pageSize)
                    .subscribe(new Subscriber<ListResponse<FeedCard>>() {
                        @Override
                        public void onNext(ListResponse<FeedCard> response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onCompleted() {
                            loading = false;
                            loaded.set(true);

                            // disable loading progress view
                            setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            loading = false;
                            setRefreshing(false);
                            // On failure a message is shown only when isViewEmpty() is false.
                            if (!isViewEmpty()) {
                                showMessageText(null);
                            }
                        }

                        public void handleResponse(ListResponse<FeedCard> response) {
                            if (response != null && response.items != null && response.items.size() != 0) {
                                // Computed before pageToken is overwritten: on the first call
                                // pageToken is null, so isFirstPage is true, and the response's
                                // nextPageToken becomes the token for the next call; an empty one
                                // disables load more.
                                boolean isFirstPage = TextUtils.isEmpty(pageToken);
                                pageToken = response.nextPageToken;

                                if (TextUtils.isEmpty(pageToken)) {
                                    setLoadMoreEnabled(false);
                                } else {
                                    setLoadMoreEnabled(true);
                                }

                                List<FeedCard> feedCards = response.items;
                                showFeed(feedCards, !isViewEmpty(), isFirstPage);
                            } else {
                                // An empty or missing item list leaves pageToken and load more
                                // unchanged; the empty-list message appears only when
                                // isViewEmpty() is false.
                                if (!isViewEmpty()) {
                                    showMessage(getContext2().getResources().getString(R.string.empty_favorite_list), true);
                                }
                            }
                        }
                    });

            // Kept in the inherited subscriptions so it is held with the presenter's other
            // subscriptions.
            subscriptions.add(subscription);
        }
    }

    @Override
    public void reload() {
        super.reload();

        // Cleared after the base reload so the request that follows fetches the first page and
        // isFirstPage is true.
        pageToken = null;
        loadData(true);
    }

    private boolean isViewEmpty() {
        return favoriteView.isEmpty2();
    }

    private void showFeed(List<FeedCard> feedCards, final boolean notifyLoaded,
                            final boolean isFirstPage) {
        // With no cards nothing is shown, and onLoaded is reported only when notifyLoaded is true.
        if (feedCards.isEmpty()) {
            if (notifyLoaded) {
                favoriteView.onLoaded();
            }

            return;
        }

        // Cards are converted and collected into one list so they are shown in a single call, and
        // the same list is then passed to CacheManager.doPreLoadVideo.
        Observable.from(feedCards)
                .map(new Func1<FeedCard, IModel>() {
                    @Override
                    public IModel call(FeedCard feedCard) {
                        return toItem(feedCard);
                    }

                    public IModel toItem(FeedCard feedCard) {
                        return toModel(feedCard);
                    }
                })
                .toList()
                .subscribe(new Action1<List<IModel>>() {
                    @Override
                    public void call(List<IModel> items) {
                        onItemsReady(items);
                    }

                    public void onItemsReady(List<IModel> items) {
                        // show data to view
                        showItems(items, false, isFirstPage);

                        CacheManager.doPreLoadVideo(items, false);
                    }
                });
    }

    /**
     * Returns the member of the card that matches its type; a null card or any other type gives
     * null. WEB_URL falls through into an empty default and still returns card.webUrl.
     */
    private IModel toModel(FeedCard card) {
        IModel model = null;
        if (card != null) {
            switch (card.type) {
                case VIDEO:
                    model = card.video;
                    break;
                case EVENT:
                    model = card.event;
                    break;
                case EDITION:
                    model = card.edition;
                    break;
                case NO_VIDEO:
                    model = card.noVideo;
                    break;
                case WEB_URL:
                    model = card.webUrl;
                default:
            }
        }

        return model;
    }
}
