/*
 * Shows one video with its related list and plays it inline in the screen's video container. The
 * arguments from newInstance carry the video and a start position. onActivityCreated binds the
 * view model, creates the presenter, sets up the list, the pull-to-next layout and its footer,
 * then calls loadData 700 ms later to play the video and ask the presenter for related items. The
 * presenter answers through showRelatedVideos, setRelatedVideo, setLoadingIndicator and
 * loadRelatedVideos, which shows a retry view. Pulling past the footer opens a new screen for the
 * next video, and back presses close the activity with a playback position.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.common.base.Preconditions;
import com.hwangjr.rxbus.RxBus;
import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.FragmentSeeAllBinding;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.SeeMoreActivity;
import com.sydetec.dailycast.zeus.ad.BigAdViewContainer;
import com.sydetec.dailycast.zeus.adapter.EditionAdapter;
import com.sydetec.dailycast.zeus.adapter.HeaderFooterAdapter;
import com.sydetec.dailycast.zeus.contract.VideoContract;
import com.sydetec.dailycast.zeus.presenter.EmptyViewListener;
import com.sydetec.dailycast.zeus.presenter.VideoDetailPresenter;
import com.sydetec.dailycast.zeus.card2.BottomActionListener;
import com.sydetec.dailycast.zeus.card2.VideoDetailViewModel;
import com.sydetec.dailycast.zeus.event.EmptyEvent;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.widget.CommonLoadingErrorView;
import com.sydetec.dailycast.zeus.widget.FooterPullAnimView;
import com.sydetec.dailycast.zeus.widget.PullNextLayout;

import java.util.List;

import rx.functions.Action1;

/**
 * Desc: 观看更多
 */
public class SeeMoreFragment extends PlaySupportFragment implements VideoContract.RelatedVideoPresenter,CardPlayerContainer.RePlayListener {
    /**
     * Read from the "mVideo" argument in onActivityCreated; while it is null, playAtPosition does
     * nothing.
     */
    private Video video;
    /**
     * Copied from the video's fromLockScreen flag and returned by isLoading; it stays false when
     * there is no video.
     */
    private boolean fromLockScreen;

    private EditionAdapter itemAdapter;
    private HeaderFooterAdapter footerAdapter;

    /**
     * Assigned only through setPresenter. loadData and the retry handler call it, so it must be
     * set before loadData runs.
     */
    private VideoContract.RelatedVideoView presenter;
    private FragmentSeeAllBinding binding;

    private CommonLoadingErrorView loadingErrorView;
    private VideoDetailViewModel viewModel;

    private PullNextLayout pullNextLayout;
    private FooterPullAnimView footerView;
    /**
     * The next video for the pull gesture, stored by setRelatedVideo; while it is null,
     * onPullTriggered does nothing.
     */
    private Video relatedVideo;

