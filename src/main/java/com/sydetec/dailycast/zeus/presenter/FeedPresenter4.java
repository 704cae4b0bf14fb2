/*
 * Drives a paged feed list: it first shows cards cached by FeedDao, read on an io thread and
 * delivered on the main thread, then requests pages from DailyCastApi using pageToken, the stored
 * feed number and the clicked flag. Each result is flattened into list models, where a daily post
 * expands into its items plus a footer. The models are then reordered and given an ad placement,
 * and sometimes a rate-us card, before showItems draws them. A non-empty network page replaces the
 * cache. The loadedOnce and firstLoadDone flags, set by the network and cache callbacks, decide
 * whether cached cards may still be shown and whether an empty result shows a message or hands
 * control to the post view.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;
import android.view.View;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.ad.AdPlacement;
import com.sydetec.dailycast.zeus.ad.BTestPlacement;
import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.DailyPostContract;
import com.sydetec.dailycast.zeus.dao.FeedDao;
import com.sydetec.dailycast.zeus.misc.ApiUrls;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.CasterList;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.DailyPostCard;
import com.sydetec.dailycast.zeus.model.DailyPostFooter;
import com.sydetec.dailycast.zeus.model.DailyPostHeader;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.RateUs;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.cache.CacheManager;
import com.sydetec.dailycast.zeus.utils.AnalyticsUtils;
import com.sydetec.dailycast.zeus.utils.LinkOpener;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FeedPresenter4 extends BaseListPresenter implements
        DailyPostContract.DailyPostView {
    /**
     * Null or empty means the next request asks for the first page. It is replaced by each
     * non-empty response's nextPageToken and cleared in reload.
     */
    private String pageToken;
    /**
     * Set once a network page request completes or fails. Before that, cached cards may be shown;
     * afterwards they only appear when hasItems is false.
     */
    private AtomicBoolean loadedOnce = new AtomicBoolean(false);
    /**
     * Set when the cache read completes or fails, after which loadForYou returns at once. Together
     * with isListEmpty, it also decides whether empty or failed network results show a message.
     */
    private AtomicBoolean firstLoadDone = new AtomicBoolean(false);

    BaseContract.PageView host;
    /**
     * Checked non-null in the constructor and given this object through setPresenter. It receives
     * daily posts and the fallback loadPost or refreshPost calls.
     */
    DailyPostContract.DailyPostPresenter mvpView;

    public FeedPresenter4(BaseContract.PageView host,
                          DailyPostContract.DailyPostPresenter view) {
        super(host);
        this.host = host;
        mvpView = Preconditions.checkNotNull(view, "mvpView must not be null");
        mvpView.setPresenter(this);
    }

    @Override
    public void refresh() {
        // load cache
        loadForYou();
        // The network request starts right after the cache read. Cached cards are skipped if they
        // arrive after loadedOnce is set and the list already has items.
        loadData(true);
    }

    @Override
    protected void releaseResources() {
    }

    public String getScreenName() {
        return mvpView.getScreenName();
    }

    public void loadForYou() {
        if (firstLoadDone.get()) {
            return;
        }

        // Only loadData's callbacks or its offline return turn the indicator off again; the cache
        // callbacks never do.
        setRefreshing(true);
        Subscription subscription = FeedDao.load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FeedCard>>() {
                    @Override
                    public void onNext(List<FeedCard> items) {
                        handleCards(items);
                    }

                    @Override
                    public void onCompleted() {
                        firstLoadDone.set(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        firstLoadDone.set(true);
                        // A failed cache read shows the generic message text.
                        showMessageText(null);
                    }

                    public void handleCards(final List<FeedCard> items) {
                        if (items == null || items.isEmpty()) {
                            // With no cached cards, nothing is shown while the network page is
                            // still pending or while isListEmpty is true; otherwise the empty-feed
                            // message appears.
                            if (!loadedOnce.get()
                                    || isListEmpty()) {
                            } else {
                                showMessage(getContext2()
                                        .getString(R.string.empty_foryou), true);
                            }
                        } else {
                            // Cached cards are shown only until the first network request
                            // finishes, or when hasItems is false. They never trigger the empty
                            // message and are placed as a first page.
                            if (!loadedOnce.get()
                                    || !hasItems()
                                    ) {
                                showFeed(items, false, true);
                            }
                        }
                    }
                });
        // Added to the subscriptions held by the base class, as the network request below also is.
        subscriptions.add(subscription);
    }

    @Override
    public void loadData(final boolean scrollUp) {
        // With no network and isListEmpty true, the request is skipped, and only the refresh
        // indicator and the empty view are cleared.
        if (!NetworkUtils.isNetworkAvailable(getContext2()) && isListEmpty()) {
            setRefreshing(false);
            host.hideEmptyView();
            return;
        }

        if (scrollUp) {
            setRefreshing(true);
        }
        // Marks a request in flight so onViewReady will not start a second one. It is cleared in
        // both onCompleted and onError.
        loading = true;

        // Sends the current page token, the stored feed number as a string, and whether an item
        // was clicked since the last non-empty page.
        Subscription subscription = DailyCastApi.getFeedCardsPage(pageToken, String.valueOf(ConfigPrefs.getFeedNum()),
                ConfigPrefs.isFeedClicked())
                .subscribe(new Subscriber<ListResponse<FeedCard>>() {
                    @Override
                    public void onNext(final ListResponse<FeedCard> resp) {
                        handleResponse(resp);
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                        loadedOnce.set(true);
                        setRefreshing(false);

                        // The feed number advances only when a request completes without error, so
                        // a failed request sends the same number next time.
                        ConfigPrefs.incrementFeedNum();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        loadedOnce.set(true);
                        setRefreshing(false);

                        // After an error, the empty-feed message is shown only when the cache read
                        // has finished and isListEmpty is false. Otherwise the post view takes
                        // over: it loads more posts when a later page failed, and refreshes when
                        // the first page failed.
                        if (firstLoadDone.get() && !isListEmpty()) {
                            showMessage(getContext2()
                                    .getString(R.string.empty_foryou), true);
                        } else {
                            if (!TextUtils.isEmpty(pageToken)) {
                                mvpView.loadPost();
                            } else {
                                mvpView.refreshPost();
                            }
                        }
                    }

                    public void handleResponse(final ListResponse<FeedCard> resp) {
                        // An empty page leaves pageToken unchanged and does not touch the cache.
                        if (resp == null || resp.items == null || resp.items
                                .size() == 0) {
                            if (firstLoadDone.get() && !
                                    isListEmpty()) {
                                showMessage(getContext2()
                                        .getString(R.string.empty_foryou), true);
                            } else {
                                // With no list to keep, the post view loads its posts and paging
                                // is switched off.
                                mvpView.loadPost();
                                setLoadMoreEnabled(false);
                            }
                            return;
                        }

                        // Only a non-empty page reaches here, so the cache is cleared and then
                        // refilled below with exactly this page's cards.
                        FeedDao.clear();

                        // The old token tells whether this was the first page. An empty old token,
                        // for example after reload sets pageToken to null, makes showFeed treat
                        // the page as a top page.
                        String oldToken = pageToken;
                        pageToken = resp.nextPageToken;

                        List<FeedCard> items = resp.items;
                        showFeed(items,
                                firstLoadDone.get()
                                        && !isListEmpty()
                                , TextUtils.isEmpty(oldToken));

                        // The clicked flag was sent with this request, so it is reset until the
                        // next item click.
                        ConfigPrefs.setFeedClicked(false);

                        FeedDao.saveAll(items);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void onViewReady() {
        if (!loading) {
            // Logged as a pull-up refresh; loadData(false) does not turn the refresh indicator on.
            Statics.onActionEvent("Refresh", "Refresh_Up", getScreenName());

            loadData(false);
        }
    }

    @Override
    public void onShare() {
        // Rate-us close action: logs it, restarts the rate-us countdown at 5 and opens comments.
        Statics.onActionEvent("rate_us", "close", null);
        ConfigPrefs.setLaunchCountReverse(5);
        mvpView.openComments();
    }

    @Override
    public void onLike() {
        // Feedback action: it resets the countdown as onShare does, and also opens a web page at
        // the feedback URL before comments open.
        Statics.onActionEvent("rate_us", "give_feedback", null);
        ConfigPrefs.setLaunchCountReverse(5);
        WebActivity.startWithUrl(getContext2(), ApiUrls.feedbackUrl, getContext2()
                .getResources()
                .getString(R.string.title_webview_feedback), false, false);
        mvpView.openComments();
    }

    @Override
    public void onMore() {
        // Rating action: resets the countdown and opens the app store page through LinkOpener
        // before comments open.
        Statics.onActionEvent("rate_us", "give_rate", null);
        ConfigPrefs.setLaunchCountReverse(5);
        LinkOpener.openAppStore(getContext2());
        mvpView.openComments();
    }

    //forYou
    private void showFeed(final List<FeedCard> cards, final boolean showEmpty,
                          final boolean scrollUp) {
        // An empty page shows the empty-feed message only when showEmpty is true. Callers in this
        // class pass true only once the cache read has finished and isListEmpty is false.
        if (cards.isEmpty()) {
            if (showEmpty) {
                showMessage(getContext2()
                        .getString(R.string.empty_foryou), true);
            }
            return;
        }

        Observable<IModel> modelObservable = convertCards(cards);
        // convertCards gives null for an empty list; that case is handled like the one above.
        if (modelObservable == null) {
            if (showEmpty) {
                showMessage(getContext2()
                        .getString(R.string.empty_foryou), true);
            }
            return;
        }

        // The per-card models are gathered into one list so prepareFeed can reorder and extend
        // them before they are shown together.
        modelObservable
                .map(
                        new Func1<IModel, IModel>() {
                            @Override
                            public IModel call(final IModel model) {
                                // Every model that reaches the list is flagged as a feed item,
                                // including those expanded from daily posts.
                                model.isFeed = true;
                                return model;
                            }
                        })
                .toList()
                .subscribe(
                        new Subscriber<List<IModel>>() {
                            @Override
                            public void onNext(final List<IModel> iModels) {
                                handleModels(iModels);
                            }

                            @Override
                            public void onCompleted() {
                                LogUtil.logVerbose("FeedPresenter", "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Conversion errors are only logged; nothing is shown to the user.
                                LogUtil.logVerbose("FeedPresenter", "onError");
                            }

                            public void handleModels(final List<IModel> iModels) {
                                LogUtil.logVerbose("FeedPresenter", "onNext");
                                prepareFeed(iModels, scrollUp);
                            }
                        });
    }

    //forYou
    private void addRateUsCard(final List<IModel> models) {
        // The card is added when the ConfigPrefs countdown is zero or below. Adding it resets the
        // countdown to 3, while the three rate-us actions reset it to 5.
        if (ConfigPrefs.getLaunchCountReverse() <= 0) {
            Statics.onActionEvent("rate_us", "display", null);
            ConfigPrefs.setLaunchCountReverse(3);
            models.add(new RateUs());
        }
    }

    private void moveCasterList(final List<IModel> models) {
        if (models == null || models.isEmpty()) {
            return;
        }

        CasterList casterList = null;
        DailyPostFooter footer = null;
        // The loop keeps the last CasterList and the last DailyPostFooter it finds; nothing moves
        // unless both are present.
        for (int i = 0; i < models.size(); i++) {
            IModel item = models.get(i);
            if (item instanceof CasterList) {
                casterList = (CasterList) item;
            } else if (item instanceof DailyPostFooter) {
                footer = (DailyPostFooter) item;
            }
        }

        if (casterList != null && footer != null) {
            // Removing first matters because it shifts the footer's index. For example, [A,
            // casters, B, footer, C] becomes [A, B, footer, C], the footer is at index 2, and the
            // list ends as [A, B, footer, casters, C].
            models.remove(casterList);
            models.add(models.indexOf(footer) + 1, casterList);

            // don't treat it as dailypost
            casterList.isDailyPost = false;
        }
    }

    /**
     * Order matters here. The caster list is moved before impressions are tracked, and impressions
     * are tracked before the ad and rate-us card are added, so neither of those is counted. A
     * rate-us card is considered only for a top page, and load-more follows whether pageToken is
     * non-empty at this point.
     */
    private void prepareFeed(final List<IModel> models, final boolean scrollUp) {
        moveCasterList(models);

        AnalyticsUtils.trackImpressions(models);

        addAdPlacement(models, scrollUp);

        if (scrollUp) {
            addRateUsCard(models);
        }

        showItems(models, scrollUp, scrollUp);

        setLoadMoreEnabled(!TextUtils.isEmpty(pageToken));

        CacheManager.doPreLoadVideo(models, true);
    }

    //forYou
    private void addAdPlacement(final List<IModel> models,
                                final boolean scrollUp) {
        if (ConfigPrefs.isAdsRemoved()) {
            return;
        }

        // contains becomes true when any model is flagged isDailyPost, and it is copied onto the
        // top-page ad.
        boolean contains = false;
        for (IModel model : models) {
            contains = contains || model.isDailyPost;
        }

        AdPlacement firstAd = null;
        if (scrollUp) {
            // In the AB-test case the placement goes at index 0, above all content, and the
            // index-1 rule below is skipped.
            if (ConfigPrefs.isAbTest()) {
                firstAd = new BTestPlacement("b_test"); // bTest
                firstAd.isDailyPost = contains;
                models.add(0, firstAd);
                return;
            } else {
                firstAd = new BigAdPlacement("feed_first");
                firstAd.isDailyPost = contains;
            }
        } else {
            // Later pages get a plain feed placement, whose isDailyPost flag is not set here.
            firstAd = new BigAdPlacement("feed");
        }

        // With zero models, add(1, ...) would throw IndexOutOfBoundsException, so lists of size 0
        // or 1 get the ad appended. With three models, for example, it lands at index 1, after the
        // first item.
        if (1 >= models.size()) {
            models.add(firstAd);
        } else {
            models.add(1, firstAd);
        }
    }

    private Observable<IModel> convertCards(final List<FeedCard> cards) {
        if (cards == null | cards.isEmpty()) {
            return null;
        }
        // Each card is expanded by convertCard, and the resulting streams are merged into one
        // stream of models.
        return Observable.from(cards)
                .filter(
                        new Func1<FeedCard, Boolean>() {
                            @Override
                            public Boolean call(final FeedCard card) {
                                return true;
                            }
                        })
                .flatMap(
                        new Func1<FeedCard, Observable<IModel>>() {
                            @Override
                            public Observable<IModel> call(final FeedCard feedCard) {
                                return convertCard(feedCard);
                            }
                        });
    }

    private Observable<IModel> convertCard(final FeedCard card) {
        if (card == null) {
            return null;
        }

        List<IModel> models = new ArrayList<IModel>();
        // Each simple type contributes its payload only when that payload is non-null. So a
        // missing payload, or a type not listed here, yields an empty stream rather than an error.
        switch (card.type) {
            case VIDEO:
                if (card.video != null) {
                    // Video payloads are flagged as feed items before being added.
                    card.video.isFeed = true;
                    models.add(card.video);
                }
                break;

            case EVENT:
                if (card.event != null) {
                    models.add(card.event);
                }
                break;

            case EDITION:
                if (card.edition != null) {
                    models.add(card.edition);
                }
                break;

            case NO_VIDEO:
                if (card.noVideo != null) {
                    models.add(card.noVideo);
                }
                break;

            case WEB_URL:
                if (card.webUrl != null) {
                    models.add(card.webUrl);
                }
                break;

            case DAILYPOST:
                // Cards marked fromCache still expand into list items, but they are not pushed to
                // the post view through showPost.
                if (!card.fromCache) {
                    mvpView.showPost(card.dailyPost);
                }
                return convertDailyPost(card.dailyPost);
        }
        return Observable.from(models);
    }

    /**
     * MORNING posts yield all non-null converted items flagged isDailyPost, followed by one footer, or
     * null when the post has no items. NIGHT posts yield only the first item, dropping a null
     * conversion. Other types return null.
     */
    private Observable<IModel> convertDailyPost(final DailyPost dailyPost) {
        if (dailyPost == null) {
            return null;
        }

        switch (dailyPost.postType) {
            case MORNING:
                if (dailyPost.items == null || dailyPost.items.isEmpty()) {
                    return null;
                }

                // the header is built but only the footer is appended
                createHeader(dailyPost);
                final IModel footer = createFooter(dailyPost);

                // The footer carries isDailyPost, so addAdPlacement counts the post even when
                // every item converts to null.
                footer.isDailyPost = true;

                return Observable.from(dailyPost.items)
                        .map(
                                new Func1<DailyPostCard, IModel>() {
                                    @Override
                                    public IModel call(final DailyPostCard item) {
                                        return convertDailyPostCard(item);
                                    }
                                })
                        .filter(
                                new Func1<IModel, Boolean>() {
                                    @Override
                                    public Boolean call(final IModel model) {
                                        return model != null;
                                    }
                                })
                        .map(
                                new Func1<IModel, IModel>() {
                                    @Override
                                    public IModel call(final IModel model) {
                                        model.isDailyPost = true;
                                        return model;
                                    }
                                })
                        .toList()
                        .flatMap(
                                new Func1<List<IModel>, Observable<IModel>>() {
                                    @Override
                                    public Observable<IModel> call(final List<IModel> models) {
                                        // The footer is appended after the collected items, so it
                                        // always comes last. For example, items converting to
                                        // [video, null, event] emit video, event, footer.
                                        models.add(footer);
                                        return Observable.from(models);
                                    }
                                }
                        );

            case NIGHT:
                // Unlike MORNING, the night item is not flagged isDailyPost and no footer is
                // added.
                return Observable
                        .just(dailyPost)
                        .map(
                                new Func1<DailyPost, DailyPostCard>() {
                                    @Override
                                    public DailyPostCard call(final DailyPost post) {
                                        if (post == null || post.items == null || post.items.isEmpty()) {
                                            return null;
                                        }

                                        return post.items.get(0);
                                    }
                                })
                        .map(
                                new Func1<DailyPostCard, IModel>() {
                                    @Override
                                    public IModel call(final DailyPostCard item) {
                                        return convertDailyPostCard(item);
                                    }
                                })
                        .filter(
                                new Func1<IModel, Boolean>() {
                                    @Override
                                    public Boolean call(final IModel model) {
                                        return model != null;
                                    }
                                });

        }
        return null;
    }

    private IModel convertDailyPostCard(final DailyPostCard card) {
        if (card == null) {
            return null;
        }

        IModel model = null;
        // Besides the types convertCard handles, CASTERLIST and NEWS are mapped. Any other type,
        // or a missing payload, gives null, which the daily-post filters drop.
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

            case CASTERLIST:
                model = card.casters;
                break;

            case NEWS:
                model = card.news;
                break;
        }
        return model;
    }

    private IModel createHeader(final DailyPost dailyPost) {
        return new DailyPostHeader(dailyPost.title, dailyPost.notice,
                dailyPost.date);
    }

    private IModel createFooter(final DailyPost dailyPost) {
        return new DailyPostFooter();
    }

    /**
     * Answers from the view's isLiked; every empty-list check in this class uses this value.
     */
    protected boolean isListEmpty() {
        return mvpView.isLiked();
    }

    @Override
    public void reload() {
        super.reload();

        // Clearing the token makes the next request ask for the first page, which showFeed then
        // treats as a top page.
        pageToken = null;
        loadData(true);

        Statics.onActionEvent("Refresh", "Refresh_Down", getScreenName());
    }

    @Override
    public void onItemClick(View v,
                            final IModel item,
                            Object... bundle) {
        if (item != null) {
            // Records a click so the next page request sends the clicked flag. A null item is
            // ignored and does not reach the base handler.
            ConfigPrefs.setFeedClicked(true);
            super.onItemClick(v, item, bundle);
        }
    }

    @Override
    public void onVideoLongClick(Video video, Object... params) {
        // A long press on a video counts as a click for the next page request.
        ConfigPrefs.setFeedClicked(true);
        super.onVideoLongClick(video, params);
    }
}
