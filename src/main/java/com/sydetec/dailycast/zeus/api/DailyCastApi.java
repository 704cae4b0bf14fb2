package com.sydetec.dailycast.zeus.api;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.Activity;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.model.Category;
import com.sydetec.dailycast.zeus.model.ChoiceRelatedCard;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.Exclusive;
import com.sydetec.dailycast.zeus.model.ExploreCard;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.FeedTag;
import com.sydetec.dailycast.zeus.model.FeedTagTabCard;
import com.sydetec.dailycast.zeus.model.HotKeyword;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.SearchResultCard;
import com.sydetec.dailycast.zeus.model.SearchType;
import com.sydetec.dailycast.zeus.model.TaboolaResponse;
import com.sydetec.dailycast.zeus.model.Upgrade;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.utils.UDIDUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Static facade over the DailyCastApi2 service held by the Application. Each call is subscribed on
 * the io scheduler and observed on the main thread, so callers chain their own operators and
 * subscribers straight onto the result. Like every Observable, the request is sent only when
 * subscribed; reportComment is the one call that subscribes by itself.
 *
 * Names follow the callers, not always the endpoints.
 * Calls about "me" take the stored user's id; logged out it is null, and Retrofit then fails the
 * request (a null path value) through onError instead of sending it.
 */
public class DailyCastApi {
    /** Page size of the calls whose callers give none. */
    private static final int PAGE_SIZE = 20;

    private static final String TABOOLA_API_KEY = "YOUR_TABOOLA_API_KEY";
    private static TaboolaApi taboolaApi;

    private static DailyCastApi2 api() {
        return DailyCastApplication.registerWindowHooks().getApiService();
    }

    private static <T> Observable<T> schedule(Observable<T> source) {
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static String myId() {
        User user = AccountManager.getUser();
        return user != null ? user.id : null;
    }

    private static JsonObject idsBody(List<String> ids) {
        JsonObject body = new JsonObject();
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(id);
        }
        body.add("ids", array);
        return body;
    }

