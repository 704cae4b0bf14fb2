/*
 * Gives Glide a disk cache in the app's internal cache directory with a fixed size limit; no
 * components are registered.
 */
package com.sydetec.dailycast.zeus.image.glide.modules;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

public class CustomCachingGlideModule implements GlideModule {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB).
     */
    int maxCacheSize = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // applyOptions runs while Glide is being built, so this cache replaces the default before
        // any load.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, maxCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
