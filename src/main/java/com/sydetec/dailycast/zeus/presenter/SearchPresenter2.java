/*
 * Runs a keyword search that returns user and video result cards in one response, shows the users
 * through the UserListPresenter and flattens the video cards into a single list of highlighted
 * models for the page view. showSearchResult issues the request, handleSearchResults splits the
 * cards by type, and toCardStream, cardToModels and postToModels turn each video card, including
 * daily posts, into zero or more models. The query and two page tokens are shared state:
 * videoPageToken drives paging and first-page checks, userPageToken is handed to the caster list,
 * and reload or hideLoading clear them.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.activity.CasterListActivity;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.DailyPostCard;
import com.sydetec.dailycast.zeus.model.DailyPostFooter;
import com.sydetec.dailycast.zeus.model.DailyPostHeader;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.SearchCardHeader;
import com.sydetec.dailycast.zeus.model.SearchResultCard;
import com.sydetec.dailycast.zeus.model.SearchResultItemCard;
import com.sydetec.dailycast.zeus.model.SearchType;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.SearchContract;
import com.sydetec.dailycast.zeus.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/***
 * 合并 User 与 Video 搜索结果。
 */
public class SearchPresenter2 extends BaseListPresenter implements SearchContract.UserListView {
    /**
     * Receives user results and the loading indicator calls; it is checked non-null in the
     * constructor.
     */
    private SearchContract.UserListPresenter view4;
    /**
     * Keyword of the current search; it is also written onto every shown model as its highlight
     * text and passed to the caster list.
     */
    private String query;
    /**
     * Keyword stored by showKeyword; it is only searched when refresh runs.
     */
    private String pendingKeyword;
    /**
     * Next-page token for video results; empty or null means the next response is the first page,
     * which controls the header and the empty-result message.
     */
    private String videoPageToken;
    /**
     * Next-page token for user results, updated from each user card and forwarded to the caster
     * list.
     */
    private String userPageToken;

    public SearchPresenter2(BaseContract.PageView view3, SearchContract.UserListPresenter view4) {
        super(view3);
        this.view4 = Preconditions.checkNotNull(view4);
    }

    @Override
    public void refresh() {
        // Searches the keyword stored by showKeyword rather than the current query, as a refresh;
        // the page tokens are left as they are.
        showSearchResult(pendingKeyword, true);
    }

    @Override
    public void onViewReady() {
        // The first load uses the current query without the refresh state; an empty query only
        // shows a toast.
        showSearchResult(this.query, false);
    }

