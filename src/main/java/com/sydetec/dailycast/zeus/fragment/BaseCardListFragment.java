/*
 * Shows a feed in a RecyclerView with swipe-to-refresh, a paging footer, an error view and a card
 * video player laid over list rows. Subclasses supply the presenter through refresh() during
 * onCreate, and the feed adapter through createDataAdapter() during onActivityCreated. The feed
 * adapter is wrapped by createAdapter(), which adds header and footer rows and divider rules, so a
 * list position is the feed index plus the wrapper's header count. The presenter drives the page
 * through the PageView callbacks such as setLoading, showItems and showError. Scroll,
 * pull-to-refresh and retry clicks flow back to presenter.onViewReady and presenter.reload, and
 * RxBus progress events reopen the player on a visible card and seek.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jakewharton.rxbinding.support.v4.widget.RxSwipeRefreshLayout;
import com.jakewharton.rxbinding.support.v7.widget.RecyclerViewScrollEvent;
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding.view.RxView;
import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.BaseListFragmentBinding;
import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.activity.SeeMoreActivity;
import com.sydetec.dailycast.zeus.ad.BigAdViewContainer;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.FeedAdapter2;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.StickyHeaderAdapter;
import com.sydetec.dailycast.zeus.anim.LayoutEffectListener;
import com.sydetec.dailycast.zeus.anim.ListItemAnimator;
import com.sydetec.dailycast.zeus.anim.RecyclerViewLayoutEffect;
import com.sydetec.dailycast.zeus.component.ScrollChildSwipeRefreshLayout;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.card2.VideoCardViewModel;
import com.sydetec.dailycast.zeus.event.VideoProgressEvent;
import com.sydetec.dailycast.zeus.callback.VideoProgressListener;
import com.sydetec.dailycast.zeus.misc.SnackbarManager;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;
import com.sydetec.dailycast.zeus.utils.AnalyticsUtils;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.widget.CommonLoadingErrorView;
import com.sydetec.dailycast.zeus.widget.FooterLoadingView;
import com.sydetec.dailycast.zeus.widget.decoration.FlexibleDividerDecoration;
import com.sydetec.dailycast.zeus.widget.decoration.MarginProvidedDividerDecoration;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseCardListFragment extends PlaySupportFragment implements VideoProgressListener, BaseContract.PageView, CardPlayerContainer.RePlayListener {

    protected CommonLoadingErrorView errorView;
    protected ScrollChildSwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected FooterLoadingView footerLoading;
    protected LinearLayoutManager layoutManager;
    /**
     * Holds only the feed items. hasItems and findHolder read it; header and footer rows live in
     * viewAdapter.
     */
    protected BaseFeedAdapter dataAdapter;
    /**
     * Wraps dataAdapter and adds header and footer views. It also serves as the divider
     * visibility, margin, paint or drawable provider cast in onActivityCreated.
     */
    protected PostDividerDecoration viewAdapter;
    protected FrameLayout frameContainer;
    protected TextView headerText;

    private BaseContract.BaseView presenter;
    /**
     * Paging fires when the last completely visible position equals getItemCount() minus this
     * value. For example, with 20 rows the next page is requested when row 19 is fully on screen.
     */
    private int prefetchOffset = 1;
    private BaseListFragmentBinding binding;

    /**
     * Kept in a field so that onDestroyView unregisters the same instance from RxBus.
     */
    private PlaybackSubscriber busSubscriber2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view is built. checkNotNull makes a subclass that
        // returns null fail here rather than at the first presenter call.
        presenter = Preconditions.checkNotNull(refresh());
    }

    @Override
    public BaseActivity getPageHost() {
        return (BaseActivity) getActivity();
    }

    protected abstract BaseContract.BaseView refresh();

    protected abstract BaseFeedAdapter createDataAdapter();

    protected void onScrollEvent(RecyclerView recyclerView, RecyclerViewScrollEvent event) {
    }

    /**
     * Runs only once scrolling has stopped. It walks from the first visible row to the last
     * completely visible one. When no row is fully visible, that position is -1 and Math.max
     * shrinks the range to the first row alone. Each ad container that has a title is told to play
     * 100 ms later, posted on its own view.
     */
    protected void loadVisibleAds(final RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastCompletelyVisibleItemPosition();

            if (first >= 0) {
                last = Math.max(last, first);
                for (; first <= last; first++) {
                    View view = layoutManager.findViewByPosition(first);
                    if (view instanceof BigAdViewContainer && ((BigAdViewContainer) view).hasTitle()) {
                        final View finalView = view;
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((BigAdViewContainer)finalView).playAction();
                            }
                        }, 100);
                    }
                }
            }
        }
    }

    protected RecyclerViewLayoutEffect.Effect getLayoutEffect() {
        return RecyclerViewLayoutEffect.Effect.STANDARD;
    }

    protected boolean hasLayoutEffect() {
        return false;
    }

    protected boolean shouldAnimateEffect() {
        return true;
    }

    protected boolean alwaysLoadMore() {
        return false;
    }

    /**
     * Replays only when the video's card is on screen as a video holder. The target position gets
     * 62 dp added when video.urgent is set, the same offset used by checkPlayerPosition and
     * seekVideo.
     */
    @Override
    public void onReplay(Video video) {
        BaseFeedAdapter.PresenterViewHolder holder = findVideoHolder(video);
        if (holder != null) {
            onItemClick(video, holder.itemView, DimensionUtils.dpToPx(getContext(), video.urgent != null ? 62.0F : 0.0F));
        }
    }

    /**
     * Selects the divider mode. 0 makes createAdapter use StickyHeaderAdapter, 1 gives the divider
     * a paint provider, and 2 (the default) gives it a drawable provider. Any other value sets
     * neither provider.
     */
    protected int isSaving() {
        return 2;
    }

    /**
     * Registered on RxBus in place of the fragment itself. A non-null progress event reopens that
     * video at the given position and then clears SeeMoreActivity.currentVideo.
     */
    public static class PlaybackSubscriber {
        BaseCardListFragment iom;

        public PlaybackSubscriber(BaseCardListFragment iom) {
            this.iom = iom;
        }

        @Subscribe
        public void onResumePlayBack(VideoProgressEvent event) {
            if (event != null) {
                iom.seekVideo(event.getVideo(), event.getProgress());
                SeeMoreActivity.currentVideo = null;
            }
        }
    }

    @Override
    protected final FrameLayout getContentFrame() {
        return frameContainer;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // headerText is the retry button inside the loading-error layout. Clicks on it are wired
        // to presenter.reload in onActivityCreated.
        binding = BaseListFragmentBinding.inflate(inflater, container, false);
        refreshLayout = binding.refreshLayout;
        recyclerView = binding.recyclerView;
        errorView = binding.loadingError.loadingErrorView;
        headerText = binding.loadingError.retryButton;
        frameContainer = binding.containerView;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setScrollUpChild(recyclerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With prefetch off and a zero view cache, rows are laid out only as they come on screen
        // and are recycled as soon as they leave.
        layoutManager = createLayoutManager();
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ListItemAnimator());
        dataAdapter = Preconditions.checkNotNull(createDataAdapter());
        // createAdapter overrides must return a type that implements the provider interfaces cast
        // below. Otherwise the casts throw ClassCastException here.
        viewAdapter = Preconditions.checkNotNull(createAdapter(dataAdapter));

        MarginProvidedDividerDecoration.Builder builder = new MarginProvidedDividerDecoration.Builder(getActivity())
                .setVisibilityProvider((FlexibleDividerDecoration.VisibilityProvider) viewAdapter)
                .setMarginProvider((MarginProvidedDividerDecoration.MarginProvider) viewAdapter);
        int dividerMode = isSaving();
        // Mode 0 sets neither a paint nor a drawable provider on the divider builder.
        if (dividerMode == 1) {
            builder.setPaintProvider((FlexibleDividerDecoration.PaintProvider) viewAdapter);
        } else if (dividerMode == 2) {
            builder.setDrawableProvider((FlexibleDividerDecoration.DrawableProvider) viewAdapter);
        }
        recyclerView.addItemDecoration(builder.build());
        recyclerView.setAdapter(viewAdapter);
        // The footer is only created here. showItems adds it to viewAdapter while the footer has
        // not reached its end state.
        footerLoading = FooterLoadingView.create(recyclerView);
        if (hasLayoutEffect()) {
            LayoutEffectListener effect = new LayoutEffectListener();
            this.recyclerView.addOnChildAttachStateChangeListener(effect);
            effect.setLayoutEffect(RecyclerViewLayoutEffect.create(getLayoutEffect()));
            effect.setAnimated(shouldAnimateEffect());
        }
        // The first load starts only after the list, adapters and dividers are in place, because
        // its result arrives through showItems.
        presenter.refresh();

        Subscription sub = RxRecyclerView.scrollEvents(recyclerView).subscribe(new Action1<RecyclerViewScrollEvent>() {
            @Override
            public void call(RecyclerViewScrollEvent event) {
                onScrollEvent(recyclerView, event);

                // Load the next page once the last item is visible
                if (!footerLoading.isEnded() || alwaysLoadMore()) {
                    if (presenter.isLoading()) {
                        return;
                    }
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    // This is an exact match, not a threshold. A fling that skips past that
                    // position without it being the last fully visible row will not trigger a
                    // load.
                    if ((itemCount - prefetchOffset) == lastPosition) {
                        presenter.onViewReady();
                    }
                }
            }
        });
        subscriptions.add(sub);

        sub = RxRecyclerView.scrollStateChanges(recyclerView).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer newState) {
                loadVisibleAds(recyclerView, newState);
            }
        });
        subscriptions.add(sub);

        sub = RxSwipeRefreshLayout.refreshes(refreshLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.reload();
            }
        });
        subscriptions.add(sub);

        sub = RxView.clicks(headerText).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.reload();
            }
        });
        subscriptions.add(sub);

        // Routes player replay requests to onReplay.
        setOnRePlayListener(this);
        // Register event receiver.
        busSubscriber2 = new PlaybackSubscriber(this);
        RxBus.get().register(busSubscriber2);
    }

    /**
     * Null-checked so it can be called before createContentView has bound the refresh layout.
     */
    protected final void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    protected boolean isScrollSyncEnabled() {
        return true;
    }

    /**
     * When scroll sync is on and the player is showing, it recomputes the card's top in fragment
     * coordinates: the view's Y, plus the list's top, plus 62 dp when video.urgent is set. For
     * example, a row at y=300 in a list whose top is 56 gives 356. If that value differs from
     * offset, the player moves there and true is returned; otherwise the superclass decides.
     */
    @Override
    protected boolean checkPlayerPosition(Video video, float offset) {
        if (!isScrollSyncEnabled()) {
            return super.checkPlayerPosition(video, offset);
        }

        if (video == null) {
            return super.checkPlayerPosition(video, offset);
        }

        if (isPlayerShowing()) {
            BaseFeedAdapter.PresenterViewHolder holder = createVideoRequest(video);
            if (holder != null) {
                View view = holder.itemView;
                if (view != null) {
                    float newTop = DimensionUtils.dpToPx(getContext(), video.urgent != null ? 62.0F : 0.0F)
                            + (view.getY() + recyclerView.getTop());

                    if (newTop != offset) {
                        CardPlayerContainer playerContainer = getPlayerContainer();
                        playerContainer.moveTo(newTop);
                        return true;
                    }
                }
            }
        }
        return super.checkPlayerPosition(video, offset);
    }

    protected void setVerticalScrollBarEnabled(boolean enabled) {
        recyclerView.setVerticalScrollBarEnabled(enabled);
    }

    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Mode 0 gets a sticky-header wrapper and every other mode gets the plain divider wrapper.
     * Subclasses may replace both.
     */
    protected PostDividerDecoration createAdapter(RecyclerView.Adapter wrapped) {
        return isSaving() == 0
                ? new StickyHeaderAdapter(wrapped)
                : new PostDividerDecoration(wrapped);
    }

    @Override
    public void setLoading(boolean loading) {
        refreshLayout.setRefreshing(loading);
    }

    /**
     * false switches the footer to its end state, which also stops the paging check in the scroll
     * subscription.
     */
    @Override
    public void setRefreshingFlag(boolean hasMore) {
        if (hasMore) {
            footerLoading.showLoading();
        } else {
            footerLoading.showEnd();
        }
    }

    protected void onLoadingFinished(boolean isRefresh) {
    }

    /**
     * A refresh replaces all items. A later page also replaces them when the list was empty;
     * otherwise it is inserted at index 0 when atTop is set, or appended.
     */
    @Override
    public void showItems(List<IModel> items, boolean atTop, boolean isRefresh) {
        onLoadingFinished(isRefresh);
        if (!footerLoading.isEnded()) {
            viewAdapter.addFooterView(footerLoading);
        }

        if (isRefresh) {
            dataAdapter.setItems(items);
        } else {
            List<IModel> oldItems = dataAdapter.getItems();
            if (oldItems == null || oldItems.isEmpty()) {
                dataAdapter.setItems(items);
            } else {
                if (atTop) {
                    dataAdapter.insertItems(0, items);
                } else {
                    dataAdapter.addItems(items);
                }
            }
        }

        // A player that is still playing (not on its end or error screen) is closed with
        // REFRESH_DATA through getPlayDuration. The returned position is dropped.
        if (isRefreshing()) {
            getPlayDuration(PlayerClient.CloseReason.REFRESH_DATA);
        }
    }

    @Override
    protected RecyclerView getPlayerRecyclerView() {
        return recyclerView;
    }

    /**
     * Hides the subscript on the clicked video card while the player covers it. A visibility
     * listener restores the subscript once the player container goes GONE. Each click replaces the
     * listener, so only the most recently clicked card is restored.
     */
    @Override
    public void onItemClick(Video video, View view, int movedToY) {
        VideoCardViewModel vcm = null;
        BaseFeedAdapter.PresenterViewHolder holder = findVideoHolder(video);
        if (holder instanceof FeedAdapter2.VideoViewHolder) {
            vcm = ((FeedAdapter2.VideoViewHolder) holder).binding.getVideoItem();
            if (vcm != null) {
                vcm.setHideSubscript(true);
            }
        }
        loadVideo(video, view, movedToY);
        final VideoCardViewModel finalVcm = vcm;
        setVisibilityListener(new CardPlayerContainer.VisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (visibility == View.GONE) {
                    if (finalVcm != null) {
                        finalVcm.setHideSubscript(false);
                    }
                }
            }

            @Override
            public void onOverlayVisibilityChanged(int visibility) {
                // do nothing.
            }
        });
        AnalyticsUtils.onVideoPlay(video, view, getPlayerContainer());
    }

    /**
     * Returns null unless the card is on screen and its holder is a FeedAdapter2.VideoViewHolder.
     */
    public BaseFeedAdapter.PresenterViewHolder findVideoHolder(Video video) {
        BaseFeedAdapter.PresenterViewHolder holder = findHolder(video);
        if (holder != null && holder instanceof FeedAdapter2.VideoViewHolder) {
            return (FeedAdapter2.VideoViewHolder) holder;
        }
        return null;
    }

    /**
     * Maps a model to an on-screen holder. The adapter position is the model's feed index plus the
     * wrapper's header count; for example, index 3 with one header gives position 4. It returns
     * null when there is no model, no items, no attached holder, or a holder that is not a
     * PresenterViewHolder.
     */
    protected BaseFeedAdapter.PresenterViewHolder findHolder(IModel model) {
        if (model == null) {
            return null;
        }
        if (dataAdapter == null) {
            return null;
        }

        List<IModel> models = dataAdapter.getItems();
        if (models == null || models.isEmpty()) {
            return null;
        }

        BaseFeedAdapter.PresenterViewHolder holder = null;
        final int index = models.indexOf(model) + viewAdapter.getHeaderCount();
        final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
        if (viewHolder == null) {
            holder = null;
        } else if (!(viewHolder instanceof BaseFeedAdapter.PresenterViewHolder)) {
            holder = null;
        } else {
            holder = (BaseFeedAdapter.PresenterViewHolder) viewHolder;
        }

        return holder;
    }

    /**
     * Clears the error view, closes the player and puts the footer back into its loading state, so
     * paging is possible again after a reload.
     */
    @Override
    public void refreshView() {
        hideError();
        closePlayer(PlayerClient.CloseReason.REFRESH_DATA);
        setRefreshingFlag(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is stopped when the view is destroyed; a new one is made only in onCreate.
        presenter.onStop();
        try {
            RxBus.get().unregister(busSubscriber2);
        } catch (Exception e) {
            // Ignored.
        }
        // Drops the listener set in onItemClick so it no longer holds the card view model.
        setVisibilityListener(null);
    }

    /**
     * An empty message falls back to R.string.empty_common. The retry button appears only when
     * canRetry is true. bringToFront draws the error view over the list, and the refresh spinner
     * is stopped.
     */
    @Override
    public void showDialog(String content, boolean canRetry) {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(content)) {
                errorView.setMessageRes(R.string.empty_common);
            } else {
                errorView.setMessage(content);
            }

            errorView.setRetryVisibility(canRetry ? View.VISIBLE : View.GONE);
            errorView.bringToFront();

            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows the action message inside the error view rather than in a snackbar. This has no effect
     * before the error view is bound.
     */
    @Override
    public void showSnackbar(String title, String toastContent,
                             int action, View.OnClickListener listener) {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.showAction(title, toastContent, action, listener);
            errorView.bringToFront();

            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(String toastContent) {
        if (errorView != null) {
            refreshLayout.setRefreshing(false);
            if (hasItems()) {
                if (!isHidden() && getUserVisibleHint()) {
                    ToastUtils.show(R.string.error_no_network);
                }
            } else {
                // The full error view, with retry, is shown only when hasItems() is false. Empty
                // text falls back to the no-network message.
                errorView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(toastContent)) {
                    errorView.setMessageRes(R.string.error_no_network);
                } else {
                    errorView.setMessage(toastContent);
                }
                errorView.setRetryVisibility(View.VISIBLE);
                errorView.bringToFront();
            }
        }
    }

    @Override
    public void hideEmptyView() {
        // Passes the fragment's root view to SnackbarManager's retry handling.
        SnackbarManager.getInstance().onRetryClick(getView());
    }

    @Override
    public boolean hasItems() {
        // Counts feed items only, so a list with just header or footer rows reports false.
        return dataAdapter != null && dataAdapter.getItemCount() > 0;
    }

    /**
     * Whether the page is attached: presenters check it before acting on a late result
     * (BaseListPresenter.isListEmpty), and SearchPresenter searches at once only when true,
     * otherwise it leaves the keyword for the page's first refresh.
     */
    @Override
    public boolean isAddedToActivity() {
        return isAdded();
    }

    /**
     * Also stops the refresh spinner, because refreshView calls this before a reload.
     */
    protected void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public BaseFeedAdapter.PresenterViewHolder createVideoRequest(Video video) {
        return findVideoHolder(video);
    }

    @Override
    public boolean isRefreshing() {
        // True only while the player is visible and neither its end screen nor its error screen is
        // shown.
        return isPlayerShowing() && !isPlayEndShown() && !isPlayErrorShown();
    }

    /**
     * Closes the player as a side effect and returns the position it had reached. Returns -1 when
     * no player is showing.
     */
    @Override
    public long getPlayDuration(PlayerClient.CloseReason reason) {
        long duration;
        if (isPlayerShowing()) {
            duration = getPlayPosition();
            closePlayer(reason);
            return duration;
        }

        return -1L;
    }

    @Override
    public void onVideoProgress(Video video, long progress) {
        seekVideo(video, progress);
    }

    /**
     * Does nothing unless the video's card is on screen. It reopens the player on that card
     * through onItemClick, seeks with negative positions clamped to 0, and re-enables scrolling on
     * the player container.
     */
    private void seekVideo(Video video, long seekTo) {
        if (video != null) {
            BaseFeedAdapter.PresenterViewHolder holder = findVideoHolder(video);
            if (holder != null) {
                onItemClick(video, holder.itemView, DimensionUtils.dpToPx(getContext(), video.urgent != null ? 62.0F : 0.0F));
                CardPlayerContainer container = getPlayerContainer();
                PlayerClient playerClient = container.getCurrentPlayer();
                if (playerClient != null) {
                    playerClient.seekTo(seekTo < 0 ? 0 : seekTo);
                }
                container.setScrollEnable(true);
            }
        }
    }
}
