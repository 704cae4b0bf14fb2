package com.sydetec.dailycast.zeus.image.glide.modules;

import android.content.Context;

import com.bumptech.glide.e.a;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.engine.a.f;

public class CustomCachingGlideModule implements a {

    int maxCacheSize = 100 * 1024 * 1024;

    @Override
    public void a(Context context, j builder) {
        builder.a(new f(context, maxCacheSize));
    }

    @Override
    public void a(Context context, i glide) {

    }
}
