/*
 * Loads a paged feed of cards for the title that titleView reports, 20 cards per request. Each
 * card is parsed into a display model with its badge removed, and the models are shown through the
 * inherited showItems. pageToken holds the paging position: it is updated from each non-empty
 * response, decides whether load-more is enabled, and is cleared by reload. When ads are not
 * removed, each shown page gets one feed ad after its first card.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.TitleContract;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.ModelUtil;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FeedPresenter2 extends BaseListPresenter implements TitleContract.TitleView {
    private TitleContract.TitlePresenter titleView;
    private String pageToken;

    /**
     * Static factory that returns a new FeedPresenter2 typed as TitleContract.TitleView.
     */
    public static TitleContract.TitleView create(BaseContract.PageView pageView, TitleContract.TitlePresenter titleView) {
        return new FeedPresenter2(pageView, titleView);
    }

    public FeedPresenter2(BaseContract.PageView pageView, TitleContract.TitlePresenter titleView) {
        super(pageView);

        this.titleView = Preconditions.checkNotNull(titleView);
        this.titleView.setPresenter(this);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void refresh() {
        loadData(true);
    }

    @Override
    public void onViewReady() {
        // Unlike the exclusives presenter, this loads every time, even when a request is already
        // running.
        loadData(false);
    }

    @Override
    public void loadData(boolean refreshPage) {
        // The offline error appears only when hasItems() is true; when offline with no
        // items, the request is still sent.
        if (!NetworkUtils.isConnected(getContext2()) && hasItems()) {
            // no network connection
            setRefreshing(false);
            hideLoading2();
        } else {
            if (refreshPage) {
                setRefreshing(true);
            }
            loading = true;

            // The request uses the current header title and token, so the same title can be paged
            // one token at a time.
            DailyCastApi.getFeedPage(titleView.getHeaderTitle(), pageToken, 20)
                    .subscribe(new rx.Subscriber<ListResponse<FeedCard>>() {
                        @Override
                        public void onCompleted() {
                            loading = false;
                            setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            loading = false;
                            setRefreshing(false);
                            // When earlier pages are already shown, a failed request is silent and
                            // the existing items stay on screen.
                            if (!hasItems()) showMessageText(null);
                        }

                        @Override
                        public void onNext(ListResponse<FeedCard> response) {
                            handleResponse(response);
                        }

                        public void handleResponse(ListResponse<FeedCard> response) {
                            if (response == null || response.items == null ||
                                    response.items.size() == 0) {
                                // An empty page shows the no-results message only when
                                // hasItems() is false; pageToken and the load-more state stay
                                // unchanged.
                                if (!hasItems()) {
                                    showMessage(null, true);
                                }
                            } else {
                                String oldToken = pageToken;
                                pageToken = response.nextPageToken;
                                // The load-more state follows the new token: enabled when it is
                                // non-empty, disabled when the server sent none.
                                if (TextUtils.isEmpty(pageToken)) {
                                    // reset has next page
                                    setLoadMoreEnabled(false);
                                } else {
                                    setLoadMoreEnabled(true);
                                }

                                List<FeedCard> items = response.items;
                                boolean isOldEmpty = TextUtils.isEmpty(oldToken);
                                // insertTop is true when the list has no items, and it is passed
                                // on as showNoResults. The non-empty check above means the empty
                                // branch in showFeedItems is not reached from here.
                                boolean insertTop = !hasItems();
                                showFeedItems(items, insertTop, isOldEmpty);
                            }
                        }
                    });
        }
    }

    private void showFeedItems(List<FeedCard> items, boolean showNoResults, boolean isOldEmpty) {
        if (items.isEmpty()) {
            if (showNoResults) {
                showMessage(null, true);
            }
            return;
        }

        final boolean firstPage = isOldEmpty;
        Observable.from(items).map(new Func1<FeedCard, IModel>() {
            @Override
            public IModel call(FeedCard item) {
                return ModelUtil.parseCard(item);
            }
        }).map(new Func1<IModel, IModel>() {
            @Override
            public IModel call(IModel model) {
                // Every parsed card has its badge cleared before it is shown.
                model.badge = null;
                return model;
            }
        }).toList().subscribe(new Action1<List<IModel>>() {
            @Override
            public void call(List<IModel> items) {
                onItems(items);
            }

            public void onItems(List<IModel> models) {
                // add feed ad placement
                addFeedAdPlacement(models, firstPage);
                showItems(models, false, firstPage);
            }
        });
    }

    private void addFeedAdPlacement(List<IModel> items, boolean firstPage) {
        if (ConfigPrefs.isAdsRemoved()) return;
        if (items == null || items.size() == 0) return;
        // Index 1 puts the ad right after the page's first card, so [c0, c1, c2] becomes [c0, ad,
        // c1, c2]. The check above means a page with at least one card never fails on this index.
        items.add(1, new BigAdPlacement("feed"));
    }

    @Override
    public void reload() {
        super.reload();
        // Clearing the token before loading makes the request fetch the first page again.
        pageToken = null;
        loadData(true);
    }

}
