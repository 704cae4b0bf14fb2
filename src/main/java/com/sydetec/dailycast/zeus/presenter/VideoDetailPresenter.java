/*
 * Loads the detail content for a selected video by zipping two requests, the video's edition
 * articles when it has content and the latest feed for the video id, then builds the item list
 * shown in the detail view. The RelatedVideoPresenter receives the loading state, the built items
 * and one related video, and falls back to loadRelatedVideos on a null selection or a failed
 * request. Pending requests live in a CompositeSubscription that each new selection clears and
 * onStop replaces. currentVideo records the latest selection, and prepareItems uses it to insert
 * the title, description marker, divider and ad.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.FeedType;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.contract.VideoContract;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class VideoDetailPresenter implements VideoContract.RelatedVideoView {
    private VideoContract.RelatedVideoPresenter view;
    protected CompositeSubscription subscriptions;
    /**
     * Latest selected video; the result handler reads this field rather than the zip's own
     * arguments.
     */
    private Video currentVideo;

    public static VideoDetailPresenter create(VideoContract.RelatedVideoPresenter view) {
        return new VideoDetailPresenter(view);
    }

    private VideoDetailPresenter(VideoContract.RelatedVideoPresenter view) {
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void refresh() {
        //do nothing
    }

    @Override
    public void onStop() {
        // Cancels every pending detail request. A CompositeSubscription stays unsubscribed after
        // this, so a fresh one replaces it and later requests are tracked normally.
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onVideoSelected(Video video) {
        // A null video skips the request and asks the view to load related videos directly.
        if (video == null) {
            view.loadRelatedVideos();
        } else {
            currentVideo = video;
            // Cancels any earlier pending request so only the newest selection is shown.
            subscriptions.clear();
            view.setLoadingIndicator(true);
            // Without content, the articles side emits one empty list at once, so the zip waits
            // only on the feed and the description path is used.
            Subscription subscription = Observable.zip(video.hasContent ? DailyCastApi
                    .getEditionArticles(video.id)
                    .flatMap(new Func1<ListResponse<EditionItem>, Observable<EditionItem>>() {
                        @Override
                        public Observable<EditionItem> call(ListResponse<EditionItem> response) {
                            return Observable.from(response.items);
                        }
                    })
                    .map(new Func1<EditionItem, IModel>() {
                        @Override
                        public IModel call(EditionItem item) {
                            return item;
                        }
                    })
                    .toList() : Observable
                    .create(new Observable.OnSubscribe<List<IModel>>() {
                        @Override
                        public void call(Subscriber<? super List<IModel>> subscriber) {
                            emitEmptyList(subscriber);
                        }

                        void emitEmptyList(Subscriber<? super List<IModel>> subscriber) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(new ArrayList<IModel>());
                                subscriber.onCompleted();
                            }
                        }
                    }), DailyCastApi.getLatestFeed(video.id)
                    .flatMap(new Func1<ListResponse<FeedCard>, Observable<FeedCard>>() {
                        @Override
                        public Observable<FeedCard> call(ListResponse<FeedCard> response) {
                            return Observable.from(response.items);
                        }
                    })
                    .map(new Func1<FeedCard, Video>() {
                        @Override
                        public Video call(FeedCard card) {
                            // Non-video feed cards map to null and are filtered out below.
                            return card.type == FeedType.VIDEO ? card.video : null;
                        }
                    })
                    .filter(new Func1<Video, Boolean>() {
                        @Override
                        public Boolean call(Video result) {
                            return result != null;
                        }
                    }), new Func2<List<IModel>, Video, ItemsAndVideo>() {
                @Override
                public ItemsAndVideo call(List<IModel> items, Video video) {
                    // The articles side emits exactly one list, so zip emits at most one pair,
                    // using the first video card from the feed; a feed with no video cards yields
                    // no pair and only onCompleted runs.
                    return new ItemsAndVideo(items, video);
                }
            }).subscribe(new Subscriber<ItemsAndVideo>() {
                @Override
                public void onCompleted() {
                    view.setLoadingIndicator(false);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request from either side falls back to the view's related-video
                    // loading.
                    view.loadRelatedVideos();
                }

                @Override
                public void onNext(ItemsAndVideo itemsAndVideo) {
                    handleResult(itemsAndVideo);
                }

                void handleResult(ItemsAndVideo itemsAndVideo) {
                    List<IModel> items = itemsAndVideo.items;
                    // Articles, when present, are shown as they are; an empty result uses a new
                    // list so prepareItems can add the video description instead.
                    if (items != null && !items.isEmpty()) {
                        prepareItems(currentVideo, items, false);
                    } else {
                        //显示来自Video的描述
                        List<IModel> list = new ArrayList<>();
                        prepareItems(currentVideo, list, true);
                    }
                    Video relatedVideo = itemsAndVideo.video;
                    view.setRelatedVideo(relatedVideo);
                }
            });
            // Added after subscribing so the next selection's clear or onStop can cancel it.
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onVideoRemoved(Video video) {
        // A removal reselects the given video, reloading its details; null is ignored.
        if (video != null) {
            onVideoSelected(video);
        }
    }

    /**
     * Pairs the article list with the related video so zip can hand both to one subscriber.
     */
    private class ItemsAndVideo {
        public List<IModel> items;
        public Video video;

        public ItemsAndVideo(List<IModel> items, Video video) {
            this.items = items;
            this.video = video;
        }
    }

    /**
     * Resulting order: title item, then the description or articles, then a divider and an ad
     * placement unless ads are removed. items must be non-null and hold EditionItems at its head,
     * since the first entry is cast to EditionItem.
     */
    private void prepareItems(Video currentVideo, List<IModel> items, boolean useVideoDescription) {
        Preconditions.checkNotNull(items);
        if (useVideoDescription && !TextUtils.isEmpty(currentVideo.description)) {
            EditionItem desc = new EditionItem();
            desc.type = EditionItem.EditionItemType.SEE_ALL_DESC;
            desc.content = currentVideo.description;
            items.add(0, desc);
        }
        //note: 第一个 TEXT 项以视频描述的前 10 个字符开头时，将其标为 SEE_ALL_DESC
        if (items != null && !items.isEmpty() && !TextUtils.isEmpty(currentVideo.description)) {
            EditionItem firstItem = (EditionItem) items.get(0);
            String prefix;
            // Example: description "Hello world today" gives prefix "Hello worl", so a first TEXT
            // item starting "Hello world" becomes SEE_ALL_DESC; a description of 10 characters or
            // fewer is used whole.
            if (currentVideo.description.length() > 10) {
                prefix = currentVideo.description.substring(0, 10);
            } else if (currentVideo.description.length() > 0) {
                prefix = currentVideo.description;
            } else {
                prefix = null;
            }
            // When the description was just inserted, the first item is already SEE_ALL_DESC, so
            // this check leaves it alone.
            if (firstItem.type == EditionItem.EditionItemType.TEXT && !TextUtils.isEmpty(prefix) && firstItem.content.startsWith(prefix)) {
                firstItem.type = EditionItem.EditionItemType.SEE_ALL_DESC;
            }
        }
        // Video 的 title 排在第一
        EditionItem item = new EditionItem();
        item.type = EditionItem.EditionItemType.SEE_ALL_TITLE;
        item.content = currentVideo.title;

        // Inserted after the description check so the title never shifts which item is tested as
        // first.
        items.add(0, item);

        if (!ConfigPrefs.isAdsRemoved()) {
            EditionItem subscribeItem = new EditionItem();
            subscribeItem.type = EditionItem.EditionItemType.DIVIDER;
            BigAdPlacement ad = view.isLoading()
                    ? new BigAdPlacement("from_lock_screen")
                    : (currentVideo.caster != null
                    ? new BigAdPlacement("see_all_caster")
                    : new BigAdPlacement("see_all_lifely"));
            items.add(subscribeItem);
            items.add(ad);
        }
        view.showRelatedVideos(items);
    }
}
