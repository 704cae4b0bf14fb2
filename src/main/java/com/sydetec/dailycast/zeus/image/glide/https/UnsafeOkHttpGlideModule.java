package com.sydetec.dailycast.zeus.image.glide.https;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

/**
 * Custom glide module using our hacking OkHttp client...
 */
public class UnsafeOkHttpGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Replace Glide's OkHttpClient with our custom one
        glide.register(GlideUrl.class, InputStream.class, new OkHttpModelLoader.Factory());
    }
}
