/*
 * Loads one news edition's items, builds the detail list around them and hands it to the view, and
 * separately fetches a Taboola ad for that view. loadData pulls the whole edition once the view
 * reports the news loaded and a first page otherwise, publishes the News and next page token to
 * the view, drops null items, then frames the list with a title row, optional caster, footer space
 * and ad slots before showItems replaces what is displayed. showItems also colors the items and
 * starts video URL extraction for video rows in the background. Each subscription is added to the
 * base presenter's subscriptions.
 */
package com.sydetec.dailycast.zeus.presenter;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.EditionContract;
import com.sydetec.dailycast.zeus.contract.NewsContract;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.News;
import com.sydetec.dailycast.zeus.model.TaboolaAd;
import com.sydetec.dailycast.zeus.model.TaboolaResponse;
import com.sydetec.dailycast.zeus.model.TaboolaThumbnail;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.extractor.ExtractResult;
import com.sydetec.dailycast.zeus.player.extractor.VideoUrlExtractor;
import com.sydetec.dailycast.zeus.rx.ActionSubscriber;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class NewsPresenter extends BaseListPresenter implements EditionContract.EditionView {
    private NewsContract.NewsPresenter newsView;


    public NewsPresenter(BaseContract.PageView mainView, NewsContract.NewsPresenter presenter) {
        super(mainView);
        // Rejects a null presenter with NullPointerException, then registers this object as that
        // presenter's presenter.
        this.newsView = com.google.common.base.Preconditions.checkNotNull(presenter);
        newsView.setPresenter(this);
    }

    @Override
    public void refresh() {
        // Load more is switched off before reloading, since every load replaces the whole list
        // rather than appending a page.
        setLoadMoreEnabled(false);
        loadData(true);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onCancel() {
        newsView.refreshEdition();
    }

    @Override
    public void onResult(String position, String name, String note) {
        // The stored Taboola session goes out with the request and is replaced only after a reply
        // that contains at least one ad.
        String session = ConfigPrefs.getTaboolaSession();
        Subscription subscription = DailyCastApi.getTaboolaMix(position, name, note, session)
                .subscribe(new Subscriber<TaboolaResponse>() {
                    @Override
                    public void onNext(TaboolaResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is logged and answered with the fallback ad, but only while
                        // isListEmpty() holds; otherwise it is ignored.
                        if (isListEmpty()) {
                            LogUtil.logInfo("NewsPresenter", "load taboola error: " + e);
                            newsView.showTaboolaAd(buildFallbackAd());
                        }
                    }

                    private void handleResponse(TaboolaResponse response) {
                        if (isListEmpty()) {
                            // Only the first ad of the reply is shown; a null reply, null list or
                            // zero-length array gets the fallback ad instead and leaves the stored
                            // session unchanged.
                            if (response != null && response.list != null && response.list.length > 0) {
                                newsView.showTaboolaAd(response.list[0]);
                                ConfigPrefs.setTaboolaSession(response.session);
                            } else {
                                newsView.showTaboolaAd(buildFallbackAd());
                            }
                        }
                    }

                });
        subscriptions.add(subscription);
    }

    private TaboolaAd buildFallbackAd() {
        TaboolaAd ad = new TaboolaAd();
        ad.name = getContext2().getResources().getString(R.string.taboola_messenger_title);
        ad.branding = getContext2().getResources().getString(R.string.taboola_messenger_source);
        TaboolaThumbnail thumb = new TaboolaThumbnail();
        // When bound through ImageBindings.loadImageUrl, this thumbnail value is drawn from a
        // bundled resource with no network fetch.
        thumb.url = "local";

        ad.thumbnail = new TaboolaThumbnail[]{ thumb };
        ad.url = "messenger";
        return ad;
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void reload() {
        super.reload();
        loadData(true);
    }

    @Override
    public void loadData(boolean refresh) {
        if (refresh) {
            setRefreshing(true);
        }

        loading = true;

        Observable<ListResponse<EditionItem>> newsCast;
        // Both requests are keyed by the view's news title; which one runs depends only on whether
        // the view reports the news loaded.
        if (newsView.isNewsLoaded()) {
            newsCast = DailyCastApi.getEditionItemsAll(newsView.getNewsTitle());
        } else {
            newsCast = DailyCastApi.getEditionItemsPage(newsView.getNewsTitle());
        }

        Subscription subscription = newsCast.flatMap(new Func1<ListResponse<EditionItem>, Observable<EditionItem>>() {
            @Override
            public Observable<EditionItem> call(ListResponse<EditionItem> response) {
                // These view calls run as side effects once per response, before its items are
                // emitted and therefore before handleItems reads newsView.getNews(); the next page
                // token is what setNewsId receives.
                News news = response.news;
                newsView.showNews(news);

                String nextPageToken = response.nextPageToken;
                newsView.setNewsId(nextPageToken);

                // Flattening into single items lets the filter drop nulls; toList then gathers the
                // survivors into one list, emitted once when the stream completes.
                return Observable.from(response.items);
            }
        }).filter(new Func1<EditionItem, Boolean>() {
            @Override
            public Boolean call(EditionItem editionItem) {
                return editionItem != null;
            }
        }).map(new Func1<EditionItem, IModel>() {
            @Override
            public IModel call(EditionItem editionItem) {
                return editionItem;
            }
        }).toList().subscribe(new Subscriber<List<IModel>>() {
            @Override
            public void onNext(List<IModel> list) {
                handleItems(list);
            }

            private void handleItems(List<IModel> list) {
                // add footer space
                appendFooter(list);

                // add caster and headline
                News news = newsView.getNews();
                // Both inserts go to index 0, so the caster lands first and the title then pushes
                // it down: the final order is title, caster, items, footer space.
                if (news != null) {
                    if (news.caster != null) {
                        list.add(0, news.caster);
                    }

                    EditionItem title = new EditionItem();
                    title.content = news.title;
                    title.type = EditionItem.EditionItemType.TITLE;
                    list.add(0, title);
                }

                // insert big ad
                if (news != null && list != null && !list.isEmpty()) {
                    // With no News nothing is shown even if items arrived; with a News the list
                    // cannot be empty here because the title row was just added. Example: [A,
                    // SEPARATOR, B, footer] with title T and caster C becomes [T, C, A, Taboola
                    // slot, SEPARATOR, B, footer, big ad] unless ads are removed.
                    insertBigAd(list);
                    // clear is true because each load delivers the complete list, which replaces
                    // whatever the view showed.
                    showItems(list, false, true);
                }
            }

            @Override
            public void onCompleted() {
                loading = false;
                setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // The error path clears loading and shows a message with null text; it does not
                // call setRefreshing.
                loading = false;
                showMessageText(null);
            }
        });

        subscriptions.add(subscription);

    }

    @Override
    protected void showItems(List<IModel> items, boolean isLoadingMore, boolean clear) {
        // Colors are assigned from palette index 0 before the view receives the items, and
        // extraction starts only after the view has them.
        ColorPalette.assignColors(items, 0);
        getView().showItems(items, isLoadingMore, clear);

        // Video player handling
        loadVideoPlayers(items);
    }

    private void loadVideoPlayers(List<IModel> items) {
        // Runs on the computation scheduler, keeps EditionItems of type VIDEO with a non-null
        // video and starts VideoUrlExtractor.extractObservable(video, true) for each; flatMap lets
        // those extractions overlap, and results arrive on the main thread where nothing reads
        // them.
        Subscription subscription = Observable.from(items)
                .subscribeOn(Schedulers.computation()).filter(new Func1<IModel, Boolean>() {
                    @Override
                    public Boolean call(IModel iModel) {
                        return iModel instanceof EditionItem;
                    }
                }).map(new Func1<IModel, EditionItem>() {
                    @Override
                    public EditionItem call(IModel iModel) {
                        return (EditionItem) iModel;
                    }
                }).filter(new Func1<EditionItem, Boolean>() {
                    @Override
                    public Boolean call(EditionItem editionItem) {
                        return editionItem.type == EditionItem.EditionItemType.VIDEO;
                    }
                }).map(new Func1<EditionItem, Video>() {
                    @Override
                    public Video call(EditionItem editionItem) {
                        return editionItem.video;
                    }
                }).filter(new Func1<Video, Boolean>() {
                    @Override
                    public Boolean call(Video video) {
                        return video != null;
                    }
                }).flatMap(new Func1<Video, Observable<ExtractResult>>() {
                    @Override
                    public Observable<ExtractResult> call(Video video) {
                        return VideoUrlExtractor.extractObservable(video, true);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionSubscriber<ExtractResult>() {
                    @Override
                    public void onAction(ExtractResult extractResult) {
                        // The extracted result is not used here
                    }
                });
        subscriptions.add(subscription);
    }

    private void insertBigAd(List<IModel> items) {
        // A null or empty list, or the ads-removed preference, returns early, so neither the big
        // ad nor the Taboola slot is added.
        if (items == null || items.size() == 0 || ConfigPrefs.isAdsRemoved()) {
            return;
        }

        // The big ad placement goes at the very end, after the footer space.
        items.add(new BigAdPlacement("edition_detail"));

        for (int i = 0; i < items.size(); i++) {
            IModel item = items.get(i);
            // The empty TaboolaAd goes just before the first item with SEPARATOR style; without
            // such an item no Taboola slot is added.
            if (item instanceof  EditionItem &&
                    ((EditionItem) item).style == EditionItem.EditionItemStyle.SEPARATOR) {
                items.add(i, new TaboolaAd());
                // The break is needed: after inserting at i the separator sits at i+1, so the loop
                // would meet it again and keep inserting without end.
                break;
            }
        }
    }

    private void appendFooter(List<IModel> items) {
        // An empty item list gets no footer space.
        if (items == null || items.size() == 0) {
            return;
        }
        EditionItem item = new EditionItem();
        item.type = EditionItem.EditionItemType.FOOTER_SPACE;
        items.add(item);
    }
}
