package com.sydetec.dailycast.zeus.image;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.request.b.k;

public interface ImageEngine {
    /**
     * May return null when the engine declines to start a request.
     */
    k load(Context context, ImageOptions options);

    void clearMemory(Context context);

    void clear(View view);
}
