/*
 * Presents the explore screen: it reads stored explore cards through ExploreDao and fetches fresh
 * ones from DailyCastApi, turns each card into display rows and hands the rows to the view, while
 * its click handlers record events through Statics and open the matching activities. The cache
 * path (loadCache) and the network path (loadData) both go through buildItems and then
 * subscribeItems, whose subscriber gathers rows, sets divider flags and chooses between showing
 * rows, the empty state and the error state. The flags hasCacheLoaded, hasLoaded and isRequesting
 * are shared by both paths and their callbacks, so the outcome of one path depends on whether the
 * other has already finished. A network load that yields rows replaces the stored cards with the
 * ones it received.
 */
package com.sydetec.dailycast.zeus.presenter;

import static com.google.common.base.Preconditions.checkNotNull;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.CasterListActivity;
import com.sydetec.dailycast.zeus.activity.CategoryDetailActivity;
import com.sydetec.dailycast.zeus.activity.ExclusiveDetailActivity;
import com.sydetec.dailycast.zeus.activity.ExclusiveListActivity;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.dao.ExploreDao;
import com.sydetec.dailycast.zeus.model.Category;
import com.sydetec.dailycast.zeus.model.Exclusive;
import com.sydetec.dailycast.zeus.model.ExploreCard;
import com.sydetec.dailycast.zeus.model.ExploreCasterCardHeader;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.contract.CategoryContract;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ExplorePresenter implements CategoryContract.CategoryView {
    /**
     * True while a network subscription is outstanding; loadData returns early while it is set.
     */
    private boolean isRequesting;

    /**
     * Set once a network load has completed or failed; the cache callbacks read it to decide
     * whether to show cached rows or stop.
     */
    private AtomicBoolean hasLoaded = new AtomicBoolean(false);
    /**
     * Set when the cache load completes or fails; it keeps loadCache from running again and lets
     * the network callbacks pick the empty state over the error state.
     */
    private AtomicBoolean hasCacheLoaded = new AtomicBoolean(false);
    private final CategoryContract.CategoryPresenter view;
    private CompositeSubscription subscriptions;

    /**
     * Cards from the latest network response, refilled in toCards and written to ExploreDao after
     * that load's rows are shown.
     */
    final List<ExploreCard> exploreCards = new ArrayList<>();

    /**
     * checkNotNull rejects a null view with a NullPointerException, then the presenter registers
     * itself with the view through setPresenter so the view can call back into it.
     */
    private ExplorePresenter(CategoryContract.CategoryPresenter mvpView) {
        view = checkNotNull(mvpView, "mvpView must not be null");

        subscriptions = new CompositeSubscription();

        view.setPresenter(this);
    }

    public static CategoryContract.CategoryView create(CategoryContract.CategoryPresenter view) {
        return new ExplorePresenter(view);
    }

    @Override
    public void refresh() {
        // The cache subscription is started before the network one; which result stays on screen
        // is decided by the flags in the callbacks of subscribeItems.
        loadCache();
        loadData(true);
    }

    @Override
    public void onStop() {
        try {
            // An unsubscribed CompositeSubscription immediately unsubscribes anything added to it
            // later, so a new one is created for loads after onStop; isRequesting is reset because
            // the cancelled request's callbacks will no longer clear it.
            subscriptions.unsubscribe();
            subscriptions.clear();
            subscriptions = new CompositeSubscription();
            isRequesting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCache() {
        // Runs until a cache load has completed or failed; hasCacheLoaded is set in the
        // subscriber, not here.
        if (!hasCacheLoaded.get()) {
            view.setLoading(true);

            // Each stored card returned by ExploreDao.getAll() is expanded into rows by
            // buildItems.
            Observable<IModel> observable = Observable.from(ExploreDao.getAll())
                    .flatMap(new Func1<ExploreCard, Observable<IModel>>() {
                        @Override
                        public Observable<IModel> call(ExploreCard card) {
                            return buildItems(card);
                        }
                    });

            subscribeItems(observable, true);
        }
    }

    public void loadData(final boolean fromCache) {
        // With no network and isViewEmpty() true, no request is made and the error state is shown;
        // in every other case a request is attempted.
        if (!NetworkUtils.isNetworkAvailable(view.getContext()) && isViewEmpty()) {
            view.setLoading(false);
            view.setErrorState(true);
        } else {
            // Only one network load runs at a time. isRequesting is cleared in the network
            // subscriber's onCompleted or onError, or in onStop.
            if (isRequesting) return;
            isRequesting = true;

            // fromCache only decides whether the loading indicator is shown; the rows are always
            // subscribed as a network load, with false passed to subscribeItems.
            view.setLoading(fromCache);

            subscribeItems(DailyCastApi.getExploreCards().flatMap(new Func1<ListResponse<ExploreCard>, Observable<ExploreCard>>() {
                @Override
                public Observable<ExploreCard> call(ListResponse<ExploreCard> response) {
                    return toCards(response);
                }

                public Observable<ExploreCard> toCards(ListResponse<ExploreCard> response) {
                    // The shared list is replaced, not appended to, so the cards saved later match
                    // only this response.
                    exploreCards.clear();
                    exploreCards.addAll(response.items);

                    return Observable.from(response.items);
                }
            }).flatMap(new Func1<ExploreCard, Observable<IModel>>() {
                @Override
                public Observable<IModel> call(ExploreCard card) {
                    return buildItems(card);
                }
            }), false);
        }
    }

    private void showItems(List<IModel> items) {
        view.showItems(items);
    }

    @Override
    public void onLoadMore() {
        // Reruns the whole network load with the loading indicator; no page is tracked here.
        loadData(true);
    }

    @Override
    public void onExclusiveSelected(Exclusive exclusive) {
        Statics.onActionEvent("Exclusives", "click_exclusives_entry", exclusive.name, exclusive);
        ExclusiveDetailActivity.startByExclusive(view.getContext(), exclusive);
    }

    @Override
    public void onCategorySearch(String categoryName) {
        Statics.onActionEvent("Exclusives", "click_all_exclusives", null);
        ExclusiveListActivity.startWithTitle(view.getContext(), categoryName);
    }

    @Override
    public void onCategoryClick(Category category) {
        Statics.onActionEvent("category", "click_category", null, category);
        CategoryDetailActivity.start(view.getContext(), category);
    }

    @Override
    public void onRefresh() {
        // Opens the caster list screen; nothing is reloaded.
        CasterListActivity.start(view.getContext());
    }

    private void subscribeItems(Observable<IModel> observable, final boolean fromCache) {
        // A new list for each subscription, so cache rows and network rows are gathered separately
        // and each callback shows only its own.
        final List<IModel> items = new ArrayList<>();
        subscriptions.add(observable.subscribe(new Subscriber<IModel>() {
            @Override
            public void onNext(IModel item) {
                addItem(item);
            }

            @Override
            public void onCompleted() {
                view.setLoading(false);
                view.setEmptyState(false);
                view.setErrorState(false);

                // Cache completion: before the network load has finished, the cached rows are
                // shown even when there are none. After it has finished, nothing is shown when
                // isViewEmpty() is true, and the empty state is set instead when there are no
                // cached rows and isViewEmpty() is false.
                if (fromCache) {
                    hasCacheLoaded.set(true);

                    if (items.isEmpty() && hasLoaded.get() && !isViewEmpty()) {
                        view.setEmptyState(true);
                        return;
                    }

                    if (hasLoaded.get() && isViewEmpty()) return;
                } else {
                    // The request guard is cleared first, so a later loadData can start even when
                    // this result is empty.
                    isRequesting = false;
                    hasLoaded.set(true);

                    // With no rows, the empty state is chosen only when the cache load has
                    // finished and isViewEmpty() is false; otherwise the error state is shown, and
                    // in both cases nothing is shown or saved.
                    if (items.isEmpty()) {
                        if (hasCacheLoaded.get() && !isViewEmpty()) {
                            view.setEmptyState(true);
                            return;
                        } else {
                            view.setErrorState(true);
                        }
                        return;
                    }
                }

                showItems(items);

                // The stored cards are replaced only after a network load that produced rows, so
                // an empty or failed response leaves the previous cache in ExploreDao.
                if (!fromCache) {
                    ExploreDao.clear();
                    ExploreDao.saveAll(exploreCards);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.setLoading(false);

                // A cache failure still marks the cache as loaded, so loadCache will not try it
                // again.
                if (fromCache) {
                    hasCacheLoaded.set(true);

                    if (hasLoaded.get() && !isViewEmpty()) {
                        view.setEmptyState(true);
                        view.setErrorState(false);
                    } else if (hasLoaded.get() && isViewEmpty()) {
                        return;
                    }
                } else {
                    isRequesting = false;
                    hasLoaded.set(true);

                    // A network failure falls back to the empty state when the cache load is done
                    // and isViewEmpty() is false; otherwise it shows the error state.
                    if (hasCacheLoaded.get() && !isViewEmpty()) {
                        view.setEmptyState(true);
                        view.setErrorState(false);
                    } else {
                        view.setEmptyState(false);
                        view.setErrorState(true);
                    }
                }
            }

            // Every row starts with a divider; a header never has one, and a User that follows a
            // User clears the earlier User's divider, so only the last caster of a run keeps it.
            // Example: header, userA, userB, category gives dividers false, false, true, true.
            public void addItem(IModel item) {
                item.isDrawDivider = true;

                if (item instanceof User) {
                    if (items.size() > 0) {
                        IModel value = items.get(items.size() - 1);
                        if (value instanceof User) {
                            value.isDrawDivider = false;
                        }
                    }
                } else if (item instanceof ExploreCasterCardHeader) {
                    item.isDrawDivider = false;
                }

                items.add(item);
            }
        }));
    }

    /**
     * A CATEGORY or EXCLUSIVE card becomes a single row, the card itself; a USER card becomes a
     * header named after the card followed by one row per caster. Returns null when card is null
     * or its type matches none of these cases.
     */
    private Observable<IModel> buildItems(final ExploreCard card) {
        Observable<IModel> observable = null;
        if (card != null) {
            switch (card.type) {
                case CATEGORY:
                    observable = Observable.just(card)
                            .map(new Func1<ExploreCard, IModel>() {
                                @Override
                                public IModel call(ExploreCard card) {
                                    return toModel(card);
                                }

                                public IModel toModel(ExploreCard card) {
                                    return card;
                                }
                            });
                    break;
                case USER:
                    observable = Observable.from(card.caster)
                            .map(new Func1<User, IModel>() {
                                @Override
                                public IModel call(User caster) {
                                    return toModel(caster);
                                }

                                public IModel toModel(User caster) {
                                    return caster;
                                }
                            })
                            .toList()
                            .flatMap(new Func1<List<IModel>, Observable<IModel>>() {
                                @Override
                                public Observable<IModel> call(List<IModel> models) {
                                    return prependHeader(models);
                                }

                                // The casters are gathered with toList so the header can be
                                // inserted at index 0 before they are emitted again; a card with
                                // no casters yields only the header.
                                public Observable<IModel> prependHeader(List<IModel> models) {
                                    ExploreCasterCardHeader header = new ExploreCasterCardHeader();
                                    header.name = card.name;
                                    models.add(0, header);

                                    return Observable.from(models);
                                }
                            });
                    break;
                case EXCLUSIVE:
                    observable = Observable.just(card)
                            .map(new Func1<ExploreCard, IModel>() {
                                @Override
                                public IModel call(ExploreCard card) {
                                    return toModel(card);
                                }

                                public IModel toModel(ExploreCard card) {
                                    return card;
                                }
                            });
                    break;
            }
        }

        return observable;
    }

    /**
     * Returns whatever the view's hasItems() reports; every emptiness check in this class goes
     * through it.
     */
    private boolean isViewEmpty() {
        return view.hasItems();
    }
}
