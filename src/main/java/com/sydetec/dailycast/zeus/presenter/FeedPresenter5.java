/*
 * Loads a channel's feed page by page and turns each FeedCard into the model its type carries
 * before handing the list to the base list presenter. loadData requests a page of 20 with the
 * stored nextPageToken; each non-empty response stores the new token, enables load more only if
 * one came back, and clears the list only when the request was for the first page. reload resets
 * the token to start over, while refresh keeps it. The ChannelPresenter it is built with acts as
 * its feed view and receives this object through setPresenter.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.ChannelContract;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;

public class FeedPresenter5 extends BaseListPresenter implements ChannelContract.ChannelView {
    private AtomicBoolean loaded = new AtomicBoolean(false);
    ChannelContract.ChannelPresenter feedView;
    private String nextPageToken;
    private String pageSize = "20";

    public FeedPresenter5(BaseContract.PageView mainView, ChannelContract.ChannelPresenter presenter) {
        super(mainView);
        // Fails with NullPointerException on a null presenter, then registers this object with it
        // so each holds the other.
        feedView = com.google.common.base.Preconditions.checkNotNull(presenter, "mvpView must not be null");
        feedView.setPresenter(this);
    }

    @Override
    public void onViewReady() {
        loadData(false);
    }

    @Override
    public void refresh() {
        // nextPageToken is kept, so this asks for the page after the last one received.
        loadData(true);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void loadData(boolean refresh) {
        if (refresh) {
            setRefreshing(true);
        }

        // loading stays true until onCompleted or onError clears it; the refreshing indicator is
        // turned on only for refresh requests but off on both outcomes.
        loading = true;
        DailyCastApi.getUserFeed(feedView.getChannelName(), nextPageToken, pageSize)
                .subscribe(new Subscriber<ListResponse<FeedCard>>() {
                    @Override
                    public void onNext(ListResponse<FeedCard> listCards) {
                        handleResponse(listCards);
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
                        showMessageText(null);
                    }

                    private void handleResponse(ListResponse<FeedCard> listCards) {
                        // An empty or missing page leaves the list and the token unchanged; the
                        // empty message appears only when isViewEmpty(), which reports
                        // feedView.isFollowing(), is false.
                        if (listCards == null || listCards.items == null || listCards.items.size() == 0) {
                            if (!isViewEmpty()) {
                                showMessage(getContext2().getString(R.string.empty_mine_post_list), true);
                            }
                        } else {
                            // Example: on the first load lastToken is null, so clear is true and
                            // the page replaces the list; if the reply carries token t, load more
                            // is enabled and the next call sends t, giving clear false so the new
                            // cards are appended.
                            String lastToken = nextPageToken;
                            nextPageToken = listCards.nextPageToken;
                            if (TextUtils.isEmpty(nextPageToken)) {
                                setLoadMoreEnabled(false);
                            } else {
                                setLoadMoreEnabled(true);
                            }

                            List<FeedCard> cards = listCards.items;
                            boolean isLoadingMore = !isViewEmpty();
                            boolean clear = TextUtils.isEmpty(lastToken);
                            appendFeedCards(cards, isLoadingMore, clear);

                        }
                    }
                });

    }

    @Override
    public void reload() {
        super.reload();
        // Clearing the token before loading makes the request start at the first page, so
        // handleResponse sees an empty lastToken and replaces the list.
        nextPageToken = null;
        loadData(true);
    }

    private boolean isViewEmpty() {
        return feedView.isFollowing();
    }

    private void appendFeedCards(List<FeedCard> cards, final boolean isLoadingMore, final boolean clear) {
        // isLoadingMore matters only here, deciding whether follow() is called for an empty card
        // list.
        if (cards.isEmpty()) {
            if (isLoadingMore) {
                feedView.follow();
            }
            return;
        }

        Observable.from(cards)
                .map(new Func1<FeedCard, IModel>() {
            @Override
            public IModel call(FeedCard card) {
                return toModel(card);
            }
        }).toList().subscribe(new Action1<List<IModel>>() {
            @Override
            public void call(List<IModel> items) {
                onModels(items);
            }

            private void onModels(List<IModel> items) {
                // showItems always receives false for isLoadingMore; only clear varies between
                // first page and later pages.
                showItems(items, false, clear);
            }
        });
    }

    private IModel toModel(FeedCard card) {
        IModel model = null;
        if (card != null) {
            // A null card or a type outside these five yields null, and the map step keeps that
            // null in the list passed to showItems.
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
                    break;
                default:
                    break;
            }
        }
        return model;
    }
}
