package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.FeedContract;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.ModelUtil;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The "genius" playlist: cards related to one video (GET videos/{id}/related, 20 per page). The
 * first page usually comes with the screen through showFeed; further pages are requested with the
 * page token. Each page gets a "video_related" ad slot.
 */
public class GeniusPresenterImpl extends BaseListPresenter implements FeedContract.FeedView {
    private FeedContract.FeedPresenter feedView;
    private String pageToken;

    public GeniusPresenterImpl(BaseContract.PageView pageView, FeedContract.FeedPresenter feedView) {
        super(pageView);

        this.feedView = Preconditions.checkNotNull(feedView);
        this.feedView.setPresenter(this);
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * The first page arrives through showFeed, so nothing is loaded here.
     */
    @Override
    public void refresh() {

    }

    /**
     * The list reached its end: the next page, while a token is left and none is loading.
     */
    @Override
    public void onViewReady() {
        if (!TextUtils.isEmpty(pageToken) && !loading) {
            loadData(false);
        }
    }

    /**
     * Shows the cards handed in with the screen and keeps their next page token. Without cards
     * (opened by link), the first page is requested instead.
     */
    @Override
    public void showFeed(String nextPageToken, List<FeedCard> cardList) {
        if (cardList == null || cardList.isEmpty()) {
            pageToken = null;
            loadData(true);
            return;
        }

        pageToken = nextPageToken;
        setLoadMoreEnabled(!TextUtils.isEmpty(pageToken));
        showCards(cardList, true);
    }

    @Override
    public void loadData(boolean refreshPage) {
        if (!NetworkUtils.isConnected(getContext2()) && hasItems()) {
            // no network connection
            setRefreshing(false);
            hideLoading2();
            return;
        }

        if (refreshPage) {
            setRefreshing(true);
        }
        loading = true;

        // The token used for this request tells whether it is the first page.
        final boolean firstPage = TextUtils.isEmpty(pageToken);
        Subscription subscription = DailyCastApi.getFeedCardsPage(feedView.getFeedTitle(), pageToken, String.valueOf(20))
                .subscribe(new rx.Subscriber<ListResponse<FeedCard>>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        setRefreshing(false);
                        if (!hasItems()) showMessageText(null);
                    }

                    @Override
                    public void onNext(ListResponse<FeedCard> response) {
                        if (response == null || response.items == null || response.items.isEmpty()) {
                            // An empty page leaves the token as it was; the no-results message
                            // shows only while nothing is listed.
                            if (!hasItems()) {
                                showMessage(null, true);
                            }
                            setLoadMoreEnabled(false);
                            return;
                        }

                        pageToken = response.nextPageToken;
                        setLoadMoreEnabled(!TextUtils.isEmpty(pageToken));
                        showCards(response.items, firstPage);
                    }
                });
        subscriptions.add(subscription);
    }

    private void showCards(List<FeedCard> cards, final boolean firstPage) {
        Observable.from(cards).map(new Func1<FeedCard, IModel>() {
            @Override
            public IModel call(FeedCard card) {
                return ModelUtil.parseCard(card);
            }
        }).filter(new Func1<IModel, Boolean>() {
            @Override
            public Boolean call(IModel model) {
                // Card types without a model are left out.
                return model != null;
            }
        }).toList().subscribe(new Action1<List<IModel>>() {
            @Override
            public void call(List<IModel> models) {
                addAdPlacement(models);
                showItems(models, false, firstPage);
            }
        });
    }

    /**
     * One ad slot after the first card, or last when there is only one card.
     */
    private void addAdPlacement(List<IModel> models) {
        if (ConfigPrefs.isAdsRemoved() || models.isEmpty()) return;
        models.add(1, new BigAdPlacement("video_related"));
    }

    @Override
    public void reload() {
        super.reload();
        // Starts over from the first page.
        pageToken = null;
        loadData(true);
    }
}