    /**
     * State 0 maps to setFooterState(false) and state 1 to setFooterState(true); any other state
     * leaves the footer unchanged.
     */
    private PullNextLayout.PullListener pullListener = new PullNextLayout.PullListener() {
        @Override
        public void onStateChanged(int state) {
            if (state == 0) {
                setFooterState(false);
            } else if (state == 1) {
                setFooterState(true);
            }
        }

        @Override
        public void onPullTriggered() {
            // 如果有然后加载相关视频
            if (relatedVideo != null) {
                // The event logs the current video, not the next one. The next video then reaches
                // SeeMoreActivity through its static field, and a new screen starts at position 0.
                Statics.onActionEvent("video","next_page",null,video);
                SeeMoreActivity.currentVideo = relatedVideo;
                SeeMoreActivity.start(getContext(),0L);
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Ads are scanned only when scrolling stops, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                showVisibleAds();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * These keys must match the reads in onActivityCreated and loadData.
     */
    public static SeeMoreFragment newInstance(Video video, long position) {
        Bundle args = new Bundle();
        SeeMoreFragment fragment = new SeeMoreFragment();
        args.putSerializable("mVideo", video);
        args.putLong("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "video_more";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_see_all, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Assumes getArguments() is non-null, which holds when the fragment is built with
        // newInstance.
        video = (Video) bundle.getSerializable("mVideo");
        if (video != null) {
            fromLockScreen = video.fromLockScreen;
        }
        // The view model is built even for a null video; it is registered below and unregistered
        // in onDestroy.
        viewModel = new VideoDetailViewModel(video);
        binding.setItem(viewModel);
        binding.setViewModel(new BottomActionListener(getActivity(), viewModel));
        // presenter
        VideoDetailPresenter.create(this);

        RecyclerView recyclerView = binding.recyclerView;
        // recycler view
        int bottom = DimensionUtils.dpToPx(getContext(), 24.0F);
        // A 24 dp bottom padding together with setClipToPadding(false) lets items scroll into the
        // padded area instead of being clipped at its edge.
        recyclerView.setPadding(recyclerView.getLeft(), recyclerView.getTop(), recyclerView.getRight(), bottom);
        recyclerView.setClipToPadding(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        itemAdapter = new EditionAdapter(new EmptyViewListener());
        // The footer adapter wraps the item adapter so that the pull footer can follow the items;
        // showRelatedVideos adds the footer.
        footerAdapter = new HeaderFooterAdapter(itemAdapter);
        recyclerView.setAdapter(footerAdapter);

        // Registering lets OnSeeAllBackPress receive EmptyEvent posts; onDestroy unregisters.
        RxBus.get().register(this);
        viewModel.register();

        // 播放
        binding.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the cover plays the video from the start.
                playAtPosition(0L);
            }
        });
        // scroll listener
        binding.recyclerView.addOnScrollListener(scrollListener);
        // card player
        setOnRePlayListener(this);
        // pulllayout
        pullNextLayout = binding.pullLayout;
        pullNextLayout.setCaptureView(recyclerView);
        pullNextLayout.setPullEnable(true);
        pullNextLayout.setOnPullListener(pullListener);

        // footer view
        footerView = FooterPullAnimView.create(recyclerView);
        footerView.setIsVideo(true);
        footerView.setOutlineColor(ResourcesCompat.getColor(getResources(), R.color.common_bg_color, null));
        // The footer starts in state 1, the same state setFooterState(false) sets, but without its
        // animation started.
        footerView.setState(1);

        // Loading waits 700 ms. loadData checks isAdded and isDetached again because the fragment
        // may be gone by then.
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 700L);

        // Animates the bottom action bar's translation to zero after a 500 ms delay.
        binding.bottomAction.getRoot().animate().translationY(0.0F).setStartDelay(500L).start();
    }

    /**
     * True stops the footer animation and sets state 2; false sets state 1 and restarts the
     * animation.
     */
    private void setFooterState(boolean pullState) {
        if (pullState) {
            footerView.setState(2);
            footerView.stopAnim();
        } else {
            footerView.setState(1);
            footerView.startAnim();
        }
    }


    /**
     * 滚动的时候，显示当前可见的广告，播放动画
     */
    private void showVisibleAds() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        // The range runs from the first visible item to the last fully visible one.
        // findLastCompletelyVisibleItemPosition gives -1 when no item is fully shown, so end falls
        // back to start; for example, start 4 and end -1 checks only position 4.
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastCompletelyVisibleItemPosition();
        // A negative start means there is no visible item to scan.
        if (start < 0) {
            return;
        }
        if (end < start) {
            end = start;
        }

        for (int i = start; i <= end; i++) {
            final View child = layoutManager.findViewByPosition(i);
            if (child instanceof BigAdViewContainer) {
                if (((BigAdViewContainer) child).hasTitle()) {
                    // Only ads that have a title are played, each 100 ms after the scan.
                    child.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((BigAdViewContainer) child).playAction();
                        }
                    }, 100L);
                }
            }
        }
    }

    public void loadData() {
        if (!isAdded()) {
            return;
        }
        if (isDetached()) {
            return;
        }
        // 播放视频
        long position = getArguments().getLong("position");
        // A missing "position" argument reads as 0, which plays from the start.
        playAtPosition(position);
        presenter.onVideoSelected(video);
    }

    private void playAtPosition(long position) {
        // Sets 14 dp player margins, loads the video into the container with a 60 dp height, then
        // moves the player to 14 dp.
        if (video != null) {
            final FrameLayout frameLayout = binding.videoContainer;
            final int height = DimensionUtils.dpToPx(getContext(), 60.0F);
            setPlayerMargins(DimensionUtils.dpToPx(getContext(), 14.0F)
                    , DimensionUtils.dpToPx(getContext(), 14.0F));
            loadVideo(
                    video, frameLayout, height);
            CardPlayerContainer playerContainer = getPlayerContainer();
            if (null != playerContainer) {
                playerContainer.moveTo((float) DimensionUtils.dpToPx(getContext(), 14.0F));
                // Seeks only for a position other than -1 and only when a player exists; for
                // example, a replay passes 0 and seeks to the start.
                if (position != -1L && playerContainer.getCurrentPlayer() != null) {
                    playerContainer.getCurrentPlayer().seekTo(position);
                }
            }
        }
    }


    @Override
    protected RecyclerView getPlayerRecyclerView() {
        return null;
    }

    @Override
    public void loadRelatedVideos() {
        // The error view is created and added once, then reused on later calls.
        if (null == loadingErrorView) {
            loadingErrorView = CommonLoadingErrorView.create(binding.videoContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            binding.videoContainer.addView(loadingErrorView, lp);
        }

        // Every call resets the view to status 0 with the no-network message and places it above
        // the container's other children.
        loadingErrorView.setStatus(0);
        loadingErrorView.setMessage(R.string.toast_no_network);
        loadingErrorView.setVisibility(View.VISIBLE);
        loadingErrorView.bringToFront();
        // Retry reports the current video to presenter.onVideoRemoved.
        loadingErrorView.retryClicks().subscribe(new Action1<Void>() {
            @Override
            public void call(Void empty) {
                presenter.onVideoRemoved(video);
            }
        });
    }

    @Override
    public void setLoadingIndicator(boolean isShowing) {
        // The loading view is raised above its siblings only when it is being shown.
        binding.loadingView.setVisibility(isShowing ? View.VISIBLE : View.GONE);

        if (isShowing) {
            binding.loadingView.bringToFront();
        }
    }

    @Override
    public void showRelatedVideos(List<IModel> items) {
        // This private isSaving only hides the error view if one exists, which clears it before
        // the new items show.
        isSaving();

        Preconditions.checkNotNull(itemAdapter);
        itemAdapter.setItems(items);
        scrollToTop();
        // The footer is added after the items are set and the list has scrolled back to the top.
        footerAdapter.addFooterView(footerView);
    }

    @Override
    public void setRelatedVideo(Video relatedVideo) {
        // A non-null video replaces the stored next video and leaves pulling as it was. A null one
        // sets the footer to state 3 and disables pulling.
        if (null != relatedVideo) {
            this.relatedVideo = relatedVideo;
        } else {
            // 没有后续的视频，不加载
            this.footerView.setState(3);
            this.pullNextLayout.setPullEnable(false);
        }
    }

    @Override
    public boolean isLoading() {
        // Returns the lock-screen flag read from the video argument.
        return fromLockScreen;
    }

    private void isSaving() {
        if (loadingErrorView != null) {
            loadingErrorView.setVisibility(View.GONE);
        }
    }

    public void scrollToTop() {
        binding.recyclerView.scrollToPosition(0);
    }

    @Override
    public void setPresenter(VideoContract.RelatedVideoView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected boolean shouldInterceptBack(boolean isSystemEvent) {
        return true;
    }

    /**
     * Returns false only when there is no player container; every other path consumes the back
     * press. A full-screen player leaves full screen and the screen stays open. A visible inline player
     * closes the screen with the current position, then is closed with BACK_PRESSED. Otherwise the
     * screen closes with -1.
     */
    @Override
    protected boolean handleBack(boolean interceptedByChildren) {
        CardPlayerContainer cardPlayerContainer = getPlayerContainer();
        if (cardPlayerContainer == null) {
            ((SeeMoreActivity) getActivity()).close(-1L);
            return false;
        }
        if (cardPlayerContainer.isVisibleNow()) {
            if (cardPlayerContainer.isFullScreen()) {
                cardPlayerContainer.exitFullScreen();
            } else {
                // The position is read before tryCloseWithReason, so it reflects where playback
                // stood when back was pressed.
                long position = getPlayPosition();
                ((SeeMoreActivity) getActivity()).close(position);
                CardPlayerContainer.tryCloseWithReason(cardPlayerContainer, PlayerClient.CloseReason.BACK_PRESSED);
            }

            return true;
        } else {
            ((SeeMoreActivity) getActivity()).close(-1L);
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the view model and bus registrations made in onActivityCreated.
        viewModel.unregister();
        RxBus.get().unregister(this);
    }

    /**
     * Any EmptyEvent on the bus runs the same back handling as a back press, so it can close the
     * screen or only leave full screen.
     */
    @com.hwangjr.rxbus.annotation.Subscribe
    public void OnSeeAllBackPress(EmptyEvent event) {
        //结束视频页面
        handleBack(false);
    }

    @Override
    public void onReplay(Video video) {
        // A replay request from the player container restarts the video at 0.
        playAtPosition(0L);
    }
}