    private static JsonObject userBody(String key, String userId) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", myId());
        body.addProperty(key, userId);
        return body;
    }

    // ============================= Feeds =================================

    /** The For You feed: GET feeds. */
    public static Observable<ListResponse<FeedCard>> getFeedCardsPage(String pageToken, String num, boolean isClick) {
        return schedule(api().fetchFeeds(pageToken, num, isClick));
    }

    /** The cards related to one video: GET videos/{id}/related. */
    public static Observable<ListResponse<FeedCard>> getFeedCardsPage(String videoId, String pageToken, String count) {
        return schedule(api().fetchRelatedVideos(videoId, pageToken, count));
    }

    /** The first page of the feed (ExploreActivity keeps its first card). */
    public static Observable<ListResponse<FeedCard>> getHomeFeed() {
        return schedule(api().fetchFeeds(null, "1", false));
    }

    /** Video cards related to a video (the next one to play): GET videos/only/video/{id}/related. */
    public static Observable<ListResponse<FeedCard>> getLatestFeed(String videoId) {
        return schedule(api().fetchOnlyVideoRelated(videoId, null, 1));
    }

    /** The cards of one exclusive: GET exclusive/{id}. */
    public static Observable<ListResponse<FeedCard>> getFeedPage(String exclusiveId, String pageToken, int count) {
        return schedule(api().fetchExclusiveDetail(exclusiveId, pageToken, count));
    }

    /** The videos of a category and an optional sub-category (null for all of them). */
    public static Observable<ListResponse<FeedCard>> getFeedCardsFiltered(String pageToken, String count, String categoryCode, CharSequence subCategoryCode) {
        return schedule(api().fetchCategoryVideos(categoryCode, pageToken, count, categoryCode,
                subCategoryCode != null ? subCategoryCode.toString() : null));
    }

    /** A caster's page (cards plus the caster and related casters): GET caster/{id}. */
    public static Observable<ListResponse<FeedCard>> getFeedCardsByCategory(String casterId, String pageToken, String count) {
        return schedule(api().fetchCasterVideos(casterId, pageToken, count));
    }

    /** A user's posts: GET caster/{id}/post/list. */
    public static Observable<ListResponse<FeedCard>> getUserFeed(String userId, String pageToken, String count) {
        return schedule(api().fetchCasterPosts(userId, pageToken, count));
    }

    /** A user's liked items: GET users/{id}/favorite/videos. */
    public static Observable<ListResponse<FeedCard>> getFeedByCategory(String userId, String pageToken, String count) {
        return schedule(api().fetchFavoriteVideos(userId, pageToken, count));
    }

    public static Observable<ListResponse<FeedTag>> getFeedTags() {
        return schedule(api().fetchFeedTags());
    }

    public static Observable<ListResponse<FeedTagTabCard>> getFeedTagTabs(String name, String pageToken) {
        return schedule(api().fetchFeedTagCards(name, pageToken, PAGE_SIZE));
    }

    public static Observable<ListResponse<ExploreCard>> getExploreCards() {
        return schedule(api().fetchExploreLayout(null));
    }

    public static Observable<ListResponse<Category>> getCategories(String categoryCode) {
        return schedule(api().fetchCategory(categoryCode));
    }

    public static Observable<ListResponse<DailyPost>> getDailyPosts(String pageToken, String count) {
        return schedule(api().fetchDailyPosts(pageToken, count));
    }

    public static Observable<ListResponse<Exclusive>> getExclusives(String pageToken, int count) {
        return schedule(api().fetchExclusiveList(pageToken, count));
    }

    // ============================= Editions, news, web pages =================================

    public static Observable<ListResponse<Edition>> getEditions(String pageToken, String count) {
        return schedule(api().fetchEditions(pageToken, count));
    }

    public static Observable<ListResponse<EditionItem>> getEditionItems(String editionId) {
        return schedule(api().fetchEditionItems(editionId));
    }

    /** A no-video article: GET novideo/{id}. */
    public static Observable<ListResponse<EditionItem>> getEditionDetails(String noVideoId) {
        return schedule(api().fetchNovideo(noVideoId));
    }

    /** The article of a video: GET videos/{id}/content. */
    public static Observable<ListResponse<EditionItem>> getEditionArticles(String videoId) {
        return schedule(api().fetchVideoContent(videoId));
    }

    /** One news item by id: GET news/{id}. */
    public static Observable<ListResponse<EditionItem>> getEditionItemsPage(String newsId) {
        return schedule(api().fetchNews(newsId));
    }

    /** The news after a recommended one, by its next-page token: GET news/next. */
    public static Observable<ListResponse<EditionItem>> getEditionItemsAll(String pageToken) {
        return schedule(api().fetchNewsNext(pageToken));
    }

    public static Observable<ListResponse<ChoiceRelatedCard>> getRelatedChoices(String id, String pageToken) {
        return schedule(api().fetchRelatedChoices(id, pageToken, PAGE_SIZE));
    }

    public static Observable<WebUrl> getWebUrl(String id) {
        return schedule(api().fetchWebUrl(id));
    }

    /**
     * One Taboola recommendation for an article. The service is built once and kept.
     */
    public static Observable<TaboolaResponse> getTaboolaMix(String sourceId, String sourceUrl, String sourceType, String session) {
        if (taboolaApi == null) {
            taboolaApi = TaboolaApi.ServiceFactory.createService();
        }
        return schedule(taboolaApi.getRecommendations("mobile", sourceType, "mix", sourceId, sourceUrl,
                true, "Below Article Thumbnails", 1, session,
                UDIDUtils.getUdid(DailyCastApplication.getAppContext()), TABOOLA_API_KEY, 640, 360));
    }

    // ============================= Search =================================

    public static Observable<ListResponse<SearchResultCard>> searchByType(String keyword, SearchType type, String pageToken, int count) {
        return schedule(api().searchResults(keyword, type.name(), pageToken, count));
    }

    public static Observable<ListResponse<HotKeyword>> getHotKeywords() {
        return schedule(api().fetchHotKeywords());
    }

    // ============================= Users =================================

    public static Observable<Video> fetchVideo(String videoId) {
        return schedule(api().fetchVideo(videoId));
    }

    public static Observable<User> getUser(String userId) {
        return schedule(api().fetchUser(userId));
    }

    /** The users a user follows, as one USER card. */
    public static Observable<ListResponse<SearchResultCard>> searchUsers(String userId, String pageToken, String count) {
        return schedule(api().fetchFollowingUsers(userId, SearchType.USER.name(), pageToken, count));
    }

    /** What I follow: a USER card on the first page, then the VIDEO cards of those users. */
    public static Observable<ListResponse<SearchResultCard>> searchVideos(String pageToken, String count) {
        return schedule(api().fetchFollowingUserList(myId(), SearchType.ALL.name(), pageToken, count));
    }

    /** A user's followers. */
    public static Observable<ListResponse<User>> getFollowers(String userId, String pageToken, String count) {
        return schedule(api().fetchFollowedUsers(userId, pageToken, count));
    }

    /** The list of casters to follow. */
    public static Observable<ListResponse<User>> getFollowing(String pageToken, String count) {
        return schedule(api().fetchCasterList(pageToken, count));
    }

    /** Follows a user. */
    public static Observable<Void> followUser(String userId) {
        return schedule(api().followUser(myId(), userBody("followingId", userId)));
    }

    /** Unfollows a user. */
    public static Observable<Void> unfollowUser(String userId) {
        return schedule(api().unfollowUser(myId(), userBody("followingId", userId)));
    }

    /** My activities (follows, replies, likes ...). */
    public static Observable<ListResponse<Activity>> getActivities(String pageToken, int count) {
        return schedule(api().fetchUserActivities(myId(), pageToken, count));
    }

    /** Likes items by id. */
    public static Observable<Void> addToList(String userId, List<String> ids) {
        return schedule(api().favoriteVideo(userId, idsBody(ids)));
    }

    /** Removes liked items by id. */
    public static Observable<Void> removeFromList(String userId, List<String> ids) {
        return schedule(api().unfavoriteVideo(userId, idsBody(ids)));
    }

    /** The name; a non-2xx reply (e.g. Error-Code E200009, name taken) arrives as a value. */
    public static Observable<Response<Void>> updateUserField(String userId, String name) {
        return schedule(api().updateUsername(userId, JsonBodies.usernameBody(userId, name)));
    }

    public static Observable<Void> updateUserSlogan(String userId, String slogan) {
        return schedule(api().updateDescription(userId, JsonBodies.descriptionBody(userId, slogan)));
    }

    /** Region and city. */
    public static Observable<Void> updateSettings(String userId, String region, String city) {
        return schedule(api().updateRegion(userId, JsonBodies.regionBody(userId, region, city)));
    }

    /** The gender, as the enum's name. */
    public static Observable<Void> updateUserAvatar(String userId, String gender) {
        return schedule(api().updateGender(userId, JsonBodies.genderBody(userId, gender)));
    }

    /**
     * The avatar, sent as a base64 JPEG; the server answers with the stored Image. The bitmap is
     * compressed on the io scheduler.
     */
    public static Observable<Image> uploadImage(final String userId, final Bitmap bitmap) {
        return schedule(Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
        }).flatMap(new Func1<String, Observable<Image>>() {
            @Override
            public Observable<Image> call(String avatar) {
                return api().uploadAvatar(userId, JsonBodies.avatarBody(userId, avatar));
            }
        }));
    }

    // ============================= Comments =================================

    public static Observable<ListResponse<Comment>> getComments(String videoId, String pageToken, int count) {
        return schedule(api().fetchVideoComments(videoId, pageToken, count));
    }

    public static Observable<ListResponse<Comment>> getCommentsPage(String indexId, String commentId, String pageToken, int count) {
        return schedule(api().fetchCommentReplies(indexId, commentId, pageToken, count));
    }

    public static Observable<Comment> postComment(String videoId, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        return schedule(api().postVideoComment(videoId, body));
    }

    /** A reply; toUserId is the user answered inside a thread, or null for the comment's author. */
    public static Observable<Comment> replyComment(String indexId, String parentId, String toUserId, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        body.addProperty("toUserId", toUserId);
        return schedule(api().postCommentReply(indexId, parentId, body));
    }

    /** Likes a comment (POST .../up). */
    public static Observable<Void> likeComment(String indexId, String commentId) {
        return schedule(api().likeComment(indexId, commentId, userBody("commentId", commentId)));
    }

    /** Takes a like back (POST .../unup). */
    public static Observable<Void> unlikeComment(String indexId, String commentId) {
        return schedule(api().dislikeComment(indexId, commentId, userBody("commentId", commentId)));
    }

    /** Deletes my comment. */
    public static Observable<Void> deleteComment(String indexId, String commentId) {
        return schedule(api().deleteComment(indexId, commentId, userBody("commentId", commentId)));
    }

    /**
     * Reports a comment with a reason code (1003 unwanted, 1004 harassment, 1005 pornography).
     * Sent at once; the result is ignored.
     */
    public static void reportComment(String indexId, String commentId, int type) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        schedule(api().reportComment(indexId, commentId, body)).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Void aVoid) {
            }
        });
    }

    /** Reports a video (or another item) with a reason type. */
    public static Observable<Void> reportVideo(String id, String type) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        return schedule(api().reportVideo(id, body));
    }

    // ============================= App =================================

    public static Observable<Map<String, String>> getConfig() {
        return schedule(api().fetchConfig());
    }

    public static Observable<Upgrade> getUpgradeInfo() {
        return schedule(api().fetchUpgrade());
    }

    /** House ads; count may be empty for the server's default. */
    public static Observable<ListResponse<Ad>> getAds(String pageToken, String count) {
        return schedule(api().fetchAds(pageToken, count));
    }
}
