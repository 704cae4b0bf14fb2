package com.sydetec.dailycast.zeus.image.glide.https;

import android.content.Context;

import com.bumptech.glide.e.a;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.b.d;

import java.io.InputStream;

/**
 * Custom glide module using our hacking OkHttp client...
 */
public class UnsafeOkHttpGlideModule implements a {
    @Override
    public void a(Context context, j builder) {

    }

    @Override
    public void a(Context context, i glide) {
        // Replace Glide's OkHttpClient with our custom one
        glide.a(d.class, InputStream.class, new OkHttpModelLoader.Factory());
    }
}
