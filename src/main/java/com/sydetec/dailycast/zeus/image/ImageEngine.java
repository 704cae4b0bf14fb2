/*
 * Backend contract: start a load from options, clear cached memory, and cancel a view's pending
 * load.
 */
package com.sydetec.dailycast.zeus.image;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.request.target.Target;

public interface ImageEngine {
    Target load(Context context, ImageOptions options);

    void clearMemory(Context context);

    void clear(View view);
}
