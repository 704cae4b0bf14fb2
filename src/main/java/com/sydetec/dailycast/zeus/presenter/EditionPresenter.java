/*
 * Loads one edition's items and its related cards, turns them into a single feed list with header
 * rows, a footer spacer and ad slots, shows it, and then prefetches video URLs for the video rows.
 * loadData picks the item source from the type returned by editionView.onViewReady(), and while
 * the response is parsed it stores the Edition or NoVideo on editionView. subscribeItems later
 * reads those values back to build the cover or title rows, so that side effect must happen before
 * the stream completes. The class also fills the Taboola slot when an ad result arrives and opens
 * the comment screen when a video is clicked. Every subscription goes into the inherited
 * subscriptions collection.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.util.Log;
import android.widget.ImageView;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter.PresenterViewHolder;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.callback.VideoProgressListener;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.EditionContract;
import com.sydetec.dailycast.zeus.fragment.CommentFragment;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.ChoiceRelatedCard;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.ModelUtil;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.TaboolaAd;
import com.sydetec.dailycast.zeus.model.TaboolaResponse;
import com.sydetec.dailycast.zeus.model.TaboolaThumbnail;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.extractor.ExtractResult;
import com.sydetec.dailycast.zeus.player.extractor.VideoUrlExtractor;
import com.sydetec.dailycast.zeus.rx.ActionSubscriber;
import com.sydetec.dailycast.zeus.utils.ColorPalette;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EditionPresenter extends BaseListPresenter implements EditionContract.EditionView {
    /**
     * View-side partner, despite its presenter type; it holds the edition state that the load
     * pipeline writes and later reads back.
     */
    private EditionContract.EditionPresenter editionView;

    public EditionPresenter(BaseContract.PageView listView, EditionContract.EditionPresenter editionView) {
        super(listView);
        this.editionView = Preconditions.checkNotNull(editionView);
        this.editionView.setPresenter(this);
    }

    @Override
    protected void releaseResources() {

    }

    private String getEditionId() {
        // The id used for both API requests is whatever editionView reports as its edition title.
        return editionView.getEditionTitle();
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
    public void loadData(boolean refreshPage) {
        // Only a full-page refresh shows the refresh indicator; loading more keeps the list as it
        // is.
        if (refreshPage) {
            setRefreshing(true);
        }

        // The int that editionView returns selects the item source below: 1 means edition items
        // and 2 means edition details.
        int type = editionView.onViewReady();

        // The related-cards request is built whatever the type, so it is ready before the type
        // check can fail.
        Observable<ListResponse<ChoiceRelatedCard>> srcRelatedObservable = DailyCastApi.getRelatedChoices(getEditionId(), null);
        Observable<ListResponse<EditionItem>> srcObservable = null;
        // the edition type selects the item source
        if (type == 1) {
            srcObservable = DailyCastApi.getEditionItems(getEditionId());
        } else if (type == 2) {
            srcObservable = DailyCastApi.getEditionDetails(getEditionId());
        }
        // Any type other than 1 or 2 leaves the source null, so this throws NullPointerException
        // before loading is set.
        Preconditions.checkNotNull(srcObservable);

        loading = true;
        subscribeItems(srcObservable.flatMap(new Func1<ListResponse<EditionItem>, Observable<EditionItem>>() {
                    @Override
                    public Observable<EditionItem> call(ListResponse<EditionItem> response) {
                        List<EditionItem> items = response.items;
                        Edition edition = response.edition;
                        NoVideo noVideo = response.noVideo;
                        // Edition takes priority, and NoVideo is stored only when no Edition came
                        // back. This state must be set before onCompleted in subscribeItems reads
                        // it.
                        if (edition != null) {
                            editionView.setEdition(edition);
                        } else if (noVideo != null) {
                            editionView.setNoVideo(noVideo);
                        }
                        return Observable.from(items);
                    }
                }).map(new Func1<EditionItem, IModel>() {
                    @Override
                    public IModel call(EditionItem item) {
                        // This is only an upcast to IModel so that the two streams share one
                        // element type for concat.
                        return item;
                    }
                }).filter(new Func1<IModel, Boolean>() {
                    @Override
                    public Boolean call(IModel item) {
                        return item != null;
                    }
                }), srcRelatedObservable.flatMap(new Func1<ListResponse<ChoiceRelatedCard>, Observable<ChoiceRelatedCard>>() {
                    @Override
                    public Observable<ChoiceRelatedCard> call(ListResponse<ChoiceRelatedCard> response) {
                        List<ChoiceRelatedCard> relateds = response.items;
                        return Observable.from(relateds);
                    }
                }).map(new Func1<ChoiceRelatedCard, IModel>() {
                    @Override
                    public IModel call(ChoiceRelatedCard relativeChoice) {
                        // Related cards become IModel through ModelUtil.parseCard, and any null
                        // result is removed by the filter that follows.
                        return ModelUtil.parseCard(relativeChoice);
                    }
                }).filter(new Func1<IModel, Boolean>() {
                    @Override
                    public Boolean call(IModel item) {
                        return item != null;
                    }
                }));
    }

    private void subscribeItems(Observable<IModel> srcObservable, Observable<IModel> relatedObservable) {
        final List<IModel> items = new ArrayList<>();
        final List<IModel> headers = new ArrayList<>();
        // concat subscribes to the related stream only after the item stream completes, so the
        // edition state is always set first and the emission order is kept. A null related stream
        // becomes an empty one.
        Subscription subscription = Observable.concat(srcObservable,
                relatedObservable == null ? Observable.<IModel>empty() : relatedObservable).subscribe(new rx.Subscriber<IModel>() {
            @Override
            public void onNext(IModel item) {
                // Edition and NoVideo objects go to headers and EditionItem objects go to the
                // list. Any other IModel, including related cards that are not EditionItem, is
                // dropped here.
                if (item instanceof Edition || item instanceof NoVideo) {
                    headers.add(item);
                } else if (item instanceof EditionItem) {
                    items.add(item);
                }
            }

            @Override
            public void onCompleted() {
                // add footer placeholder space
                addFooterSpace(items);
                loading = false;
                setRefreshing(false);
                // The footer is added only to a non-empty list, so an empty result still reaches
                // this check and shows the empty message.
                if (items == null || items.isEmpty()) {
                    showMessageText(null);
                } else {
                    // add headers
                    Edition edition = editionView.getEdition();
                    NoVideo noVideo = editionView.getNoVideo();
                    // Each row is inserted at index 0, so the cover or title row ends up above the
                    // caster. For example, [a, b, footer] becomes [cover, caster, a, b, footer].
                    if (edition != null) {
                        if (edition.caster != null) {
                            items.add(0, edition.caster);
                        }
                        EditionItem cover = new EditionItem();
                        cover.image = edition.image;
                        cover.type = EditionItem.EditionItemType.COVER;
                        items.add(0, cover);
                    } else if (noVideo != null) {
                        if (noVideo.caster != null) {
                            items.add(0, noVideo.caster);
                        }
                        EditionItem title = new EditionItem();
                        title.image = noVideo.image;
                        title.content = noVideo.title;
                        title.type = EditionItem.EditionItemType.TITLE;
                        items.add(0, title);
                    }
                    // A list with content but with neither edition nor noVideo stored is still
                    // treated as empty.
                    if (edition == null && noVideo == null) {
                        showMessageText(null);
                    } else if (items.isEmpty()) {
                        showMessageText(null);
                    } else {
                        // Ads go in last so that they are placed around the header and footer
                        // rows, not among them.
                        addBigAdPlacement(items);
                        showItems(items, false, true);
                        // Headers are colored from palette index 0, separately from the list
                        // items, and then passed to editionView.
                        ColorPalette.colorHeaders(headers, 0);
                        editionView.showEditionItems(headers);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failure from either request ends in the generic message; nothing from the
                // stream is shown.
                showMessageText(null);
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    protected void showItems(List<IModel> items, boolean insertTop, boolean append) {
        // Items are colored from index 0 on each call before the view receives them. Prefetching
        // starts only after the view has the list.
        ColorPalette.colorItems(items, 0);
        getView().showItems(items, insertTop, append);
        prefetchVideos(items);
    }

    private void prefetchVideos(List<IModel> items) {
        // The filtering and extraction run on the computation scheduler, and only the final
        // delivery switches to the main thread.
        Subscription subscription = Observable.from(items)
                .subscribeOn(Schedulers.computation())
                .filter(new Func1<IModel, Boolean>() {
                    @Override
                    public Boolean call(IModel item) {
                        return item instanceof EditionItem;
                    }
                })
                .map(new Func1<IModel, EditionItem>() {
                    @Override
                    public EditionItem call(IModel model) {
                        return (EditionItem) model;
                    }
                })
                .filter(new Func1<EditionItem, Boolean>() {
                    @Override
                    public Boolean call(EditionItem item) {
                        // Only rows of type VIDEO that carry a non-null Video start an extraction.
                        return item.type == EditionItem.EditionItemType.VIDEO;
                    }
                })
                .map(new Func1<EditionItem, Video>() {
                    @Override
                    public Video call(EditionItem item) {
                        return item.video;
                    }
                })
                .filter(new Func1<Video, Boolean>() {
                    @Override
                    public Boolean call(Video video) {
                        return video != null;
                    }
                })
                .flatMap(new Func1<Video, Observable<ExtractResult>>() {
                    @Override
                    public Observable<ExtractResult> call(Video video) {
                        return VideoUrlExtractor.extractObservable(video, true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionSubscriber<ExtractResult>() {
                    // Each ExtractResult is ignored, so the chain runs only for the effect of
                    // VideoUrlExtractor.extractObservable itself.
                    @Override
                    public void onAction(ExtractResult extractResult) {

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void refresh() {
        // Load-more is turned off before the reload, so paging stays off until something else
        // turns it back on.
        setLoadMoreEnabled(false);
        loadData(true);
    }


    @Override
    public void onCancel() {
        editionView.refreshEdition();
    }

    private TaboolaAd createTaboolaMessengerAd() {
        // Fallback ad built only from string resources and fixed url and thumbnail values, with no
        // network call. It is used when Taboola returns nothing or fails.
        TaboolaAd ad = new TaboolaAd();
        ad.name = getContext2().getResources().getString(R.string.taboola_messenger_title);
        ad.branding = getContext2().getResources().getString(R.string.taboola_messenger_source);
        TaboolaThumbnail thumbnail = new TaboolaThumbnail();
        thumbnail.url = "local";
        ad.thumbnail = new TaboolaThumbnail[]{thumbnail};
        ad.url = "messenger";
        return ad;
    }

    @Override
    public void onResult(String fromTitleId, String fromWord, String channel) {
        // The saved Taboola session is sent with the request, and a new one is stored only when a
        // non-empty ad list comes back.
        Subscription subscription = DailyCastApi.getTaboolaMix(fromTitleId, fromWord, channel, ConfigPrefs.getTaboolaSession())
                .subscribe(new rx.Subscriber<TaboolaResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The fallback is shown only while the list is empty; otherwise the error
                        // is ignored.
                        if (isListEmpty()) {
                            Log.e("EditionPresenter", "load taboola error:" + e);
                            // show default Messenger ad item instead
                            editionView.showTaboolaAd(createTaboolaMessengerAd());
                        }
                    }

                    @Override
                    public void onNext(TaboolaResponse response) {
                        handleTaboola(response);
                    }

                    public void handleTaboola(TaboolaResponse response) {
                        // When the list already has items, the response is ignored. Otherwise the
                        // first ad is shown, or the local fallback if the response has no ads.
                        if (isListEmpty()) {
                            if (response != null && response.list != null && response.list.length > 0) {
                                editionView.showTaboolaAd(response.list[0]);
                                ConfigPrefs.setTaboolaSession(response.session);
                            } else {
                                editionView.showTaboolaAd(createTaboolaMessengerAd());
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void addBigAdPlacement(List<IModel> items) {
        // An empty list or the ads-removed setting means no ads at all, not even the bottom
        // placement.
        if (items == null || items.size() == 0) return;
        if (ConfigPrefs.isAdsRemoved()) return;

        boolean isNextDailycast = editionView.hasNext();
        // The placement name depends on editionView.hasNext(): "from_lock_screen" when it is true,
        // "edition_detail" otherwise.
        String position = isNextDailycast ? "from_lock_screen" : "edition_detail";
        // The big ad is appended after the footer spacer, so it becomes the last row.
        items.add(new BigAdPlacement(position));
        // This empty TaboolaAd marks the slot that onResult later fills through
        // editionView.showTaboolaAd.
        TaboolaAd ad = new TaboolaAd();

        // a Taboola ad goes in front of the first separator only
        for (int i = 0; i < items.size(); i++) {
            IModel item = items.get(i);
            if (item instanceof EditionItem) {
                EditionItem editionItem = (EditionItem) item;
                if (editionItem.style == EditionItem.EditionItemStyle.SEPARATOR) {
                    // Inserting at i pushes the separator to i+1, and returning at once stops the
                    // loop from finding it again. For example, [cover, a, sep, b] becomes [cover,
                    // a, ad, sep, b]. A list with no separator gets no Taboola slot.
                    items.add(i, ad);
                    return;
                }
            }
        }
    }

    private void addFooterSpace(List<IModel> items) {
        // An empty list gets no spacer, and onCompleted relies on that to detect empty results.
        if (items == null || items.size() == 0) return;
        EditionItem spaceItem = new EditionItem();
        spaceItem.type = EditionItem.EditionItemType.FOOTER_SPACE;
        items.add(spaceItem);
    }

    @Override
    public void onVideoClick(Video video, Object... args) {
        ImageView anchorView = null;
        PresenterViewHolder videoRequiredVH = editionView.findVideoHolder(video);
        if (videoRequiredVH != null) {
            // The anchor is the cover ImageView of the row that shows this video, or null when no
            // holder for it is found.
            anchorView = (ImageView) videoRequiredVH.itemView.findViewById(R.id.cover);
        }
        // The played duration is read only while editionView reports refreshing; otherwise -1 is
        // passed. The extra args are not used.
        long playedDuration = editionView.isRefreshing() ? editionView.getPlayDuration(PlayerClient.CloseReason.ENTER_COMMENT) : -1L;
        VideoProgressListener videoProgressListener = editionView instanceof VideoProgressListener ? (VideoProgressListener) editionView : null;
        CommentFragment.show(getHostActivity(), video, anchorView, playedDuration, videoProgressListener);
    }
}
