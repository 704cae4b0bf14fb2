/*
 * Supplies one OkHttpClient, built in the constructor with 10 s connect and write timeouts and a
 * 30 s read timeout. create and getClient both return that same instance.
 */
package com.sydetec.dailycast.zeus.player.cache;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientProvider<W> implements Provider {

    private OkHttpClient mClient;

    public HttpClientProvider() {

        mClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS).build();
    }

    @Override
    public Object create() {
        return getClient();
    }

    public OkHttpClient getClient() {
        return mClient;
    }
}
