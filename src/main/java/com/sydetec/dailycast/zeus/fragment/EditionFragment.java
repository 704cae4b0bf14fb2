/*
 * Shows one edition or no-video article as a card list with an inline video player, a floating
 * action panel and a bottom action bar, and lets the user pull past the end to open the next item.
 * The factory methods put the model into the arguments, and onCreate reads it back. The contract
 * callbacks setEdition, setNoVideo and showEditionItems build the bottom bar and record the item a
 * pull will open. While the list scrolls, playerScrollListener shrinks an off-screen player to a
 * half-scale mini state and docks it back over its card when the card returns, and
 * controlVisibleListener grows a mini player into a floating one with the action panel bound to
 * its item. Back and refreshEdition close the player and remove the fragment, and when the list
 * first comes to rest on the ad slot one share request goes to the presenter.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.binding.FrgEditionDetailBinding;
import com.sydetec.dailycast.binding.ViewBottomActionBinding;
import com.sydetec.dailycast.statics.ReportHelper;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.EditionDetailActivity;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.EditionAdapter;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.EditionContract;
import com.sydetec.dailycast.zeus.card2.CardActionHandler2;
import com.sydetec.dailycast.zeus.card2.CardActionHelper;
import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.card2.FeedItemViewModel;
import com.sydetec.dailycast.zeus.presenter.EditionPresenter;
import com.sydetec.dailycast.zeus.misc.ApiUrls;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.TaboolaAd;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.exception.PlayError;
import com.sydetec.dailycast.zeus.player.impl.ExoPlayerClient;
import com.sydetec.dailycast.zeus.player.impl.WebPlayerClient;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;
import com.sydetec.dailycast.zeus.player.ui.PlayerControlCallback;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.widget.BottomActionView;
import com.sydetec.dailycast.zeus.widget.FooterPullAnimView;
import com.sydetec.dailycast.zeus.widget.PullNextLayout;
import com.sydetec.dailycast.zeus.widget.ViewModelFrameLayout;

import java.util.List;

/**
 * Implements the edition contract on top of the card-list base class, which supplies dataAdapter,
 * recyclerView, layoutManager and the player container used throughout.
 */
public class EditionFragment extends BaseCardListFragment implements EditionContract.EditionPresenter<EditionContract.EditionView>{

    /**
     * Taken from the "id" argument and returned by getEditionTitle.
     */
    private String itemId;
    /**
     * Set from the "edition" argument or by setEdition; when non-null it selects the edition
     * screen name and the edition share request.
     */
    private Edition edition;
    /**
     * Set from the "novideo" argument or by setNoVideo; it stays null for a fragment built with
     * ofEdition.
     */
    private NoVideo noVideo;
    /**
     * Filled only by setPresenter, which rejects null; it is passed to the adapter, both action
     * handlers and the ad-slot request.
     */
    private EditionContract.EditionView presenter;
    /**
     * Created in onActivityCreated, so it is null before then; it is shown only while a player
     * floats, bound to that player's item.
     */
    private ViewModelFrameLayout actionPanel;
    /**
     * The view model currently bound into actionPanel; it is unregistered before a replacement is
     * bound and again in onDestroyView.
     */
    private EditionItemViewModel videoViewModel;

    private FrgEditionDetailBinding binding;
    /**
     * Wraps the recycler view and reports pull states and triggers to pullListener.
     */
    private PullNextLayout pullNextLayout;
    /**
     * Created in onActivityCreated; setFooterLoading and setPullEnabled dereference it, so they
     * must not run earlier.
     */
    private FooterPullAnimView footerPullAnim;

    /**
     * Inflated lazily by the first showModel call and then reused; later models only swap the item
     * inside bottomViewModel.
     */
    private ViewBottomActionBinding bottomActionView;
    private FeedItemViewModel bottomViewModel;

