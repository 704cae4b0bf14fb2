package com.sydetec.dailycast.zeus.image.glide.https;

import android.content.Context;

import com.bumptech.glide.load.b.d;
import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.b.m;

import java.io.InputStream;

import okhttp3.u;

/**
 * Custom model loader using OkHttp.
 */
public class OkHttpModelLoader implements l<d, InputStream> {
    private final u client;

    public OkHttpModelLoader(final u client) {
        this.client = client;
    }

    @Override
    public com.bumptech.glide.load.a.c<InputStream> a(d model, int width, int height) {
        return new OkHttpFetcher(client, model);
    }

    /**
     * Factory class for creating {@link OkHttpModelLoader} instances.
     */
    public static class Factory implements m<d, InputStream> {
        private static volatile u sharedClient = null;
        private u client;

        /**
         * Constructor for the cached ModelLoader factory that initializes the client to use the
         * internal shared client (see {@link #getSharedClient()}).
         */
        public Factory() {
            this(getSharedClient());
        }

        /**
         * Constructor for injecting a custom client for the model loaders created by this factory.
         *
         * @param client Custom client.
         */
        public Factory(u client) {
            this.client = client;
        }

        /**
         * Returns the client shared by the model loaders of all factories, creating it on
         * first use.
         *
         * @return The shared client.
         */
        private static u getSharedClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        sharedClient = UnsafeOkHttpClient.createClient();
                    }
                }
            }
            return sharedClient;
        }

        @Override
        public l<d, InputStream> a(Context context,
                                   com.bumptech.glide.load.b.c multiFactory) {
            return new OkHttpModelLoader(client);
        }

        @Override
        public void a() {

        }
    }
}