    @Override
    public void loadData(boolean isAbleToClose) {
        //DO NOTHING
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void showKeyword(String keyword) {
        this.pendingKeyword = keyword;
    }

    @Override
    public void reload() {
        // Clearing both tokens before searching makes the new request start from the first page,
        // so the header and empty-message logic treat it as fresh.
        super.reload();
        this.videoPageToken = null;
        this.userPageToken = null;
        showSearchResult(this.query, true);
    }

    /**
     * primary entry of search, execute search api.
     */
    @Override
    public void showSearchResult(final String keyword, boolean refresh) {
        // An empty or null keyword stops here with a toast, so query and the page tokens keep
        // their old values.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("keyword is null");
        } else {
            // The indicator is hidden first and only re-shown on refresh, when load-more is also
            // disabled until a response says another page exists.
            view4.hideLoadingIndicator();
            if (refresh) {
                view4.showLoadingIndicator();
                setLoadMoreEnabled(false);
            }
            query = keyword;
            if (refresh) {
                setRefreshing(true);
            }
            // Sets the inherited loading flag; onCompleted and onError both clear it together with
            // the refresh state.
            loading = true;

            // A refresh asks for all types so user and video cards both come back; paging asks for
            // videos only, from videoPageToken, 20 per page.
            SearchType type = refresh ? SearchType.ALL : SearchType.VIDEO;
            DailyCastApi
                    .searchByType(keyword, type, videoPageToken, 20)
                    .subscribe(new Subscriber<ListResponse<SearchResultCard>>() {
                        @Override
                        public void onNext(ListResponse<SearchResultCard> response) {
                            // videoPageToken still holds the token used for this request here,
                            // since handleSearchResults only replaces it afterwards.
                            if (TextUtils.isEmpty(videoPageToken)) {
                                view4.showLoadingIndicator();
                            }
                            // A missing or empty response shows the empty message only on the
                            // first page; an empty later page leaves the list as it is.
                            if (response == null || response.items.isEmpty()) {
                                if (TextUtils.isEmpty(videoPageToken)) {
                                    setLoadMoreEnabled(false);
                                    showMessage(getContext2().getResources().
                                            getString(R.string.empty_search_result, keyword), true);
                                }
                            } else {
                                List<SearchResultCard> cards = response.items;
                                handleSearchResults(cards);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            loading = false;
                            setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            loading = false;
                            setRefreshing(false);
                            // Errors surface a message only for a first-page request; a failed
                            // later page keeps the items already shown.
                            if (TextUtils.isEmpty(videoPageToken)) {
                                view4.showLoadingIndicator();
                                setLoadMoreEnabled(false);
                                showMessageText(null);
                            }
                        }
                    });
        }
    }

    @Override
    public void showLoading() {
        // Opens the caster list, passing the current query, the user page token and the users
        // already loaded.
        List<User> users = view4.getUsers();
        CasterListActivity.startFromSearch(getContext2(), query, userPageToken, users);
    }

    @Override
    public void hideLoading() {
        query = null;
        videoPageToken = null;
        userPageToken = null;
    }

    /**
     * Sets each model's highlight text to the current query in place and returns the same list;
     * null passes through as null.
     */
    private <T extends IModel> List<T> highlightAll(List<T> models) {
        if (models == null) return null;
        for (T model : models) {
            model.highLightText = query;
        }
        return models;
    }

    private <T extends IModel> T highlight(T model) {
        if (model != null) {
            model.highLightText = query;
        }
        return model;
    }

    private void handleSearchResults(List<SearchResultCard> cards) {
        // If several cards share a type, the loop keeps the last one of each; cards of other types
        // are ignored.
        SearchResultCard videoCard = null;
        SearchResultCard userCard = null;
        for (SearchResultCard card : cards) {
            if (card.type == SearchType.USER) {
                userCard = card;
            } else if (card.type == SearchType.VIDEO) {
                videoCard = card;
            }
        }
        if (userCard != null) {
            // The token is stored even when the card has no users, and users are shown with
            // more-available set when the token is non-empty.
            userPageToken = userCard.nextPageToken;
            List<User> users = highlightAll(userCard.users);
            if (users != null && !users.isEmpty()) {
                view4.showUsers(users, !TextUtils.isEmpty(userPageToken));
            }
        }
        if (videoCard != null) {
            // The token used for this page is kept so the asynchronous list below can tell a first
            // page (empty token) from a later one after videoPageToken has moved on.
            final String previousToken = videoPageToken;
            videoPageToken = videoCard.nextPageToken;
            setLoadMoreEnabled(!TextUtils.isEmpty(videoPageToken));
            List<SearchResultItemCard> items = videoCard.videos;
            if (items != null && !items.isEmpty()) {
                Observable<IModel> stream = toCardStream(items);
                if (stream == null) {
                    showMessageText(null);
                } else {
                    stream
                            .map(new Func1<IModel, IModel>() {
                                @Override
                                public IModel call(IModel model) {
                                    return highlight(model);
                                }
                            })
                            .toList()
                            .subscribe(new Subscriber<List<IModel>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (TextUtils.isEmpty(previousToken)) {
                                        showMessageText(null);
                                    }
                                }

                                @Override
                                public void onNext(List<IModel> models) {
                                    onResults(models);
                                }

                                void onResults(List<IModel> models) {
                                    // Example: the first response arrives with videoPageToken
                                    // null, so previousToken is empty and a SearchCardHeader is
                                    // prepended; the next page was requested with token "abc", so
                                    // its models are shown without one.
                                    showResults(models, TextUtils.isEmpty(previousToken));
                                }
                            });
                }
            }
        }
    }

    /**
     * Inserts the header into the given list itself, then shows the items and re-syncs load-more
     * with the current video token.
     */
    private void showResults(List<IModel> models, boolean includeHeader) {
        if (includeHeader) {
            models.add(0, new SearchCardHeader());
        }
        showItems(models, false, false);
        setLoadMoreEnabled(!TextUtils.isEmpty(videoPageToken));
    }

    /**
     * Flattens every item card into its models, so one card can contribute none, one, or a whole
     * daily post block.
     */
    private Observable<IModel> toCardStream(List<SearchResultItemCard> items) {
        return (items == null | items.isEmpty())
                ? null
                : Observable
                .from(items)
                .filter(new Func1<SearchResultItemCard, Boolean>() {
                    @Override
                    public Boolean call(SearchResultItemCard card) {
                        return true;
                    }
                })
                .flatMap(new Func1<SearchResultItemCard, Observable<IModel>>() {
                    @Override
                    public Observable<IModel> call(SearchResultItemCard card) {
                        return cardToModels(card);
                    }
                });
    }

    /**
     * Each card type adds only its matching field, and only when that field is non-null; DAILYPOST
     * expands to the post's models, and any other type yields an empty stream.
     */
    private Observable<IModel> cardToModels(SearchResultItemCard card) {
        if (card == null) return null;
        List<IModel> models = new ArrayList<>();
        switch (card.type) {
            case VIDEO:
                if (card.video != null) models.add(card.video);
                break;
            case EVENT:
                if (card.event != null) models.add(card.event);
                break;
            case EDITION:
                if (card.edition != null) models.add(card.edition);
                break;
            case NO_VIDEO:
                if (card.noVideo != null) models.add(card.noVideo);
                break;
            case WEB_URL:
                if (card.webUrl != null) models.add(card.webUrl);
                break;
            case DAILYPOST:
                Observable<IModel> posts = postToModels(card.dailyPost);
                return posts != null ? posts : Observable.<IModel>empty();
            default:
                break;
        }
        return Observable.from(models);
    }

    /**
     * MORNING posts become a header, then each convertible card marked as a daily post, then a
     * footer; NIGHT posts become just the model of their first card, with no header or footer. Any
     * other post type, and a MORNING post without cards, returns null, which cardToModels turns
     * into an empty stream.
     */
    private Observable<IModel> postToModels(DailyPost post) {
        if (post == null) return null;
        switch (post.postType) {
            case MORNING:
                List<DailyPostCard> cardList = post.items;
                if (cardList == null || cardList.isEmpty()) return null;
                final IModel header = createHeader(post);
                final IModel footer = createFooter(post);
                // Example: a MORNING post with three cards, one of an unhandled type, maps that
                // card to null and filters it out, giving header, two models, footer.
                return Observable
                        .from(cardList)
                        .map(new Func1<DailyPostCard, IModel>() {
                            @Override
                            public IModel call(DailyPostCard card) {
                                return postCardToModel(card);
                            }
                        })
                        .filter(new Func1<IModel, Boolean>() {
                            @Override
                            public Boolean call(IModel model) {
                                return model != null;
                            }
                        })
                        .map(new Func1<IModel, IModel>() {
                            @Override
                            public IModel call(IModel model) {
                                model.isDailyPost = true;
                                return model;
                            }
                        })
                        .toList()
                        .flatMap(new Func1<List<IModel>, Observable<IModel>>() {
                            @Override
                            public Observable<IModel> call(List<IModel> models) {
                                models.add(0, header);
                                models.add(footer);
                                return Observable.from(models);
                            }
                        });
            case NIGHT:
                return Observable
                        .just(post)
                        .map(new Func1<DailyPost, DailyPostCard>() {
                            @Override
                            public DailyPostCard call(DailyPost post) {
                                List<DailyPostCard> items;
                                // Empty or missing items give null here, which the filter below
                                // drops, so the stream then completes with nothing.
                                return (post != null && (items = post.items) != null && !items.isEmpty()) ? items.get(0) : null;
                            }
                        })
                        .map(new Func1<DailyPostCard, IModel>() {
                            @Override
                            public IModel call(DailyPostCard card) {
                                return postCardToModel(card);
                            }
                        })
                        .filter(new Func1<IModel, Boolean>() {
                            @Override
                            public Boolean call(IModel model) {
                                return model != null;
                            }
                        });
        }
        return null;
    }

    /**
     * Returns the card's field for its type, or null for other types; only the VIDEO case also
     * sets isDailyPost itself, and CASTERLIST is accepted here though cardToModels has no such
     * case.
     */
    private IModel postCardToModel(DailyPostCard card) {
        if (card == null) return null;
        IModel result = null;
        switch (card.type) {
            case VIDEO:
                result = card.video;
                card.video.isDailyPost = true;
                break;
            case EVENT:
                result = card.event;
                break;
            case EDITION:
                result = card.edition;
                break;
            case NO_VIDEO:
                result = card.noVideo;
                break;
            case WEB_URL:
                result = card.webUrl;
                break;
            case CASTERLIST:
                result = card.casters;
                break;
            default:
                break;
        }
        return result;
    }

    private IModel createHeader(DailyPost post) {
        return new DailyPostHeader(post.title, post.notice, post.date);
    }

    private IModel createFooter(DailyPost post) {
        return new DailyPostFooter();
    }
}