    /**
     * The first non-WebUrl item from showEditionItems; a completed pull opens a new detail screen
     * for it.
     */
    private IModel currentModel;
    /**
     * Makes getNews run its removal and delayed finish at most once, even if back and
     * refreshEdition both reach it.
     */
    private boolean finishing = false;
    /**
     * Copied from whichever argument model is present; hasNext returns it unchanged.
     */
    private boolean fromLockScreen;
    /**
     * Becomes true after the first ad-slot share request, so later idle scroll states send
     * nothing.
     */
    private boolean requestSent = false;
    /**
     * The "edition" and "id" keys must match the ones onCreate reads.
     */
    public static EditionFragment ofEdition(Edition edition) {
        EditionFragment fragment = new EditionFragment();
        Bundle args = new Bundle();
        args.putSerializable("edition", edition);
        args.putString("id", edition.id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as ofEdition but under the "novideo" key, so onCreate leaves edition null and takes
     * fromLockScreen from the NoVideo.
     */
    public static EditionFragment ofNoVideo(NoVideo noVideo) {
        EditionFragment fragment = new EditionFragment();
        Bundle args = new Bundle();
        args.putSerializable("novideo",noVideo);
        args.putString("id", noVideo.id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the id, through putSerializable, and getString in onCreate still reads it back
     * as a String; edition and noVideo stay null until setEdition or setNoVideo runs.
     */
    public static EditionFragment ofId(String id) {
        EditionFragment fragment = new EditionFragment();
        Bundle args = new Bundle();
        args.putSerializable("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onViewReady() {
        // The object returned by getActivity() must be an EditionDetailActivity, otherwise this cast throws
        // ClassCastException.
        return ((EditionDetailActivity) getActivity()).getContentType();
    }

    /**
     * Scans every adapter item for a VIDEO-type EditionItem holding this exact Video instance,
     * compared with == rather than equals; if several match, the last one wins. Returns null for a
     * null video, a missing adapter or an empty list.
     */
    private EditionItem findEditionItem(Video video) {
        EditionItem editionItem = null;
        if (video != null && dataAdapter != null) {
            List<IModel> items = dataAdapter.getItems();
            if (items != null && !items.isEmpty()) {
                // we should find this video in adapter
                for (IModel model : items) {
                    if (model instanceof EditionItem) {
                        EditionItem tmp = (EditionItem) model;
                        if (tmp.type == EditionItem.EditionItemType.VIDEO && tmp.video == video) {
                            editionItem = tmp;
                        }
                    }
                }
            }
        }
        return editionItem;
    }

    /**
     * Maps video to its EditionItem and then to the bound holder through the inherited findHolder;
     * returns null when either step finds nothing.
     */
    @Override
    public BaseFeedAdapter.PresenterViewHolder findVideoHolder(Video video) {
        BaseFeedAdapter.PresenterViewHolder holder = null;
        if (video != null) {
            EditionItem item = findEditionItem(video);
            if (item != null) {
                holder = findHolder(item);
            }
        }
        return holder;
    }

    /**
     * Returns whatever EditionAdapter.ensureItems reports as the ad slot, or
     * RecyclerView.NO_POSITION (-1) for any other adapter type or no adapter.
     */
    public int getAdapterPosition() {
        if (dataAdapter != null && dataAdapter instanceof EditionAdapter) {
            return ((EditionAdapter) dataAdapter).ensureItems();
        } else {
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * Replaces the row at the ad slot in place and notifies only that row, so the list length and
     * the other rows stay as they are.
     */
    @Override
    public void showTaboolaAd(TaboolaAd taboolaAd) {
        if (hasItems()) {
            int position = getAdapterPosition();
            dataAdapter.getItems().set(position, taboolaAd);
            dataAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Only items opened from the lock screen report a next item.
     */
    @Override
    public boolean hasNext(){
        return fromLockScreen;
    }
    /**
     * Each argument key may be missing; ofId, for example, gives only the id. fromLockScreen is
     * taken from the edition first, then from noVideo, and otherwise keeps its default of false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            edition = (Edition) bundle.getSerializable("edition");
            itemId = bundle.getString("id");
            noVideo = (NoVideo) bundle.getSerializable("novideo");
        }
        if (edition != null) {
            fromLockScreen = edition.fromLockScreen;
        } else if (noVideo != null) {
            fromLockScreen = noVideo.fromLockScreen;
        }
    }

    /**
     * Assigns the inherited view fields from the binding; onViewCreated and onActivityCreated rely
     * on binding and recyclerView being set here.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FrgEditionDetailBinding.inflate(inflater, container, false);
        refreshLayout = binding.refreshLayout;
        recyclerView = binding.recyclerView;
        errorView = binding.loadingError.loadingErrorView;
        headerText = binding.loadingError.retryButton;
        frameContainer = binding.rootFrame;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullNextLayout = binding.pullLayout;
        // The pull layout watches recyclerView to decide when an over-scroll at the end becomes a
        // pull.
        pullNextLayout.setCaptureView(recyclerView);
        pullNextLayout.setPullEnable(true);
        pullNextLayout.setOnPullListener(pullListener);
    }

    /**
     * Passing true sets footer state 2 and stops the animation; passing false sets state 1 and
     * starts it.
     */
    private void setFooterLoading(boolean isLoading) {
        if (isLoading) {
            footerPullAnim.setState(2);
            footerPullAnim.stopAnim();
        } else {
            footerPullAnim.setState(1);
            footerPullAnim.startAnim();
        }
    }

    /**
     * Pull state 0 maps to setFooterLoading(false) and state 1 maps to setFooterLoading(true); any
     * other state leaves the footer unchanged.
     */
    private PullNextLayout.PullListener pullListener = new PullNextLayout.PullListener() {
        @Override
        public void onStateChanged(int state) {
            if (state == 0) {
                setFooterLoading(false);
            } else if (state == 1) {
                setFooterLoading(true);
            }
        }

        @Override
        public void onPullTriggered() {
            if (!isNextPageBlocked()) {
                // Logs the item of the current screen, using edition when it is set and noVideo
                // otherwise.
                Statics.onActionEvent("artical_link", "next_page", null, edition != null ? edition : noVideo);
                // If currentModel is null or of another type, no screen opens, although the event
                // above is still logged.
                if (currentModel instanceof Edition) {
                    EditionDetailActivity.start(getContext(), (Edition) currentModel);
                } else if (currentModel instanceof NoVideo) {
                    EditionDetailActivity.startWithNoVideo(getContext(), (NoVideo) currentModel);
                }
            }
        }
    };

    // children classes may override this method in order to block jump-to-next behavior
    protected boolean isNextPageBlocked() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets 14dp player margins on both sides; getLeftMargin later uses this value to place the
        // mini player.
        int padding = DimensionUtils.dpToPx(getContext(), 14);
        setPlayerMargins(padding, padding);

        padding = DimensionUtils.dpToPx(getContext(), 24);
        recyclerView.setPadding(recyclerView.getLeft(), recyclerView.getTop(), recyclerView.getRight(), padding);
        // With clipToPadding off, rows scroll through the 24dp bottom padding instead of being
        // clipped at it.
        recyclerView.setClipToPadding(false);

        // Starts hidden (GONE) on the root view; only the float transition in
        // controlVisibleListener shows it.
        actionPanel = ViewModelFrameLayout.create(getContext());
        setActionPanelVisible(false);
        getNewsTitle().addView(actionPanel);

        CardPlayerContainer container = getPlayerContainer();
        if (container != null) {
            // Keeps the player attached when its card scrolls out, so playerScrollListener can
            // switch it to the mini state instead.
            container.setDetachPlayerWhenScrollOut(false);
            container.addScrollHandler(playerScrollListener);
            container.setOnClosePressedListener(closePressedListener);
        }

        // Loading stays on until the inherited code calls onLoadingFinished.
        setLoading(true);

        recyclerView.addOnScrollListener(recyclerScrollListener);
        // The footer must exist before data arrives, because showEditionItems may call
        // setPullEnabled, and onLoadingFinished adds the footer to the list.
        footerPullAnim = FooterPullAnimView.create(recyclerView);
        footerPullAnim.setOutlineColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.common_bg_color, null));
    }

    /**
     * Dereferences bottomActionView without a check, so showModel must already have run when
     * loading finishes.
     */
    @Override
    protected void onLoadingFinished(boolean visible) {
        super.onLoadingFinished(visible);
        // disable refresh
        setRefreshEnabled(false);
        // show footer
        viewAdapter.addFooterView(footerPullAnim);
        // set action panel on top
        bottomActionView.getRoot().bringToFront();
    }

    /**
     * Does nothing before onActivityCreated has created the panel.
     */
    private void setActionPanelVisible(boolean visible) {
        if (actionPanel == null) return;
        actionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the binding root, which is where the action panel and the bottom bar are added.
     */
    private ViewGroup getNewsTitle() {
        return (ViewGroup) binding.getRoot();
    }

    /**
     * A player left in the mini or float state keeps the panel hidden on return; the next float
     * transition shows it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        CardPlayerContainer container = getPlayerContainer();
        if (container != null && container.getState() != CardPlayerContainer.State.NORMAL) {
            setActionPanelVisible(false);
        }
    }

    /**
     * After the base class handles the error, a web player shown in the mini state gets
     * controlVisibleListener, so its control request can still float it.
     */
    @Override
    public boolean onPlayError(PlayError error) {
        boolean handled = super.onPlayError(error);
        CardPlayerContainer container = getPlayerContainer();
        if (handled && container != null && container.isVisibleNow() && container.getCurrentPlayer() != null) {
            PlayerClient player = getPlayerContainer().getCurrentPlayer();
            CardPlayerContainer.State state = container.getState();
            // check if mini state, then add local instance of controlVisibleListener
            if (player instanceof WebPlayerClient && state == CardPlayerContainer.State.MINI) {
                WebPlayerClient webPlayerClient = (WebPlayerClient) player;
                webPlayerClient.setControlRequestChangeVisibleListener(controlVisibleListener);
            }
        }
        return handled;
    }

    /**
     * Acts only in the MINI state and ignores the requested value. It switches to FLOAT, offsets
     * the player 8dp down at x 0, pins the pivot to the top-left corner and scales it from its
     * mini 0.5 back to 1.0 over 200ms.
     */
    private PlayerControlCallback.ControlVisibilityRequestListener controlVisibleListener =
            new PlayerControlCallback.ControlVisibilityRequestListener() {
                @Override
                public void onVisibilityRequested(int state) {
                    CardPlayerContainer container = getPlayerContainer();
                    if (container != null) {
                        if (container.getState() == CardPlayerContainer.State.MINI) {
                            container.setState(CardPlayerContainer.State.FLOAT);
                            // now the container is going floating
                            ViewCompat.setTranslationY((View) container, (float) DimensionUtils.dpToPx(getContext(), 8));
                            ViewCompat.setTranslationX(container, 0.0f);
                            ViewCompat.setPivotX(container, 0.0f);
                            ViewCompat.setPivotY(container, 0.0f);
                            final ViewPropertyAnimatorCompat viewPropertyAnimator = ViewCompat.animate(container)
                                    .scaleX(1.f).scaleY(1.f).setDuration(200);
                            viewPropertyAnimator.setListener(new ViewPropertyAnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(View view) {
                                    // show the action panel once the player has floated
                                    setActionPanelVisible(true);
                                    // ViewCompat.animate returns one animator per view, so the
                                    // listener is cleared here; otherwise later animations, such
                                    // as the 150ms shrink, would show the panel again.
                                    viewPropertyAnimator.setListener((ViewPropertyAnimatorListener) null);
                                }
                            });
                            viewPropertyAnimator.start();
                            PlayerClient player = container.getCurrentPlayer();
                            if (player != null) {
                                // Turns the controls back on, since onScrollHandled disables them
                                // on the way into MINI.
                                player.setControllerEnable(true);
                            }
                            // Binds the action panel to the floating player's item before the
                            // scale animation ends and shows it.
                            isNewsLoaded();
                        }
                    }
                }
            };

    /**
     * Looks up the EditionItem of the container's video and binds a fresh EditionItemViewModel,
     * with a new CardActionHandler2 on presenter, into actionPanel; it does nothing if the video
     * is no longer in the adapter.
     */
    private void isNewsLoaded() {
        CardPlayerContainer container = getPlayerContainer();
        if (container != null && actionPanel != null) {
            EditionItem editionItem = findEditionItem(container.getVideoData());
            if (editionItem != null) {
                EditionItemViewModel viewModel = actionPanel.getViewModel();
                // Nothing is rebuilt when the panel already shows this item or videoViewModel
                // already wraps it; an older model is unregistered first so its registration is
                // not left behind.
                if (viewModel == null || viewModel.getItem() != editionItem) {
                    if (videoViewModel != null) {
                        if (videoViewModel.getItem() == editionItem){
                            return;
                        }else{
                            videoViewModel.unregister();
                        }

                    }
                    videoViewModel = new EditionItemViewModel(editionItem);
                    actionPanel.setViewModel(videoViewModel);
                    CardActionHandler2 cardActionHandler = new CardActionHandler2(presenter);
                    actionPanel.setActionHandler(cardActionHandler);
                    videoViewModel.register();
                }
            }
        }
    }

    /**
     * Becoming visible again brings the bottom bar back above views added in the meantime, such as
     * the player.
     */
    @Override
    protected void notifyVisibleChanged(int visibility) {
        super.notifyVisibleChanged(visibility);
        if (visibility == View.VISIBLE && bottomActionView != null) {
            bottomActionView.getRoot().bringToFront();
        }
    }

    /**
     * Hides the panel together with the player, since it only describes the playing item.
     */
    @Override
    protected void onPlayerClosed() {
        super.onPlayerClosed();
        if (actionPanel != null && actionPanel.getVisibility() == View.VISIBLE) {
            setActionPanelVisible(false);
        }
    }

    /**
     * Returns handleBack's result when back is intercepted and true otherwise.
     */
    @Override
    public boolean onBackPressed2(boolean fromFling) {
        if (actionPanel.getVisibility() == View.VISIBLE) {
            setActionPanelVisible(false);
        }
        if (shouldInterceptBack(fromFling)) {
            return handleBack(fromFling);
        } else {
            // A player that can be closed takes this back press; the screen is left only when
            // nothing was closed.
            if (CardPlayerContainer.tryCloseWithReason(getPlayerContainer(), PlayerClient.CloseReason.BACK_PRESSED)) {
                return true;
            } else {
                getNews();
            }
        }
        return true;
    }

    /**
     * Slides the fragment out and finishes the activity 300ms later with no activity transition,
     * so only the fragment's slide-out animation is seen.
     */
    private void getNews() {
        if (!finishing) {
            finishing = true;
            // Captured before removal, because getActivity() returns null once the fragment is
            // detached and the delayed runnable still needs the activity.
            final android.support.v4.app.FragmentActivity activity = getActivity();
            android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
            // commitAllowingStateLoss lets this run even after the activity has saved its state.
            transaction.remove(this).commitAllowingStateLoss();
            DailyCastApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }, 300);
        }
    }

    /**
     * Reloads the video into its card 8dp from the card's top and resumes it. The container is
     * dereferenced without a check, so it must exist whenever a holder is found.
     */
    @Override
    public void onVideoProgress(Video video, long lastPosition) {
        if (video != null) {
            BaseFeedAdapter.PresenterViewHolder holder = findVideoHolder(video);
            if (holder != null) {
                loadVideo(video, holder.itemView, DimensionUtils.dpToPx(getContext(), 8));
                CardPlayerContainer container = getPlayerContainer();
                PlayerClient player = container.getCurrentPlayer();
                if (player != null) {
                    // A negative position is clamped, so -1 seeks to 0.
                    lastPosition = lastPosition < 0 ? 0 : lastPosition;
                    player.seekTo(lastPosition);
                }
                container.setScrollEnable(true);
            }
        }
    }

    private CardPlayerContainer.ScrollHandler playerScrollListener = new CardPlayerContainer.ScrollHandler() {
        @Override
        public boolean onDetachScroll(CardPlayerContainer container, Video video, float currentY, int dy) {
            if (container != null && video != null && hasItems()) {
                BaseFeedAdapter.PresenterViewHolder holder = findVideoHolder(video);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        float y = itemView.getY();
                        int height = itemView.getHeight();
                        // A threshold of 40% of the card height; for a 500px card, spaceHeight is
                        // 200.
                        int spaceHeight = (int) (0.4f * height);
                        int recyclerHeight = recyclerView.getHeight();

                        LogUtil.logVerbose("EditionFragment", "onHandledOnScrollIn y:" + y + ";height:" + height + ";dy:"
                                + dy + ";recyclerHeight:" + recyclerView.getHeight());

                        // Scrolling down with a 1000px list and the card top at y 850 leaves 150,
                        // which is below 200, so the player stays detached until more of the card
                        // shows.
                        if (dy > 0) {
                            if (recyclerHeight - y < spaceHeight) {
                                LogUtil.logVerbose("EditionFragment", "onHandledOnScrollIn 11111111111");
                                return true;
                            }
                        } else {
                            container.getState();

                            // Scrolling up, with y -350 on a 500px card, leaves 150px visible;
                            // that is between 0 and 200 and the card crosses the top edge, so the
                            // player stays detached.
                            if (height - Math.abs(y) < spaceHeight && height - Math.abs(y) > 0
                                    && (height + y > recyclerHeight || y < 0)) {
                                LogUtil.logVerbose("EditionFragment", "onHandledOnScrollIn 22222222");
                                return true;
                            }
                        }

                        // Docks the player onto the card at card top + recycler top + 8dp, the
                        // same target that checkPlayerPosition uses.
                        int spacing = DimensionUtils.dpToPx(getContext(), 8);
                        float viewY = itemView.getY() + recyclerView.getTop() + spacing;
                        // Docking restores NORMAL at full scale, removes the mini-state control
                        // listeners and the close button, and hides the panel.
                        if (viewY != currentY) {
                            container.moveTo(viewY);
                            container.setTranslationX(0);
                            PlayerClient player = container.getCurrentPlayer();
                            if (player != null) {
                                player.setControllerEnable(true);
                            }
                            if (player instanceof ExoPlayerClient) {
                                ExoPlayerClient exoPlayerClient = (ExoPlayerClient) player;
                                exoPlayerClient.setControlRequestChangeVisibleListener(null);
                            }
                            if (player instanceof WebPlayerClient) {
                                WebPlayerClient webPlayerClient = (WebPlayerClient) player;
                                webPlayerClient.setControlRequestChangeVisibleListener(null);
                            }
                            ViewCompat.setScaleX(container, 1.f);
                            ViewCompat.setScaleY(container, 1.f);
                            ViewCompat.setPivotX(container, 0.f);
                            ViewCompat.setPivotY(container, 0.f);
                            container.setCloseBtnEnable(false);
                            container.setState(CardPlayerContainer.State.NORMAL);
                            container.setBackgroundColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.transparent, null));
                            setActionPanelVisible(false);
                            if (bottomActionView != null) {
                                bottomActionView.getRoot().bringToFront();
                            }
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        // Accumulates |dy| across calls while the player floats; it is reset to 0 once the shrink
        // is triggered.
        private int scrollDistance = 0;

        @Override
        public boolean onScrollHandled(CardPlayerContainer container, int dy) {
            boolean consumed = false;
            if (container != null) {
                if (container.isPlayEndShown()) {
                    consumed = false;
                } else {
                    consumed = true;
                    CardPlayerContainer.State state = container.getState();
                    LogUtil.logVerbose("EditionFragment", "onHandleOnScrollOut state=" + state.name());
                    boolean needAnimation = false;
                    // first, check to see if out-screen scroll should switch state to mini
                    if (state == CardPlayerContainer.State.FLOAT) {
                        // With dy of 30 on each call, the distance goes 30, 60, 90, and the fourth
                        // call sees 90 >= 80 and shrinks the player with animation.
                        if (scrollDistance == 0) {
                            scrollDistance = Math.abs(dy);
                            return consumed;
                        } else {
                            if (scrollDistance < 80) {
                                scrollDistance = scrollDistance + Math.abs(dy);
                                return consumed;
                            } else {
                                needAnimation = true;
                                scrollDistance = 0;
                            }
                        }
                    }

                    // Moves the player to the corner: 4dp down and left by getLeftMargin minus
                    // 4dp. It hides and disables the controls and registers controlVisibleListener
                    // so a tap request can float the player again.
                    if (state != CardPlayerContainer.State.MINI) {
                        int offsetY = DimensionUtils.dpToPx(getContext(), 4);
                        int offsetX = getLeftMargin() - DimensionUtils.dpToPx(getContext(), 4);
                        container.setTranslationY(offsetY);
                        container.setTranslationX(-offsetX);
                        PlayerClient player = container.getCurrentPlayer();
                        if (player != null) {
                            player.setControllerViewVisible(false);
                            player.setControllerEnable(false);
                            if (player instanceof ExoPlayerClient) {
                                ExoPlayerClient exoPlayerClient = (ExoPlayerClient) player;
                                exoPlayerClient.setControlRequestChangeVisibleListener(controlVisibleListener);
                            }
                            if (player instanceof WebPlayerClient) {
                                WebPlayerClient webPlayerClient = (WebPlayerClient) player;
                                webPlayerClient.setControlRequestChangeVisibleListener(controlVisibleListener);
                            }
                        }
                        setActionPanelVisible(false);
                        ViewCompat.setPivotX(container, 0.f);
                        ViewCompat.setPivotY(container, 0.f);
                        // Only the FLOAT path gets here with needAnimation set and scales down
                        // over 150ms; the other path jumps to 0.5 and, coming from NORMAL, fades
                        // in from alpha 0 to 1 over 250ms.
                        if (needAnimation) {
                            final ViewPropertyAnimatorCompat viewPropertyAnimator = ViewCompat.animate(container)
                                    .scaleX(0.5f).scaleY(0.5f).setDuration(150);
                            // Clears any listener left on the shared animator, such as the one
                            // that shows the panel.
                            viewPropertyAnimator.setListener((ViewPropertyAnimatorListener) null);
                            viewPropertyAnimator.start();
                        } else {
                            ViewCompat.setScaleX(container, 0.5f);
                            ViewCompat.setScaleY(container, 0.5f);
                            if (state == CardPlayerContainer.State.NORMAL) {
                                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(container, View.ALPHA, 0.f, 1.f);
                                alphaAnim.setDuration(250);
                                alphaAnim.start();
                            }
                        }

                        container.setCloseBtnEnable(true);
                        container.setState(CardPlayerContainer.State.MINI);
                        // Loading and error screens get the textColorPrimary background, and any
                        // other content gets a transparent one.
                        if (container.isLoadingShown()) {
                            container.setBackgroundColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.textColorPrimary, null));
                        } else if (container.isPlayErrorShown()) {
                            container.setBackgroundColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.textColorPrimary, null));
                        } else {
                            container.setBackgroundColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.transparent, null));
                        }
                    }
                }
            }
            return consumed;
        }
    };

    private CardPlayerContainer.ClosePressedListener closePressedListener =
            new CardPlayerContainer.ClosePressedListener() {
                @Override
                public boolean isCloseHandled(CardPlayerContainer container) {
                    if (actionPanel != null) {
                        setActionPanelVisible(false);
                    }
                    // Only hides the panel and returns false, reporting the close as not handled
                    // here.
                    return false;
                }
            };

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        // The scroll state is checked only when the list settles at idle, not on every scroll
        // step.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // once the list has reached the ad slot, send the request only once
                if(!requestSent){
                    int itemPos = getAdapterPosition();
                    // Fires when the list settles and layoutManager.findLastVisibleItemPosition() is at or past the ad
                    // position.
                    if (itemPos != RecyclerView.NO_POSITION && layoutManager.findLastVisibleItemPosition() >= itemPos) {

                        // If both models are set, both requests are sent: edition uses share type
                        // 3 and article uses type 2.
                        Edition item = getEdition();
                        NoVideo newsItem = getNoVideo();
                        if (item != null) {
                            String url3 = ApiUrls.buildShareUrl(3, item.shareId);
                            presenter.onResult(item.id, url3, "edition");
                            requestSent = true;

                        }
                        if (newsItem != null) {
                            String url3 = ApiUrls.buildShareUrl(2, newsItem.shareId);
                            presenter.onResult(newsItem.id, url3, "article");
                            requestSent = true;
                        }
                    }
                }
            }
        }
    };




    @Override
    protected int isSaving() {
        return 0;
    }





    /**
     * A null value throws NullPointerException from checkNotNull.
     */
    @Override
    public void setPresenter(EditionContract.EditionView newValue) {
        presenter = Preconditions.checkNotNull(newValue);
    }

    /**
     * Builds a new EditionPresenter with this fragment in both roles; the presenter field is set
     * only by setPresenter, not from this return value.
     */
    @Override
    protected BaseContract.BaseView refresh() {
        return new EditionPresenter(this, this);
    }

    /**
     * Reads the presenter field at creation time, so setPresenter must already have run or the
     * adapter receives null.
     */
    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new EditionAdapter(presenter);
    }

    /**
     * After the base refresh, any open player is closed with reason REFRESH_DATA.
     */
    @Override
    public void refreshView() {
        super.refreshView();
        closePlayer(PlayerClient.CloseReason.REFRESH_DATA);
    }

    /**
     * Stores the edition, shows it in the bottom bar and reports a click for it.
     */
    @Override
    public void setEdition(Edition edition) {
        this.edition = edition;
        showModel(edition);
        ReportHelper.reportClick(edition);
    }

    @Override
    public void setNoVideo(NoVideo noVideo) {
        this.noVideo = noVideo;
        showModel(noVideo);
        ReportHelper.reportClick(noVideo);
    }

    /**
     * The first call adds the bar with a new registered FeedItemViewModel and a CardActionHelper;
     * later calls only swap the model inside the existing view model.
     */
    protected void showModel(IModel model) {
        if (bottomActionView == null) {
            // inflate action-panel view
            bottomActionView = BottomActionView.create(getNewsTitle());
        }
        if (bottomActionView.getModel() == null) {
            getNewsTitle().addView(bottomActionView.getRoot());
            bottomViewModel = new FeedItemViewModel(model);
            bottomViewModel.register();
            bottomActionView.setModel(bottomViewModel);
            bottomActionView.setHandler(new CardActionHelper(presenter));
        } else {
            bottomActionView.getModel().setModel(model);
        }
        bottomActionView.getRoot().bringToFront();
        // An empty click listener makes the bar consume taps, so they do not fall through to the
        // list beneath it.
        bottomActionView.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Pull is disabled for an empty list, a null first item or a WebUrl first item; otherwise pull
     * keeps the state enabled in onViewCreated and the first item becomes currentModel.
     */
    @Override
    public void showEditionItems(List<IModel> items) {
        if (items == null || items.isEmpty()) {
            setPullEnabled(false);
        } else {
            IModel item = items.get(0);
            if (item == null) {
                setPullEnabled(false);
            } else if (item instanceof WebUrl) {
                setPullEnabled(false);
            } else {
                currentModel = item;
            }
        }
    }

    /**
     * Footer state 1 goes with enabled and state 3 with disabled; both the pull layout and the
     * footer must already exist.
     */
    protected void setPullEnabled(boolean enabled) {
        if (enabled) {
            pullNextLayout.setPullEnable(true);
            footerPullAnim.setState(1);
        } else {
            pullNextLayout.setPullEnable(false);
            footerPullAnim.setState(3);
        }
    }

    @Override
    public void refreshEdition() {
        if (actionPanel.getVisibility() == View.VISIBLE) {
            setActionPanelVisible(false);
        }
        // Unlike onBackPressed2, the screen is left even when a player was just closed.
        CardPlayerContainer.tryCloseWithReason(getPlayerContainer(), PlayerClient.CloseReason.BACK_PRESSED);
        getNews();
    }

    @Override
    public Edition getEdition() {
        return this.edition;
    }

    @Override
    public NoVideo getNoVideo() {
        return this.noVideo;
    }

    /**
     * Returns the "id" argument held in itemId.
     */
    @Override
    public String getEditionTitle() {
        return this.itemId;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Balances the register calls made in showModel and isNewsLoaded.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bottomViewModel != null) {
            bottomViewModel.unregister();
        }
        if (videoViewModel != null) {
            videoViewModel.unregister();
        }

    }

    /**
     * Depends only on edition, so a screen built with ofId reports the article name until
     * setEdition runs.
     */
    @Override
    public String getScreenName() {
        if (edition != null) {
            return "edition_details";
        } else {
            return "artical_link_details";
        }
    }



    @Override
    public void playVideo(Video video) {
        CardPlayerContainer container = getPlayerContainer();
        if (container != null) {
            CardPlayerContainer.State state = container.getState();
            // A detached player in FLOAT or MINI is reused in place; otherwise the video loads
            // onto its card, if that card is bound.
            if (state == CardPlayerContainer.State.FLOAT || state == CardPlayerContainer.State.MINI) {
                container.hideLoading();
                // The video plays only if startPlay returns a non-null result.
                if (container.startPlay(this, 1, getPlayerRecyclerView(), true) != null) {
                    container.playVideo(video, null, -1, true);
                }
            } else {
                BaseFeedAdapter.PresenterViewHolder holder = findVideoHolder(video);
                if (holder != null) {
                    loadVideo(video, holder.itemView, DimensionUtils.dpToPx(getContext(), 8));
                }
            }
        }
    }
    /**
     * Always true here, so checkPlayerPosition always tries to sync the player with its card.
     */
    @Override
    protected boolean isScrollSyncEnabled() {
        return true;
    }

    /**
     * Returns true only when the player was moved. For example, with the card at y 120, the
     * recycler top at 56 and 8dp equal to 24px, the target is 200, and a player at any other y
     * moves there.
     */
    @Override
    protected boolean checkPlayerPosition(Video video, float playerY) {
        boolean consumed = false;
        if (isScrollSyncEnabled()) {
            if (video != null && hasItems()) {
                BaseFeedAdapter.PresenterViewHolder holder = findVideoHolder(video);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        int spacing = DimensionUtils.dpToPx(getContext(), 8);
                        float viewY = itemView.getY() + recyclerView.getTop() + spacing;
                        if (viewY != playerY) {
                            getPlayerContainer().moveTo(viewY);
                            consumed = true;
                        }
                    }
                }
            }
        }
        return consumed;
    }

}
