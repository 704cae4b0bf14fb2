package com.sydetec.dailycast.zeus.player.cache;

import java.util.concurrent.TimeUnit;

import okhttp3.u;

public class HttpClientProvider<W> implements Provider {

    private u mClient;

    public HttpClientProvider() {

        // Timeouts of 10, 10 and 30 seconds, passed to the builder in that order.
        mClient = new u.a()
                .a(10L, TimeUnit.SECONDS)
                .c(10L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS).a();
    }

    @Override
    public Object create() {
        return getClient();
    }

    public u getClient() {
        return mClient;
    }
}
