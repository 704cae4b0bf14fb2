/*
 * Declares a Retrofit service for a single recommendations GET endpoint whose results arrive as an
 * RxJava Observable of TaboolaResponse. ServiceFactory builds that service with this package's
 * GsonConverterFactory for JSON parsing and the RxJava call adapter for the Observable return
 * type.
 */
package com.sydetec.dailycast.zeus.api;

import com.sydetec.dailycast.zeus.model.TaboolaResponse;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

public interface TaboolaApi {
    @GET("recommendations.get")
    Observable<TaboolaResponse> getRecommendations(@Query("app.type") String type,
                                            @Query("source.type") String sourceType,
                                            @Query("placement.organic-type") String organicType,
                                            @Query("source.id") String sourceId,
                                            @Query("source.url") String sourceUrl,
                                            @Query("placement.visible") boolean visible,
                                            @Query("placement.name") String placementName,
                                            @Query("placement.rec-count") int recCount,
                                            @Query("user.session") String userSession,
                                            @Query("device.id") String deviceId,
                                            @Query("app.apikey") String apiKey,
                                            @Query("placement.thumbnail.width") int thumbnailWidth,
                                            @Query("placement.thumbnail.height") int thumbnailHeight);

    public static class ServiceFactory {
        /**
         * Each call builds a new OkHttpClient and Retrofit instance, so services created by
         * separate calls share no connection pool.
         */
        public static TaboolaApi createService() {
            OkHttpClient.Builder client = new OkHttpClient.Builder();

            // Retrofit requires the base URL to end with a slash. Relative endpoint paths resolve
            // under its last segment. The system property dailycast.taboola.base (e.g. a local
            // stand-in server) replaces it when set.
            return new Retrofit.Builder()
                    .baseUrl(System.getProperty("dailycast.taboola.base", "https://api.taboola.com/1.2/json/YOUR_PUBLISHER_ID/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client.build())
                    .build()
                    .create(TaboolaApi.class);
        }
    }
}
