/*
 * Keeps one process-wide, in-memory list of lock-screen items built from the daily posts API.
 * fetchIfEmpty fills the list in the background only while it is empty. getItems serves the list
 * when it has entries, and otherwise returns a fresh network stream that leaves the list
 * untouched. The network path drops empty responses, flattens each post into its cards, turns
 * cards into IModel items by post type and card type, and drops nulls. clearCache empties the
 * list, so the next fetchIfEmpty or getItems goes to the network again.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.DailyPostCard;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;

public class DailyPostRepository {

    /**
     * Built lazily on the first getInstance call, so the private constructor runs through the
     * holder only.
     */
    private static LazyHolder<DailyPostRepository> instanceHolder = new LazyHolder<DailyPostRepository>() {
        @Override
        protected DailyPostRepository create() {
            return new DailyPostRepository();
        }
    };

    /**
     * Shared by every caller of the singleton; a successful fetch replaces its contents wholesale
     * and never merges.
     */
    private List<IModel> cachedItems = new ArrayList<>();

    private DailyPostRepository() {
    }

    public static DailyPostRepository getInstance() {
        return instanceHolder.get();
    }

    /**
     * While the cache holds items a call makes no request, so it can be called freely until
     * clearCache empties the list.
     */
    public void fetchIfEmpty() {
        if (cachedItems.isEmpty()) { // the datasource is empty, fetch the items from network
            // toList gathers every emitted item into one list delivered when the stream completes;
            // a network stream with no items still yields an empty list.
            fromNetwork()
                    .toList()
                    .subscribe(new Subscriber<List<IModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the cache keeps whatever it held, so an empty cache stays
                            // empty and the next call tries the network again.
                            LogUtil.logInfo("DataRepository", "onError:" + e);
                        }

                        @Override
                        public void onNext(List<IModel> iModels) {
                            // An empty result is ignored rather than clearing the cache; clear
                            // then addAll swaps the contents on the same list instance.
                            if (iModels != null && !iModels.isEmpty()) {
                                cachedItems.clear();
                                cachedItems.addAll(iModels);
                            }
                        }
                    });
        }
    }

    public Observable<IModel> getItems() {
        // The network branch does not write to the cache; only fetchIfEmpty does.
        return !cachedItems.isEmpty() ? fromCache() : fromNetwork();
    }

    public void clearCache() {
        cachedItems.clear();
    }

    /**
     * check if the repository has cached the items
     */
    public boolean hasCache() {
        return !cachedItems.isEmpty();
    }

    private Observable<IModel> fromCache() {
        // Null entries are skipped, so subscribers only see non-null items.
        return Observable.from(cachedItems)
                .filter(new Func1<IModel, Boolean>() {
                    @Override
                    public Boolean call(IModel iModel) {
                        return iModel != null;
                    }
                });
    }

    private Observable<IModel> fromNetwork() {
        return DailyCastApi.getDailyPosts(null, "3")
                .filter(new Func1<ListResponse<DailyPost>, Boolean>() {
                    @Override
                    public Boolean call(ListResponse<DailyPost> response) {
                        // Null responses and responses with no items are dropped before
                        // flattening, so from(response.items) below never receives null.
                        return response != null && response.items != null && !response.items.isEmpty();
                    }
                })
                .flatMap(new Func1<ListResponse<DailyPost>, Observable<DailyPost>>() {
                    @Override
                    public Observable<DailyPost> call(ListResponse<DailyPost> response) {
                        return Observable.from(response.items);
                    }
                })
                .flatMap(new Func1<DailyPost, Observable<IModel>>() {
                    @Override
                    public Observable<IModel> call(DailyPost post) {
                        return toModels(post);
                    }
                })
                .filter(new Func1<IModel, Boolean>() {
                    @Override
                    public Boolean call(IModel iModel) {
                        return iModel != null;
                    }
                });
    }

    /**
     * Maps one post to zero or more items: a NIGHT post gives at most its first card, a MORNING
     * post gives its cards, and any other type gives nothing. For example, a MORNING post with
     * cards VIDEO, CASTERLIST with casters set, and EVENT yields the video and the event, both
     * flagged isDailyPost.
     */
    private Observable<IModel> toModels(DailyPost post) {
        if (post == null) {
            return Observable.empty();
        }

        switch (post.postType) {
            case NIGHT:
                // fetch the first item only
                return Observable.just(post)
                        .map(new Func1<DailyPost, IModel>() {
                            @Override
                            public IModel call(DailyPost post) {
                                // With no cards, or a first card whose type toModel has no case
                                // for, this emits null, which the last filter in fromNetwork
                                // removes.
                                IModel model = null;
                                if (post.items != null && post.items.size() > 0) {
                                    model = toModel(post.items.get(0));
                                }
                                return model;
                            }
                        });
            case MORNING:
                // A null or empty card list ends the stream at once.
                List<DailyPostCard> cards = post.items;
                if (cards == null || cards.isEmpty()) {
                    return Observable.empty();
                }
                return Observable.from(cards)
                        .filter(new Func1<DailyPostCard, Boolean>() {
                            @Override
                            public Boolean call(DailyPostCard card) {
                                // skip cards that carry a caster list
                                return card.casters == null;
                            }
                        })
                        .map(new Func1<DailyPostCard, IModel>() {
                            @Override
                            public IModel call(DailyPostCard card) {
                                return toModel(card);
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
                                // Every surviving item is flagged here, not just videos as in
                                // toModel.
                                iModel.isDailyPost = true;
                                return iModel;
                            }
                        });

            default:
                return Observable.empty();
        }
    }

    /**
     * Picks the card field named by the card's type; a null card or a type with no case gives
     * null. Only the VIDEO case also sets isDailyPost.
     */
    private IModel toModel(DailyPostCard card) {
        IModel model = null;
        if (card != null) {
            switch (card.type) {
                case VIDEO:
                    model = card.video;
                    // mark video as daily post
                    model.isDailyPost = true;
                    break;
                case CASTERLIST:
                    model = card.casters;
                    break;
                case EVENT:
                    model = card.event;
                    break;
                case NO_VIDEO:
                    model = card.noVideo;
                    break;
                case WEB_URL:
                    model = card.webUrl;
                    break;
                case EDITION:
                    model = card.edition;
                    break;
            }
        }
        return model;
    }
}
