/*
 * Loads a profile's feed page by page and shows it in a list, while profile-level actions such as
 * edit, followers, following and refresh go to the ProfileContract.ProfilePresenter, which the
 * constructor hands this object through setPresenter. loadData requests cards for the profile name
 * with the stored nextPageToken. The first page, which has no previous token, also binds the
 * caster and related users and replaces the list; later pages append. Cards are filtered to drop
 * EVENT and DAILYPOST types, mapped to their models, grouped under date headers and passed to the
 * base showItems. The request subscription lives in its own CompositeSubscription, which
 * releaseResources clears when the base onStop runs.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.activity.FollowerActivity;
import com.sydetec.dailycast.zeus.activity.FollowingActivity;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.model.DailyPostHeader;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.FeedType;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.ProfileContract;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;

public class FollowersPresenter extends BaseListPresenter implements ProfileContract.ProfileView {

    /**
     * Same page view the base class holds, kept here to call hideEmptyView directly.
     */
    BaseContract.PageView view5;
    ProfileContract.ProfilePresenter followersView;
    /**
     * Null or empty means the next request fetches the first page; each accepted response replaces
     * it.
     */
    private String nextPageToken;
    /**
     * Sent as the page size with every request.
     */
    private String pageSize = "20";
    private AtomicBoolean loaded = new AtomicBoolean(false);
    private rx.subscriptions.CompositeSubscription subscriptions2;

    public FollowersPresenter(BaseContract.PageView pageView, ProfileContract.ProfilePresenter followersView) {
        super(pageView);
        this.view5 = pageView;
        this.followersView = Preconditions.checkNotNull(followersView, "mvpView must not be null");
        this.subscriptions2 = new rx.subscriptions.CompositeSubscription();

        // Registers this presenter with the profile side so it can call back into the list actions
        // here.
        this.followersView.setPresenter(FollowersPresenter.this);
    }

    @Override
    public void onViewReady() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        // Skips the refresh while a request is running; only the profile is refreshed, not the
        // card list.
        if (!loading) {
            followersView.refreshProfile();
        }
    }

    @Override
    public void onUserClick(View view, User item, Object... obj) {
        // Clicks on the user whose id equals the shown profile's name are ignored, so the current
        // profile is not reopened; item.id must be non-null for non-null items.
        if (item == null || !item.id.equals(followersView.getProfileName())) {
            super.onUserClick(view, item, obj);
        }
    }

    @Override
    public void onEditClick() {
        followersView.showEditor();
    }

    @Override
    public void onViewClick(View view) {
        // The clicked view must be a TextView; lifting the limit to Integer.MAX_VALUE lines shows
        // its full text.
        TextView textView = (TextView) view;
        textView.setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    public void onFollowersClick() {
        FollowerActivity.start(getContext2(), followersView.getProfileName());
    }

    @Override
    public void onFollowingClick() {
        // Uses the loaded profile user when there is one and falls back to the profile name when
        // getProfileUser returns null.
        if (followersView.getProfileUser() != null) {
            FollowingActivity.start(getContext2(), followersView.getProfileUser());
        } else {
            FollowingActivity.start(getContext2(), followersView.getProfileName());
        }
    }

    @Override
    public void refresh() {
        loadData(true);
    }

    @Override
    public void loadData(boolean allowCached) {
        // Offline with isRefreshing() true (which reads followersView.isFollowed()) only stops the
        // indicator and hides the empty view; in every other case a request is made.
        if (!NetworkUtils.isConnected(getContext2()) && isRefreshing()) {
            setRefreshing(false);
            view5.hideEmptyView();
        } else {
            // refresh and reload pass true and turn on the indicator; onViewReady passes false and
            // loads without it.
            if (allowCached) {
                setRefreshing(true);
            }

            // Cleared only in onCompleted. onRefresh reads it.
            loading = true;
            // The request runs on the io scheduler and results arrive on the main thread, since
            // the callbacks update views.
            subscriptions2.add(DailyCastApi
                    .getFeedCardsByCategory(followersView.getProfileName(), nextPageToken, pageSize)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<ListResponse<FeedCard>>() {
                        @Override
                        public void onCompleted() {
                            loading  = false;
                            loaded.set(true);
                            setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors also clear loading, so a failed request does not block
                            // onRefresh; nextPageToken is unchanged, so the same page is requested
                            // again on the next load.
                            loading = false;
                            setRefreshing(false);
                            view5.hideEmptyView();
                        }

                        @Override
                        public void onNext(ListResponse<FeedCard> response) {
                            // A response without items is dropped, and so is a first-page response
                            // (empty token) without a caster, leaving the token and the list as
                            // they were.
                            if (response == null || response.items == null || (response.caster == null && TextUtils.isEmpty(nextPageToken))) {
                                return;
                            }

                            // The old token is kept to tell the first page from later ones after
                            // the field is overwritten.
                            final String prevToken = nextPageToken;
                            FollowersPresenter.this.nextPageToken = response.nextPageToken;
                            // An empty next token ends paging by turning off load more.
                            if (TextUtils.isEmpty(FollowersPresenter.this.nextPageToken)) {
                                setLoadMoreEnabled(false);
                            } else {
                                setLoadMoreEnabled(true);
                            }

                            // Only the first page binds the profile user and its related users.
                            if (TextUtils.isEmpty(prevToken)) {
                                followersView.bindUser(response.caster);
                                showRelatedUsers(response.related);
                            }

                            List<FeedCard> cards = response.items;
                            boolean isRefreshing = isRefreshing();
                            // The first page replaces the list and later pages append; backToTop
                            // is the inverse of isRefreshing().
                            boolean resetList = TextUtils.isEmpty(prevToken);
                            showFeedCards(cards, !isRefreshing, resetList);
                        }
                    }));
        }
    }

    @Override
    public void reload() {
        // Order matters: the page view is refreshed, the token is reset to null so the request
        // starts from the first page, then loading begins with the indicator on.
        super.reload();
        this.nextPageToken = null;
        loadData(true);
    }

    @Override
    protected void releaseResources() {
        // clear() unsubscribes pending requests but leaves the container usable for later loads.
        subscriptions2.clear();
    }

    private boolean isRefreshing() {
        // Reads followersView.isFollowed(); loadData and onNext use the result as the refreshing
        // state.
        return followersView.isFollowed();
    }

    private void showRelatedUsers(List<User> caster) {
        // Copied into a List<IModel> because a List<User> cannot be passed where a List<IModel> is
        // expected.
        List<IModel> relatedUsers = new ArrayList<>();
        for (IModel user : caster) {
            relatedUsers.add(user);
        }
        followersView.showProfileItems(relatedUsers);
    }

    private void showFeedCards(List<FeedCard> cards, boolean backToTop, final boolean resetDataSet) {
        // An empty page adds nothing to the list; with backToTop true it calls
        // followersView.follow().
        if (cards.isEmpty()) {
            if (backToTop) {
                followersView.follow();
            }
        } else {
            // No schedulers are set on this chain, so it runs on the calling thread and showItems
            // is called before showFeedCards returns.
            Observable.from(cards).filter(new rx.functions.Func1() {
                @Override
                public Object call(Object o) {
                    return isDisplayable((FeedCard) o);
                }

                public Boolean isDisplayable(FeedCard feedCard) {
                    // EVENT and DAILYPOST cards are never shown in this list.
                    if (feedCard.type == FeedType.EVENT || feedCard.type == FeedType.DAILYPOST) {
                        return false;
                    }

                    return true;
                }
            }).map(new rx.functions.Func1() {
                @Override
                public Object call(Object o) {
                    return toModel((FeedCard) o);
                }

                public IModel toModel(FeedCard feedCard) {
                    return FollowersPresenter.this.toModel(feedCard);
                }
            }).toList().subscribe(new rx.functions.Action1() {
                @Override
                public void call(Object o) {
                    onItems((List<IModel>) o);
                }

                public void onItems(List<IModel> feedItems) {
                    // Headers are added after filtering and mapping, so they reflect only the
                    // cards that are shown.
                    feedItems = insertDateHeaders(feedItems);

                    showItems(feedItems, false, resetDataSet);
                }
            });
        }
    }

    // Puts a date header before the first item and wherever the publish time changes
    private List<IModel> insertDateHeaders(List<IModel> items) {
        // An empty list is returned as it is, without a header.
        if (items.isEmpty()) {
            return items;
        }
        // Headers mark changes between neighbours only: times [100, 100, 200] give [H100, a, b,
        // H200, c], while [100, 200, 100] gives three headers because equal times that are not
        // adjacent are not merged.
        long prevTime = getPublishedAt(items.get(0));
        List<IModel> modelDate = new ArrayList<>();
        modelDate.add(createDateHeader(prevTime));
        for (IModel model : items) {
            if (prevTime != getPublishedAt(model)) {
                prevTime = getPublishedAt(model);
                modelDate.add(createDateHeader(prevTime));
            }
            modelDate.add(model);
        }

        return modelDate;
    }

    private long getPublishedAt(IModel video) {
        // Video, NoVideo and WebUrl read publishedAt and Edition reads publishAt; any model that
        // is not one of the first three is cast to WebUrl.
        return video instanceof Video ? ((Video) video).publishedAt :
                video instanceof NoVideo ? ((NoVideo) video).publishedAt :
                        video instanceof Edition ? ((Edition) video).publishAt :
                                ((WebUrl) video).publishedAt;
    }

    private IModel toModel(FeedCard feedCard) {
        IModel model = null;
        if (feedCard != null) {
            // A card type without a case, such as DAILYPOST, maps to null, and so does a null
            // card.
            switch (feedCard.type) {
                case VIDEO:
                    model = feedCard.video;
                    break;
                case EVENT:
                    model = feedCard.event;
                    break;
                case EDITION:
                    model = feedCard.edition;
                    break;
                case NO_VIDEO:
                    model = feedCard.noVideo;
                    break;
                case WEB_URL:
                    model = feedCard.webUrl;
                    break;
            }
        }

        return model;
    }

    private IModel createDateHeader(long time) {
        // The header is built from the time alone.
        return new DailyPostHeader("", "", time);
    }
}
