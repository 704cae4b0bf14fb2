package com.sydetec.dailycast.zeus.api;

import com.sydetec.dailycast.zeus.model.TaboolaResponse;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.a.t;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.d_2;

public interface TaboolaApi {
    @retrofit2.a.f(a = "recommendations.get")
    d_2<TaboolaResponse> getRecommendations(@retrofit2.a.t(a = "app.type") String type,
                                            @t(a = "source.type") String sourceType,
                                            @t(a = "placement.organic-type") String organicType,
                                            @t(a = "source.id") String sourceId,
                                            @t(a = "source.url") String sourceUrl,
                                            @t(a = "placement.visible") boolean visible,
                                            @t(a = "placement.name") String placementName,
                                            @t(a = "placement.rec-count") int recCount,
                                            @t(a = "user.session") String userSession,
                                            @t(a = "device.id") String deviceId,
                                            @t(a = "app.apikey") String apiKey,
                                            @t(a = "placement.thumbnail.width") int thumbnailWidth,
                                            @t(a = "placement.thumbnail.height") int thumbnailHeight);

    /**
     * Each call builds a new client and Retrofit instance. Keep the returned service rather than
     * calling this per request.
     */
    public static class ServiceFactory {
        public static TaboolaApi createService() {
            OkHttpClient.Builder client = new OkHttpClient.Builder();

            // Retrofit requires the base URL to end with a slash. Relative endpoint paths resolve
            // under its last segment.
            return new Retrofit.Builder()
                    .baseUrl("https://api.taboola.com/1.2/json/YOUR_PUBLISHER_ID/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.a())
                    .client(client.build())
                    .build()
                    .create(TaboolaApi.class);
        }
    }
}
