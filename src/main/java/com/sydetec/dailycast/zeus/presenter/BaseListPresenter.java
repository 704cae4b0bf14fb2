/*
 * Base presenter for feed lists that turns item, user and video gestures into navigation,
 * analytics events and like toggles, and sends display calls to a required BaseContract.PageView.
 * Subclasses supply data loading and implement releaseResources, which runs from the final onStop
 * after the shared subscriptions are torn down. Item clicks are dispatched by model type. Videos
 * go through onItemBound, which either plays through the overridable playVideoAt or hands the
 * click back to the page view. Like state changes in the static toggleFavorite, which updates the
 * model in place, records it through FavoriteUtils and posts a ModelChangeEvent on RxBus.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hwangjr.rxbus.RxBus;
import com.lifelyus.android.R;
import com.sydetec.dailycast.module.base.util.StatusBarUtils;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.CasterDetailActivity;
import com.sydetec.dailycast.zeus.activity.EditionDetailActivity;
import com.sydetec.dailycast.zeus.activity.SeeMoreActivity;
import com.sydetec.dailycast.zeus.activity.VideoRelatedActivity;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.component.ExclusiveAction;
import com.sydetec.dailycast.zeus.event.ModelChangeEvent;
import com.sydetec.dailycast.zeus.event.UrlFlagEvent;
import com.sydetec.dailycast.zeus.fragment.CommentFragment;
import com.sydetec.dailycast.zeus.callback.VideoProgressListener;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.Action;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.DailyPostCard;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.Event;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.share.ShareHelper;
import com.sydetec.dailycast.zeus.utils.AnalyticsUtils;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.FavoriteUtils;
import com.sydetec.dailycast.zeus.utils.FollowManager;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.widget.MoreDialog;
import com.sydetec.dailycast.zeus.widget.animview.LikeButton;

import java.util.List;

public abstract class BaseListPresenter implements BaseContract.BaseView {
    private static final String TAG = BaseListPresenter.class.getSimpleName();

    /**
     * Page view that every display call and context lookup goes through; the constructor rejects
     * null, so it is set for the presenter's whole life.
     */
    private BaseContract.PageView view;
    /**
     * Set by subclasses while a load is running and reported through isLoading().
     */
    protected boolean loading;

    /**
     * Cleared in onStop(), which is final so every subclass goes through the same teardown order.
     */
    protected rx.subscriptions.CompositeSubscription subscriptions;

    public BaseListPresenter(BaseContract.PageView pageView) {
        // checkNotNull throws NullPointerException for a null page view, so the later view calls
        // need no null checks.
        view = com.google.common.base.Preconditions.checkNotNull(pageView);
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    /**
     * Context comes from the page view and is used to start activities and check the network.
     */
    protected Context getContext2() {
        return view.getContext();
    }

    protected void setRefreshing(boolean b) {
        view.setLoading(b);
    }

    protected BaseContract.PageView getView() {
        return view;
    }

    /**
     * ColorPalette.assignColors runs on the list before the page view receives it, so the items
     * are already colored when shown.
     */
    protected void showItems(List<IModel> list, boolean isAllCard, boolean resetDataSet) {
        ColorPalette.assignColors(list, 0);
        view.showItems(list, isAllCard, resetDataSet);
    }

    protected void showMessage(String title, boolean isProgress) {
        view.showDialog(title, isProgress);
    }

    protected void showError(String msg, String ext, int actionResId, View.OnClickListener onClickListener) {
        view.showSnackbar(msg, ext, actionResId, onClickListener);
    }

    protected void showMessageText(String text) {
        view.showError(text);
    }

    protected void hideLoading2() {
        view.hideEmptyView();
    }

    protected boolean isListEmpty() {
        return view.isAddedToActivity();
    }

    @Override
    public void reload() {
        view.refreshView();
    }

    protected void setLoadMoreEnabled(boolean b) {
        view.setRefreshingFlag(b);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    protected boolean hasItems() {
        return view.hasItems();
    }

    @Override
    public com.sydetec.dailycast.zeus.activity.BaseActivity getHostActivity() {
        return view.getPageHost();
    }

    @Override
    public final void onStop() {
        subscriptions.unsubscribe();
        subscriptions.clear();
        // releaseResources runs last, after the base subscriptions are released, so subclass
        // cleanup runs with no live base subscriptions.
        releaseResources();
    }

    @Override
    public void onItemBound(View view, Video item, int position, boolean isPlaying) {
        // true starts playback through playVideoAt, which only logs unless a subclass overrides
        // it; false passes the click to the page view with the clicked view and position.
        if (isPlaying) {
            playVideoAt(item, position);
        } else {
            this.view.onItemClick(item, view, position);
        }
    }

    @Override
    public void onItemClick(View view, IModel item, Object... args) {
        // Null items are ignored.
        if (item == null) {
            return;
        }
        if (item instanceof Video) {
            // Video clicks must carry the position as args[0] (cast to int); an optional boolean
            // args[1] of true asks for playback, so (video, 3, true) plays at position 3 while
            // (video, 3) only forwards the click.
            if (args.length >= 2 && (boolean) args[1]) {
                onItemBound(view, (Video) item, (int) args[0], true);
            } else {
                onItemBound(view, (Video) item, (int) args[0], false);
            }
        } else if (item instanceof NoVideo) {
            NoVideo noVideo = (NoVideo) item;
            Statics.onActionEvent("artical_link", "click", null, item);
            EditionDetailActivity.startWithNoVideo(getContext2(), noVideo);
        } else if (item instanceof Edition) {
            Edition edition = (Edition) item;
            Statics.onActionEvent("edition", "click", null, item);
            EditionDetailActivity.start(getContext2(), edition);
        } else if (item instanceof Event) {
            Action action = ((Event) item).action;
            if (action != null) {
                Statics.onActionEvent("event", "click", null, item);
                ExclusiveAction exclusiveAction = new ExclusiveAction(action);
                exclusiveAction.execute(getContext2());
            }
        } else if (item instanceof WebUrl) {
            WebUrl webUrl = (WebUrl) item;
            Statics.onActionEvent("artical_link", "click", null, item);
            WebActivity.startWithWebUrl(getContext2(), webUrl, true);
        } else if (item instanceof DailyPost) {
            DailyPost dailyPost = (DailyPost) item;
            // For a DailyPost only the first card is opened; a null or empty card list, or a first
            // card without a type, does nothing.
            if (dailyPost.items != null && dailyPost.items.size() != 0) {
                DailyPostCard dailyPostCard = dailyPost.items.get(0);
                if (dailyPostCard.type == null) {
                    return;
                }

                switch (dailyPostCard.type) {
                    case EDITION:
                        Edition edition = dailyPostCard.edition;
                        Statics.onActionEvent("edition", "click", null, edition);
                        EditionDetailActivity.start(getContext2(), edition);
                        break;
                    case NO_VIDEO:
                        NoVideo noVideo = dailyPostCard.noVideo;
                        Statics.onActionEvent("artical_link", "click", null, noVideo);
                        EditionDetailActivity.startWithNoVideo(getContext2(), noVideo);
                        break;
                    case EVENT:
                        // The EVENT case reads dailyPostCard.event directly, so such a card needs
                        // a non-null event; a null action only skips the launch.
                        Action action = dailyPostCard.event.action;
                        if (action != null) {
                            Statics.onActionEvent("event", "click", null, dailyPostCard.event);
                            ExclusiveAction exclusiveAction = new ExclusiveAction(action);
                            exclusiveAction.execute(getContext2());
                        }
                        break;
                    case WEB_URL:
                        WebUrl webUrl1 = dailyPostCard.webUrl;
                        Statics.onActionEvent("artical_link", "click", null, webUrl1);
                        WebActivity.startWithWebUrl(getContext2(), webUrl1, true);
                        break;
                }
            }
        }
    }

    @Override
    public void onUserClick(View view, User item, Object... obj) {
        // Users flagged as casters open the caster detail page with an analytics event; other
        // users get no action.
        if (item == null || item.isCaster) {
            Statics.onActionEvent("caster", "click", null, item);
            CasterDetailActivity.start(getContext2(), item);
        }
    }

    @Override
    public void onUserLongClick(View view, User item, Object... obj) {
        // A long press toggles following the user through FollowManager.
        FollowManager.toggleFollow(getContext2(), item);
    }

    @Override
    public void onItemDoubleClick(final View view, final IModel item, final Object... obj) {
        // The like is tracked before the network check, so offline attempts are counted too.
        AnalyticsUtils.trackLike();

        if (!NetworkUtils.isConnected(getContext2())) {
            ToastUtils.showToast(R.string.error_no_network);
        } else {
            // The toggle runs inside the login callback, so a logged-out user is first asked to
            // log in with the like hint before anything changes.
            AccountManager.ensureLoggedInWithCallback(R.string.login_hint_like, "like", new AccountManager.LoginCallback() {
                @Override
                public void onResult(User user, boolean isSuccess) {
                    toggleFavorite(view, item, obj);
                }
            });
        }
    }

    // Flips the like state of the item, stores it, broadcasts the change and animates the button
    public static void toggleFavorite(View view, IModel item, Object... obj) {
        // Only a LikeButton is animated; any other view still has its item toggled.
        LikeButton likeButton = view instanceof LikeButton ? (LikeButton) view : null;
        // Holds the state before the flip; the animation at the end uses its inverse, which is the
        // new state.
        boolean isLiked = false;

        if (item instanceof Video) {
            Video video = (Video) item;
            isLiked = video.favorited;
            video.favorited = !video.favorited;
            // Counts are clamped before they change so they never drop below zero: liking with
            // favoriteCount -2 gives 0 then 1, and unliking with 0 sets 1 then 0.
            if (video.favorited) {
                if (video.favoriteCount < 0) {
                    video.favoriteCount = 0;
                }
                video.favoriteCount += 1;

                FavoriteUtils.addLike(video.id);
                // The event is posted after the model is changed, so subscribers receive the
                // updated favorited flag and count.
                RxBus.get().post(new ModelChangeEvent(video));
                Statics.onActionEvent("video",
                        "like", "like", video);
            } else {
                if (video.favoriteCount <= 0) {
                    video.favoriteCount = 1;
                }
                video.favoriteCount -= 1;

                FavoriteUtils.removeLike(video.id);
                RxBus.get().post(new ModelChangeEvent(video));
                Statics.onActionEvent("video",
                        "like", "unlike", video);
            }
        } else if (item instanceof Edition) {
            // Edition, NoVideo and WebUrl follow the same flip, clamp, store, post and log steps
            // as Video; NoVideo and WebUrl both log under artical_link.
            Edition edition = (Edition) item;
            isLiked = edition.favorited;
            edition.favorited = !edition.favorited;
            if (edition.favorited) {
                if (edition.favoriteCount < 0) {
                    edition.favoriteCount = 0;
                }
                edition.favoriteCount += 1;

                FavoriteUtils.addLike(edition.id);
                RxBus.get().post(new ModelChangeEvent(edition));
                Statics.onActionEvent("edition",
                        "like", "like", edition);
            } else {
                if (edition.favoriteCount <= 0) {
                    edition.favoriteCount = 1;
                }
                edition.favoriteCount -= 1;

                FavoriteUtils.removeLike(edition.id);
                RxBus.get().post(new ModelChangeEvent(edition));
                Statics.onActionEvent("edition",
                        "like", "unlike", edition);
            }
        } else if (item instanceof NoVideo) {
            NoVideo noVideo = (NoVideo) item;
            isLiked = noVideo.favorited;
            noVideo.favorited = !noVideo.favorited;
            if (noVideo.favorited) {
                if (noVideo.favoriteCount < 0) {
                    noVideo.favoriteCount = 0;
                }
                noVideo.favoriteCount += 1;

                FavoriteUtils.addLike(noVideo.id);
                RxBus.get().post(new ModelChangeEvent(noVideo));
                Statics.onActionEvent("artical_link",
                        "like", "like", noVideo);
            } else {
                if (noVideo.favoriteCount <= 0) {
                    noVideo.favoriteCount = 1;
                }
                noVideo.favoriteCount -= 1;

                FavoriteUtils.removeLike(noVideo.id);
                RxBus.get().post(new ModelChangeEvent(noVideo));
                Statics.onActionEvent("artical_link",
                        "like", "unlike", noVideo);
            }
        } else if (item instanceof WebUrl) {
            WebUrl webUrl = (WebUrl) item;
            isLiked = webUrl.favorited;
            webUrl.favorited = !webUrl.favorited;
            if (webUrl.favorited) {
                if (webUrl.favoriteCount < 0) {
                    webUrl.favoriteCount = 0;
                }
                webUrl.favoriteCount += 1;

                FavoriteUtils.addLike(webUrl.id);
                RxBus.get().post(new ModelChangeEvent(webUrl));
                Statics.onActionEvent("artical_link",
                        "like", "like", webUrl);
            } else {
                if (webUrl.favoriteCount <= 0) {
                    webUrl.favoriteCount = 1;
                }
                webUrl.favoriteCount -= 1;

                FavoriteUtils.removeLike(webUrl.id);
                RxBus.get().post(new ModelChangeEvent(webUrl));
                Statics.onActionEvent("artical_link",
                        "like", "unlike", webUrl);
            }
        }

        if (likeButton != null) {
            // setLikedAnim gets the state just applied: a Video that was unliked becomes liked and
            // animates to liked.
            likeButton.setLikedAnim(!isLiked);
        }
    }

    @Override
    public void onItemPosition(IModel item, int position) {
        // Sharing goes to Facebook through ShareHelper with the item and its list position.
        ShareHelper.shareToFacebook(getContext2(), item, position);
    }

    @Override
    public void onItemLongClick(final View view, final IModel item, final Object... obj) {
        AnalyticsUtils.trackGenius();
        // itemId stays null for item types other than the four handled below.
        String itemId = null;
        if (item instanceof Video) {
            Statics.onActionEvent("video", "genius", null, item);
            itemId = ((Video) item).id;
        } else if (item instanceof NoVideo) {
            Statics.onActionEvent("artical_link", "genius", null, item);
            itemId = ((NoVideo) item).id;
        } else if (item instanceof Edition) {
            Statics.onActionEvent("edition", "genius", null, item);
            itemId = ((Edition) item).id;
        } else if (item instanceof WebUrl) {
            Statics.onActionEvent("artical_link", "genius", null, item);
            itemId = ((WebUrl) item).id;
        }
        // x and y stay -1 when no view is given.
        int x = -1;
        int y = -1;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            x = location[0];
            // y is the view's bottom edge measured below the status bar: a view at window y 300
            // with height 200 and a 24 px status bar gives 300 + 200 - 24 = 476.
            y = location[1] + view.getHeight() - StatusBarUtils.getStatusBarHeight(getContext2());
        }

        if (!NetworkUtils.isConnected(getContext2())) {
            ToastUtils.showToast(R.string.error_no_network);
        } else {
            // The UrlFlagEvent is posted only when online, right before VideoRelatedActivity opens
            // with the item id and anchor point.
            RxBus.get().post(new UrlFlagEvent(itemId, true));
            VideoRelatedActivity.start(getContext2(), itemId, x, y);
        }
    }

    @Override
    public void onItemSelected(IModel item, Object... obj) {
        MoreDialog moreDialog = new MoreDialog(getContext2(), item);
        // This presenter is passed to the dialog as its comment listener.
        moreDialog.setCommentListener(this);
        moreDialog.show();
    }

    @Override
    public void onVideoClick(Video video, Object... obj) {
        // The holder may be null, in which case CommentFragment gets no thumbnail; otherwise the
        // holder's cover ImageView is passed.
        BaseFeedAdapter.PresenterViewHolder holder = view.createVideoRequest(video);
        ImageView thumb = holder != null ? (ImageView) holder.itemView.findViewById(R.id.cover) : null;
        long playPoint = -1;
        // playPoint stays -1 unless the page view's isRefreshing() is true; then it comes from
        // getPlayDuration with ENTER_COMMENT as the close reason.
        if (view.isRefreshing()) {
            playPoint = view.getPlayDuration(PlayerClient.CloseReason.ENTER_COMMENT);
        }
        // The page view is passed as the progress listener only if it implements
        // VideoProgressListener; otherwise null is passed.
        VideoProgressListener saveProgressListener = view instanceof VideoProgressListener ? (VideoProgressListener) view : null;
        CommentFragment.show(getHostActivity(), video, thumb, playPoint, saveProgressListener);
    }

    @Override
    public void onVideoLongClick(Video video, Object... obj) {
        long playPoint = -1;
        // Same rule as onVideoClick, but the close reason is ENTER_SEE_ALL.
        if (view.isRefreshing()) {
            playPoint = view.getPlayDuration(PlayerClient.CloseReason.ENTER_SEE_ALL);
        }

        // The video is handed over through the static SeeMoreActivity.currentVideo, so it has to
        // be set before start() launches the activity.
        SeeMoreActivity.currentVideo = video;
        SeeMoreActivity.start(getContext2(), playPoint);
    }

    /**
     * Subclass cleanup, called by onStop after the base subscriptions are released;
     * FollowersPresenter clears its own request subscriptions here.
     */
    protected abstract void releaseResources();

    protected void playVideoAt(Video video, int position) {
        // The default only logs; onItemBound sends playing clicks here, so in-list playback
        // depends on a subclass overriding this.
        LogUtil.logInfo("BaseListPresenter", "overridePlayVideo must be Override !");
    }

}
