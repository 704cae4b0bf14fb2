package com.sydetec.dailycast.zeus.image.glide.https;

import android.content.Context;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Custom model loader using OkHttp.
 */
public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpModelLoader(final OkHttpClient client) {
        this.client = client;
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new OkHttpFetcher(client, model);
    }

    /**
     * Factory class for creating {@link OkHttpModelLoader} instances.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile OkHttpClient sharedClient = null;
        private OkHttpClient client;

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
        public Factory(OkHttpClient client) {
            this.client = client;
        }

        /**
         * Returns the client shared by the model loaders of all factories, creating it on
         * first use.
         *
         * @return The shared client.
         */
        private static OkHttpClient getSharedClient() {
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
        public ModelLoader<GlideUrl, InputStream> build(Context context,
                                   com.bumptech.glide.load.model.GenericLoaderFactory multiFactory) {
            return new OkHttpModelLoader(client);
        }

        @Override
        public void teardown() {

        }
    }
}
