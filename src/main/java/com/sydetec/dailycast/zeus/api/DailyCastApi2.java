/*
 * Describes the server's REST endpoints as a Retrofit interface. Its nested factory builds the
 * HTTP client behind it. Every request goes through one interceptor, which appends a shared set of
 * device, app and account query parameters to whatever the endpoint method already put in the URL.
 * Responses are decoded by ResponseConverterFactory and delivered as rx Observables. Callers get
 * the interface from ApiFactory.createApi and then call the endpoint methods on it.
 */
package com.sydetec.dailycast.zeus.api;

import android.content.Context;

import com.google.gson.JsonObject;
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
import com.sydetec.dailycast.zeus.model.OperationReport;
import com.sydetec.dailycast.zeus.model.SearchResultCard;
import com.sydetec.dailycast.zeus.model.Upgrade;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.utils.SystemUtils;
import com.sydetec.dailycast.zeus.utils.UDIDUtils;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.ApiUrls;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * With the RxJava call adapter, nothing is sent when one of these methods is called. The HTTP
 * request runs when the returned Observable is subscribed, and again for each further
 * subscription.
 */
public interface DailyCastApi2 {

    class ApiFactory {
        /**
         * Each call builds a new OkHttpClient and Retrofit instance, so separate results do not
         * share a connection pool. The Context is captured by the interceptor and reused for every
         * request.
         */
        public static DailyCastApi2 createApi(final Context context) {

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            // The limits are 5,000 ms to connect and 10,000 ms between reads. Writing the request
            // body may take up to 50,000 ms.
            okHttpClientBuilder.connectTimeout(5 * 1000, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.writeTimeout(50 * 1000, TimeUnit.MILLISECONDS);

            // This is added with addInterceptor, so it runs once per call before any network work,
            // and the common parameters are attached to every request this client sends.
            okHttpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // newBuilder copies the URL including its existing query, so the common
                    // parameters are appended after the endpoint's own @Query values. If a name is
                    // already present it appears twice, because addQueryParameter adds rather than
                    // replaces.
                    HttpUrl.Builder builder = request.url().newBuilder();

                    // add common params to origin url
                    Map<String, String> params = getCommonParams(context);
                    // getCommonParams runs again for each request, so login state, network type
                    // and time zone reflect the moment of sending. Because the map is a HashMap,
                    // the order of the appended parameters is not fixed.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.addQueryParameter(entry.getKey(), entry.getValue());
                    }

                    // request.newBuilder keeps the method, headers and body, and only the URL is
                    // replaced by the one with the extra parameters.
                    return chain.proceed(request.newBuilder().url(builder.build()).build());
                }
            });

            // Retrofit requires the base URL to end in a slash, so that relative paths such as
            // "feeds" or "users/{user_id}" resolve beneath it.
            return new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(ResponseConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClientBuilder.build())
                    .build()
                    .create(DailyCastApi2.class);
        }

        public static String getBaseUrl() {
            return ApiUrls.getApiBaseUrl();
        }

        /**
         * Returns a new map on every call, with each value stored as a string because all of them
         * become query parameters.
         */
        public static Map<String, String> getCommonParams(Context context) {
            Map<String, String> params = new HashMap<>();
            // The integer version code is sent as decimal text; for example, version code 42
            // becomes vc=42.
            params.put("vc", Integer.toString(SystemUtils.getVersionCode(context)));
            params.put("vn", SystemUtils.getVersionName(context));
            params.put("udid", UDIDUtils.getUdid(context));
            params.put("lc", SystemUtils.getChannel(context, "com.lifelyus.android.GOOGLE"));
            // The zone ID is the region form, for example "Asia/Tokyo", not an offset.
            params.put("tz", TimeZone.getDefault().getID());
            // getDisplayName gives a human-readable name such as "English (United States)". The
            // space and parentheses are percent-encoded when the parameter is added.
            params.put("locale", Locale.getDefault().getDisplayName());
            params.put("sdk", Integer.toString(SystemUtils.getSdkVersion()));
            params.put("from", context.getPackageName());
            params.put("nw", NetworkUtils.getNetworkType(context));
            params.put("dm", SystemUtils.getDeviceModel());
            params.put("idfa", SystemUtils.getAdvertisingId(context));
            // String.valueOf(false) always yields the literal "false", so this parameter never
            // varies.
            params.put("isDebug", String.valueOf(false));
            params.put("op", SystemUtils.getOperator(context));
            // The value is "a" when ConfigPrefs.isAbTest() is true and "b" otherwise.
            params.put("ab_test", ConfigPrefs.isAbTest() ? "a" : "b");

            // uid is added only while logged in, so anonymous requests carry no uid parameter at
            // all.
            if (AccountManager.isLoggedIn()) {
                params.put("uid", AccountManager.getUser().id);
            }

            return params;
        }
    }

    // ============================= Feeds Api Start =================================

    @GET("feeds")
    Observable<ListResponse<FeedCard>> fetchFeeds(
            @Query("page_token") String pageToken,
            @Query("num") String count,
            @Query("isClick") boolean isClick);

    // ============================= Feeds Api End =================================

    @GET("users/{user_id}")
    Observable<User> fetchUser(@Path("user_id") String userId);

    @GET("caster/{user_id}")
    Observable<ListResponse<FeedCard>> fetchCasterVideos(
            @Path("user_id") String userId,
            @Query("page_token") String pageToken,
            @Query("count") String count);

    @GET("caster/{user_id}/post/list")
    Observable<ListResponse<FeedCard>> fetchCasterPosts(
            @Path("user_id") String userId,
            @Query("page_token") String pageToken,
            @Query("count") String count);

    /**
     * type is passed through as given, and it is omitted when null.
     */
    @GET("users/{user_id}/following/users")
    Observable<ListResponse<SearchResultCard>> fetchFollowingUsers(
            @Path("user_id") String userId,
            @Query("type") String type,
            @Query("page_token") String pageToken,
            @Query("count") String count);

    @GET("users/{user_id}/followed/users")
    Observable<ListResponse<User>> fetchFollowedUsers(
            @Path("user_id") String userId,
            @Query("page_token") String pageToken,
            @Query("count") String count);

    /**
     * count is an int here, so it is always sent, for example count=20, unlike the String counts
     * elsewhere, which drop out when null.
     */
    @GET("users/{user_id}/activities")
    Observable<ListResponse<Activity>> fetchUserActivities(
            @Path("user_id") String userId,
            @Query("page_token") String pageToken,
            @Query("count") int count);

    /**
     * This uses the same path and the same query names as fetchFollowingUsers, so the same
     * arguments produce the same URL.
     */
    @GET("users/{user_id}/following/users")
    Observable<ListResponse<SearchResultCard>> fetchFollowingUserList(
            @Path("user_id") String userId,
            @Query("type") String type,
            @Query("page_token") String pageToken,
            @Query("count") String count);

    /**
     * Lists casters by page, with no user in the path.
     */
    @GET("caster/list")
    Observable<ListResponse<User>> fetchCasterList(
            @Query("page_token") String pageToken,
            @Query("count") String count);

    @HTTP(method = "DELETE", path = "users/{user_id}/following/users", hasBody = true)
    Observable<Void> unfollowUser(@Path("user_id") String userId,
                                  @Body JsonObject body);

    /**
     * An Observable<Void> ignores the response body and just completes on success. A non-2xx
     * status arrives as an HttpException through onError.
     */
    @POST("users/{user_id}/following/users")
    Observable<Void> followUser(@Path("user_id") String userId,
                                @Body JsonObject body);

    // ============================= Video Api Start =================================
    @GET("videos/{video_id}")
    Observable<Video> fetchVideo(@Path("video_id") String videoId);

    /**
     * The report content is whatever JsonObject the caller builds, and it is sent as the POST
     * body.
     */
    @POST("videos/{video_id}/report")
    Observable<Void> reportVideo(@Path("video_id") String videoId,
                                @Body JsonObject report);

    /**
     * This returns EditionItem lists, the same element type as edition, news and novideo content.
     */
    @GET("videos/{video_id}/content")
    Observable<ListResponse<EditionItem>> fetchVideoContent(
            @Path("video_id") String videoId);

    /**
     * count is a String here, while the two related variants below take an int.
     */
    @GET("videos/{video_id}/related")
    Observable<ListResponse<FeedCard>> fetchRelatedVideos(
            @Path("video_id")String videoId,
            @Query("page_token") String pageToken,
            @Query("count") String count);

    /**
     * This hits a separate path from fetchRelatedVideos, with the video id nested after
     * "only/video".
     */
    @GET("videos/only/video/{video_id}/related")
    Observable<ListResponse<FeedCard>> fetchOnlyVideoRelated(
            @Path("video_id")String videoId,
            @Query("page_token") String pageToken,
            @Query("count") int count);

    @GET("videos/except/video/{id}/related")
    Observable<ListResponse<ChoiceRelatedCard>> fetchRelatedChoices(
            @Path ("id")String videoId,
            @Query("page_token") String pageToken,
            @Query("count") int count);

    /**
     * Comments are paged with page_token and an int count that is always sent.
     */
    @GET("videos/{video_id}/comments")
    Observable<ListResponse<Comment>> fetchVideoComments(
            @Path("video_id")String videoId,
            @Query("page_token") String pageToken,
            @Query("count") int count);

    /**
     * The server's reply is decoded as the newly created Comment.
     */
    @POST("videos/{video_id}/comments")
    Observable<Comment> postVideoComment(
            @Path("video_id")String videoId,
            @Body JsonObject body);

    // ============================= Video Api End =================================

    // ============================= Login Api Start =================================
    @POST("login")
    Observable<User> login(@Body JsonObject body);

    /**
     * The avatar body goes to the server, and the response is decoded into an Image.
     */
    @POST("users/{user_id}/avatar")
    Observable<Image> uploadAvatar(
            @Path("user_id") String userId,
            @Body JsonObject body);

    /**
     * Because the type is wrapped in Response<Void>, the Observable emits the response for any
     * HTTP status instead of failing on non-2xx codes. Callers must check isSuccessful() or code()
     * themselves.
     */
    @POST("users/{user_id}/username")
    Observable<Response<Void>> updateUsername(
            @Path("user_id") String userId,
            @Body JsonObject body);

    /**
     * Unlike updateUsername, an error status here ends the stream with an HttpException.
     */
    @POST("users/{user_id}/description")
    Observable<Void> updateDescription(
            @Path("user_id") String userId,
            @Body JsonObject body);

    @POST("users/{user_id}/gender")
    Observable<Void> updateGender(
            @Path("user_id") String userId,
            @Body JsonObject body);

    @POST("users/{user_id}/region")
    Observable<Void> updateRegion(
            @Path("user_id") String userId,
            @Body JsonObject body);

    // ============================= Login Api End =================================

    // ============================= Comments Start ===================================
    @GET("comments/{comment_indexId}/{comment_id}/comments")
    Observable<ListResponse<Comment>> fetchCommentReplies(
            @Path("comment_indexId") String commentIndexId,
            @Path("comment_id") String commentId,
            @Query("page_token") String pageToken,
            @Query("count") int count);

    /**
     * A comment is addressed by two path segments, the index id and the comment id, and both must
     * be non-null.
     */
    @POST("comments/{comment_indexId}/{comment_id}/comments")
    Observable<Comment> postCommentReply(
            @Path("comment_indexId") String commentIndexId,
            @Path("comment_id") String commentId,
            @Body JsonObject content);

    @HTTP(method = "DELETE", path = "comments/{comment_indexId}/{comment_id}", hasBody = true)
    Observable<Void> deleteComment(@Path("comment_indexId") String commentIndexId,
                                   @Path("comment_id") String commentId, @Body JsonObject body);

    @POST("comments/{comment_indexId}/{comment_id}/report")
    Observable<Void> reportComment(
            @Path("comment_indexId") String commentIndexId,
            @Path("comment_id") String commentId,
            @Body JsonObject report);

    /**
     * Liking is a POST to "up" and undoing it is a POST to "unup". The two are separate paths, not
     * a DELETE.
     */
    @POST("comments/{comment_indexId}/{comment_id}/up")
    Observable<Void> likeComment(
            @Path("comment_indexId") String commentIndexId,
            @Path("comment_id") String commentId,
            @Body JsonObject body);

    @POST("comments/{comment_indexId}/{comment_id}/unup")
    Observable<Void> dislikeComment(
            @Path("comment_indexId") String commentIndexId,
            @Path("comment_id") String commentId,
            @Body JsonObject body);

    /**
     * The token is sent in the JSON body, with no user in the path. The common parameters still
     * carry uid when logged in.
     */
    @POST("notifications/token")
    Observable<Void> registerPushToken(@Body JsonObject body);
    // ============================= Comments API End ===================================

    @GET("editions")
    Observable<ListResponse<Edition>> fetchEditions(@Query("page_token") String pageToken,
                                                    @Query("count") String count);

    /**
     * The edition name is a path segment, and the endpoint takes no paging parameters.
     */
    @GET("editions/{edition}")
    Observable<ListResponse<EditionItem>> fetchEditionItems(
            @Path("edition") String edition);

    /**
     * The category code fills the path, while category and subCategory are separate query values
     * that are each left out when null.
     */
    @GET("category/{category_code}/videos")
    Observable<ListResponse<FeedCard>> fetchCategoryVideos(
            @Path("category_code") String tagCategoryCode,
            @Query("page_token") String pageToken,
            @Query("count") String count,
            @Query("category") String category,
            @Query("subCategory") String subCategory);

    /**
     * The response is decoded straight into a string-to-string map by the configured converter.
     */
    @GET("config")
    Observable<Map<String, String>> fetchConfig();

    @GET("hotkeywords")
    Observable<ListResponse<HotKeyword>> fetchHotKeywords();

    /**
     * keyword and type are percent-encoded into the query. count is an int, so it is always
     * present.
     */
    @GET("search")
    Observable<ListResponse<SearchResultCard>> searchResults(
            @Query("keyword") String keyword,
            @Query("type") String type,
            @Query("page_token") String pageToken,
            @Query("count") int count);

    @GET("exclusive/list")
    Observable<ListResponse<Exclusive>> fetchExclusiveList(
            @Query("page_token") String pageToken,
            @Query("count") int count);

    @GET("exclusive/{id}")
    Observable<ListResponse<FeedCard>> fetchExclusiveDetail(
            @Path("id") String id,
            @Query("page_token") String pageToken,
            @Query("count") int count);

    /**
     * Only a count is sent, with no page token, so every request asks the server for a fresh
     * batch.
     */
    @GET("ads/video")
    Observable<ListResponse<FeedCard>> fetchVideoAds(@Query("count") int count);

    @GET("users/{user_id}/favorite/videos")
    Observable<ListResponse<FeedCard>> fetchFavoriteVideos(
            @Path("user_id") String userId,
            @Query("page_token") String pageToken,
            @Query("count") String count);

    @POST("users/{user_id}/favorite/videos")
    Observable<Void> favoriteVideo(
            @Path("user_id") String userId,
            @Body JsonObject body);

    @HTTP(method = "DELETE", path = "users/{user_id}/favorite/videos", hasBody = true)
    Observable<Void> unfavoriteVideo(@Path("user_id") String userId,
                                     @Body JsonObject body);

    @GET("ads")
    Observable<ListResponse<Ad>> fetchAds(@Query("page_token") String pageToken,
                                          @Query("count") String count);

    @GET("upgrade")
    Observable<Upgrade> fetchUpgrade();

    /**
     * This is declared as Observable<Object>, so the result's type is whatever the converter
     * produces for the response.
     */
    @POST("client/error")
    Observable<Object> reportClientError(@Body JsonObject errorReport);

    /**
     * The body here is a model object that the converter serializes, not a JsonObject. The data
     * type goes into the query next to the common parameters.
     */
    @POST("operations")
    Observable<Void> postOperation(
            @Body OperationReport operationReport,
            @Query("operation_data_type") String dataType);

    @GET("weburl/{id}")
    Observable<WebUrl> fetchWebUrl(@Path("id") String id);

    @GET("dailypost/list")
    Observable<ListResponse<DailyPost>> fetchDailyPosts(
            @Query("page_token") String pageToken,
            @Query("count") String count);

    /**
     * Tag cards are looked up by name in the path and paged with an int count.
     */
    @GET("categories/feed/{name}")
    Observable<ListResponse<FeedTagTabCard>> fetchFeedTagCards(
            @Path("name") String name,
            @Query("page_token") String pageToken,
            @Query("count") int count);

    /**
     * Returns the full tag list in one response, with no paging parameters.
     */
    @GET("categories/feed2")
    Observable<ListResponse<FeedTag>> fetchFeedTags();

    @GET("novideo/{novideo_id}")
    Observable<ListResponse<EditionItem>> fetchNovideo(@Path("novideo_id") String novideoId);

    @GET("categories/{category_code}")
    Observable<ListResponse<Category>> fetchCategory(@Path("category_code") String categoryCode);

    /**
     * Only a page token is sent. A null token is omitted, so the first request has none.
     */
    @GET("explore/layout")
    Observable<ListResponse<ExploreCard>> fetchExploreLayout(@Query("page_token") String pageToken);

    // ============================= News Api Start =================================

    @GET("news/{news_id}")
    Observable<ListResponse<EditionItem>> fetchNews(@Path("news_id") String newsId);

    /**
     * Paging is by token alone, without a count.
     */
    @GET("news/next")
    Observable<ListResponse<EditionItem>> fetchNewsNext(@Query("page_token") String pageToken);
}
