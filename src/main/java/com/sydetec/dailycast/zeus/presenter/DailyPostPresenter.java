/*
 * Loads the daily feed from DailyCastApi page by page and turns each DailyPost into a flat run of
 * list models: a DailyPostHeader followed by the cards extracted from the post. loadData's
 * subscriber tracks nextPageToken and load-more, then hands each page to addPosts. addPosts
 * expands the posts through toObservable, buildPostItems and extractModel, drops a repeated
 * header, inserts ad placements, shows the result and starts video preloading. The FollowPresenter
 * decides whether content already exists, and that choice picks between skipping an offline load,
 * showing the page, or asking it to load its own content together with an empty message.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.DailyPostCard;
import com.sydetec.dailycast.zeus.model.DailyPostHeader;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.FollowContract;
import com.sydetec.dailycast.zeus.player.cache.CacheManager;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class DailyPostPresenter extends BaseListPresenter implements FollowContract.FollowView {

    /**
     * Null or empty before the first response and after reload. That state is what marks a
     * response as the first page.
     */
    private String nextPageToken;
    private AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Passed unchanged as the feed type argument of every getDailyPosts request.
     */
    private String feedType = "3";

    /**
     * Last header seen across all pages. It is not cleared by reload, so it carries over between
     * loads.
     */
    private DailyPostHeader lastHeader = null;
    FollowContract.FollowPresenter mvpView;
    BaseContract.PageView view;

    public DailyPostPresenter(BaseContract.PageView pageView, FollowContract.FollowPresenter mvpView) {
        super(pageView);
        view = pageView;
        // The presenter registers itself with mvpView here, so constructing this class wires both
        // sides together. A null mvpView throws before any field use.
        this.mvpView = Preconditions.checkNotNull(mvpView, "mvpView must not be null");
        this.mvpView.setPresenter(this);
    }

    @Override
    public void onViewReady() {
        loadData(false);
    }

    @Override
    public void refresh() {
        loadData(true);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void loadData(boolean isDeep) {
        // When offline and the FollowPresenter already has content, the request is skipped, and
        // the indicator and empty view are cleared so the existing content stays visible.
        if (!NetworkUtils.isNetworkAvailable(getContext2()) && isViewBusy()) {
            setRefreshing(false);
            view.hideEmptyView();
            return;
        }

        if (isDeep) setRefreshing(true);
        // Cleared in onCompleted and onError, so it stays true for as long as the request is
        // running.
        this.loading = true;
        Subscription subscription = DailyCastApi.getDailyPosts(nextPageToken, feedType).subscribe(new Subscriber<ListResponse<DailyPost>>() {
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
                // Errors only surface as a message when there is no existing content. Otherwise
                // the current list is left as is.
                if (!isViewBusy()) {
                    mvpView.loadContent();
                    showMessage(null, true);
                }
            }

            @Override
            public void onNext(ListResponse<DailyPost> listResponse) {
                boolean isFirstPage = false;
                // An empty page leaves nextPageToken unchanged and adds nothing.
                if (listResponse == null || listResponse.items == null || listResponse.items.size() == 0) {
                    if (!isViewBusy()) {
                        mvpView.loadContent();
                        showMessage(null, true);
                    }
                    return;
                }

                String oldToken = nextPageToken;
                nextPageToken = listResponse.nextPageToken;
                // Unlike the other list presenters, load-more is also re-enabled whenever a next
                // token arrives.
                if (TextUtils.isEmpty(nextPageToken)) {
                    setLoadMoreEnabled(false);
                } else {
                    setLoadMoreEnabled(true);
                }
                List<DailyPost> posts = listResponse.items;
                isFirstPage = TextUtils.isEmpty(oldToken);
                // The second argument is true only when mvpView has no content yet.
                addPosts(posts, !isViewBusy(), isFirstPage);
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    public void reload() {
        super.reload();
        nextPageToken = null;
        loadData(true);
    }

    private boolean isViewBusy() {
        return mvpView.hasContent();
    }

    /**
     * The three steps run in a fixed order on each page: headers are deduplicated first, so no ad
     * is inserted after a header that is later removed, and showItems then receives the final
     * list.
     */
    private void addPosts(List<DailyPost> items, boolean readyToShowVipOnEmpty, final boolean reset) {
        if (items.isEmpty()) {
            if (readyToShowVipOnEmpty) {
                mvpView.loadContent();
            }
            return;
        }

        // A null source means there were no posts to expand. It is handled the same way as an
        // empty list.
        Observable<IModel> source = toObservable(items);
        if (source == null) {
            if (readyToShowVipOnEmpty) {
                mvpView.loadContent();
            }
            return;
        }
        source
                .toList()
                .subscribe(new Subscriber<List<IModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<IModel> iModels) {
                        removeDuplicateHeaders(iModels);
                        insertAdPlacements(iModels);
                        showItems(iModels, false, reset);

                        // Preloading runs after showItems on the same expanded list, ads included.
                        CacheManager.doPreLoadVideo(iModels, false);
                    }
                });
    }

    /**
     * Drops a header whose date equals the date of the previously seen header.
     */
    private void removeDuplicateHeaders(final List<IModel> iModels) {
        // Example: if the previous page ended with a header for a given date and this page starts
        // with a header for that same date, this page's header is removed.
        for (int i = 0; i < iModels.size(); i++) {
            IModel m = iModels.get(i);
            if (m instanceof DailyPostHeader) {
                DailyPostHeader header = (DailyPostHeader) m;
                if (lastHeader != null && lastHeader.date == header.date) {
                    iModels.remove(m);
                }
                lastHeader = header;
            }
        }
    }

    /**
     * Does nothing when ads are removed in ConfigPrefs or the list is empty. Otherwise it places
     * one "daily_post" ad after the first item that follows each header.
     */
    private void insertAdPlacements(List<IModel> iModels) {
        if (ConfigPrefs.isAdsRemoved() || iModels == null || iModels.size() == 0) return;
        int size = iModels.size();
        for (int i = 0; i < size; i++) {
            IModel m = iModels.get(i);
            if (m instanceof DailyPostHeader) {
                // Trace of [H1, C1, C2, H2, C3] (size 5): H1 at index 0 puts an ad at 2, giving
                // [H1, C1, Ad, C2, H2, C3] (size 6). H2 is now at index 4, so position 6 is not
                // above size 6 and the ad is appended. Result: [H1, C1, Ad, C2, H2, C3, Ad].
                int position = i + 2;
                // Only a header in the last slot gives position size+1. The ad is then appended
                // and the loop stops.
                if (position > size) {
                    iModels.add(new BigAdPlacement("daily_post"));
                    size++;
                    break;
                } else {
                    iModels.add(position, new BigAdPlacement("daily_post"));
                    size++;
                }
            }
        }
    }

    /**
     * Each post becomes its own stream of models, flattened in post order. A post that yields null
     * contributes nothing instead of breaking the stream.
     */
    private Observable<IModel> toObservable(List<DailyPost> posts) {
        return (posts == null | posts.isEmpty()) ? null : Observable.from(posts)
                .filter(new Func1<DailyPost, Boolean>() {
                    @Override
                    public Boolean call(DailyPost dailyPost) {
                        return true;
                    }
                })
                .flatMap(new Func1<DailyPost, Observable<IModel>>() {
                    @Override
                    public Observable<IModel> call(DailyPost dailyPost) {
                        Observable<IModel> cards = toCards(dailyPost);
                        return cards == null ? Observable.<IModel>empty() : cards;
                    }
                });
    }

    private Observable<IModel> toCards(DailyPost post) {
        if (post == null) return null;
        return buildPostItems(post);
    }

    /**
     * Only MORNING and NIGHT posts produce models. Any other type leaves source null, and the
     * caller replaces it with an empty stream.
     */
    private Observable<IModel> buildPostItems(DailyPost post) {
        if (post == null || post.postType == null) return null;

        Observable<IModel> source = null;
        switch (post.postType) {
            // MORNING: cards that carry a casters value are skipped. The rest are converted, null
            // models are dropped, each is flagged isDailyPost, and the header is put in front. If
            // every card is filtered out, only the header is emitted.
            case MORNING:
                final List<DailyPostCard> cards = post.items;
                if (cards == null || cards.isEmpty()) {
                    return null;
                }
                final IModel header = createHeader(post);
                source = Observable.from(cards)
                        .filter(new Func1<DailyPostCard, Boolean>() {
                            @Override
                            public Boolean call(DailyPostCard dailyPostCard) {
                                return dailyPostCard.casters == null;
                            }
                        })
                        .map(new Func1<DailyPostCard, IModel>() {
                            @Override
                            public IModel call(DailyPostCard dailyPostCard) {
                                return extractModel(dailyPostCard);
                            }
                        })
                        .filter(new Func1<IModel, Boolean>() {
                            @Override
                            public Boolean call(IModel iModel) {
                                return iModel != null;
                            }
                        })
                        .map(new Func1<IModel, IModel>() {
                            @Override
                            public IModel call(IModel iModel) {
                                iModel.isDailyPost = true;
                                return iModel;
                            }
                        })
                        .toList()
                        .flatMap(new Func1<List<IModel>, Observable<IModel>>() {
                            @Override
                            public Observable<IModel> call(List<IModel> iModels) {
                                iModels.add(0, header);
                                return Observable.from(iModels);
                            }
                        })
                ;
                return source;
            // NIGHT: only the first card is used. Unlike MORNING, the result is not flagged
            // isDailyPost except through the VIDEO branch of extractModel. A missing card or model
            // is filtered out after the header is added, so the header alone remains.
            case NIGHT:
                final IModel header2 = createHeader(post);
                source = Observable.just(post)
                        .map(new Func1<DailyPost, DailyPostCard>() {
                            @Override
                            public DailyPostCard call(DailyPost dailyPost) {
                                return dailyPost == null || dailyPost.items == null || dailyPost.items.isEmpty() ? null : dailyPost.items.get(0);
                            }
                        })
                        .map(new Func1<DailyPostCard, IModel>() {
                            @Override
                            public IModel call(DailyPostCard dailyPostCard) {
                                return extractModel(dailyPostCard);
                            }
                        })
                        .toList()
                        .flatMap(new Func1<List<IModel>, Observable<IModel>>() {
                            @Override
                            public Observable<IModel> call(List<IModel> iModels) {
                                iModels.add(0, header2);
                                return Observable.from(iModels);
                            }
                        })
                        .filter(new Func1<IModel, Boolean>() {
                            @Override
                            public Boolean call(IModel iModel) {
                                return iModel != null;
                            }
                        });
                break;
            default:
        }
        return source;
    }

    /**
     * Picks the one payload field that matches card.type. Types not listed, or a null card, give
     * null, which the callers filter out.
     */
    private IModel extractModel(DailyPostCard card) {
        if (card == null) return null;
        IModel model = null;
        switch (card.type) {
            case VIDEO:
                model = card.video;
                model.isDailyPost = true;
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
            default:
        }
        return model;
    }

    /**
     * A new header object is built for every post, holding its title, notice and date.
     * removeDuplicateHeaders compares that date.
     */
    private IModel createHeader(DailyPost post) {
        return new DailyPostHeader(post.title, post.notice, post.date);
    }
}
