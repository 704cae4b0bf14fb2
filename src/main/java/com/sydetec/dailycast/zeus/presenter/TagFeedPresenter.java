/*
 * Shows a paged list of cards for the tag named by the view's header title, fetched with
 * DailyCastApi.getFeedTagTabs and the current page token. Each card is reduced to its payload
 * model, and a feed ad placement is put second unless ads are removed. The list is then shown and
 * its videos preloaded. Instances are built only through create, and the constructor registers
 * each new object with the given presenter. onViewReady and reload both log an action event before
 * loading; reload also clears the token so the first page is fetched.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.HeaderContract;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.FeedTagTabCard;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.player.cache.CacheManager;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class TagFeedPresenter extends BaseListPresenter implements
        HeaderContract.HeaderView {

    private HeaderContract.HeaderPresenter mvpView;

    /**
     * Null or empty asks for the first page. It is replaced by each non-empty response's token and
     * cleared in reload.
     */
    private String pageToken;

    /**
     * The constructor is private, so this factory is the way to build one; it returns the new
     * object as a HeaderView.
     */
    public static HeaderContract.HeaderView create(BaseContract.PageView host,
                                                   HeaderContract.HeaderPresenter presenter) {
        return new TagFeedPresenter(host, presenter);
    }

    private TagFeedPresenter(BaseContract.PageView host,
                             HeaderContract.HeaderPresenter presenter) {
        super(host);

        mvpView = Preconditions.checkNotNull(presenter, "mvpView must not be null");
        mvpView.setPresenter(this);
    }

    @Override
    public void refresh() {
        // Keeps the current token, so it requests the page after the last one loaded.
        loadData(true);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onViewReady() {
        Statics.onActionEvent("Refresh", "Refresh_Up", getScreenName());

        // loadData(false) does not turn the refresh indicator on.
        loadData(false);
    }

    @Override
    public void reload() {
        super.reload();

        pageToken = null;

        loadData(true);

        Statics.onActionEvent("Refresh", "Refresh_Down", getScreenName());
    }

    /**
     * Returns without a request when offline and hasItems is true.
     */
    @Override
    public void loadData(final boolean scrollUp) {
        if (!NetworkUtils.isNetworkAvailable(getContext2()) && hasItems()) {
            setRefreshing(false);
            hideLoading2();
            return;
        }

        if (scrollUp) {
            setRefreshing(true);
        }

        // Marks a request in flight; it is cleared in onCompleted and onError.
        loading = true;
        // A null header title fails here with NullPointerException before any request is made.
        Preconditions.checkNotNull(mvpView.getHeaderTitle());
        Subscription subscription = DailyCastApi.getFeedTagTabs(
                mvpView.getHeaderTitle(),
                pageToken)
                .subscribe(new Subscriber<ListResponse<FeedTagTabCard>>() {
                    @Override
                    public void onNext(final ListResponse<FeedTagTabCard> listResp) {
                        handleResponse(listResp);
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        setRefreshing(false);
                        // Any request error shows the generic message text, whether or not items
                        // are already shown.
                        showMessageText(null);
                    }

                    public void handleResponse(final ListResponse<FeedTagTabCard> listResp) {
                        // An empty response shows the message only when hasItems is false, and
                        // leaves the page token unchanged.
                        if (listResp == null
                                || listResp.items == null
                                || listResp.items.size() == 0) {
                            if (!hasItems()) {
                                showMessage(null, true);
                            }
                            return;
                        }

                        // An empty old token marks the response as a top page. Load-more stays on
                        // only while a next token exists.
                        String oldToken = pageToken;
                        pageToken = listResp.nextPageToken;
                        setLoadMoreEnabled(!TextUtils.isEmpty(pageToken));

                        // The empty message is allowed only when hasItems is false.
                        showTags(listResp.items,
                                hasItems()
                                        ? false
                                        : true,
                                TextUtils.isEmpty(oldToken));
                    }
                });

        subscriptions.add(subscription);
    }

    private void showTags(final List<FeedTagTabCard> tags,
                          final boolean showEmpty,
                          boolean scrollUp) {
        // An empty list shows the empty message only when showEmpty is true; handleResponse
        // already returns earlier for empty pages.
        if (tags.isEmpty()) {
            if (showEmpty) {
                showMessage(null, true);
            }
            return;
        }

        Observable.from(tags)
                .map(
                        new Func1<FeedTagTabCard, IModel>() {
                            @Override
                            public IModel call(final FeedTagTabCard item) {
                                // FeedTagTabCard is accepted where convertCard expects a FeedCard,
                                // so it is a FeedCard type. The result is null for unlisted types
                                // or a missing payload, and this step does not filter nulls out.
                                return convertCard(item);
                            }
                        })
                .toList()
                .subscribe(
                        new Subscriber<List<IModel>>() {
                            @Override
                            public void onNext(final List<IModel> models) {
                                handleItems(models);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors during conversion show the generic message text.
                                showMessageText(null);
                            }

                            public void handleItems(final List<IModel> models) {
                                prepareTags(models, scrollUp);
                            }
                        });
    }

    /**
     * The ad is added before showItems, so it is drawn with the page, and preloading runs on the
     * final list, ad included.
     */
    private void prepareTags(final List<IModel> models, final boolean scrollUp) {
        addAdPlacement(models, scrollUp);

        showItems(models, false, scrollUp);

        CacheManager.doPreLoadVideo(models, false);
    }

    private void addAdPlacement(final List<IModel> models, final boolean scrollUp) {
        if (ConfigPrefs.isAdsRemoved()) {
            return;
        }

        BigAdPlacement ad = new BigAdPlacement("feed");

        // With zero models, add(1, ...) would throw IndexOutOfBoundsException, so a list of 0 or 1
        // gets the ad appended. Longer lists get it at index 1, after the first card.
        if (1 >= models.size()) {
            models.add(ad);
        } else {
            models.add(1, ad);
        }
    }

    private IModel convertCard(final FeedCard card) {
        if (card == null) {
            return null;
        }

        IModel model = null;
        // Only VIDEO, EVENT, EDITION, NO_VIDEO and WEB_URL are mapped; any other type returns
        // null.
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

        }
        return model;
    }

    public String getScreenName() {
        return mvpView.getScreenName();
    }

}
