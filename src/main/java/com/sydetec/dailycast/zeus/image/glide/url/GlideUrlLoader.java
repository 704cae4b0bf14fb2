/*
 * Adapts Glide's URL loader so a UrlBuilder model gets its URL computed from the requested width
 * and height at load time; any other model fails the cast.
 */
package com.sydetec.dailycast.zeus.image.glide.url;

import android.content.Context;

public class GlideUrlLoader extends com.bumptech.glide.load.model.stream.BaseGlideUrlLoader {

    @Override
    protected String getUrl(Object model, int width, int height) {
        return toUrl((UrlBuilder) model, width, height);
    }

    public GlideUrlLoader(Context context) {
        super(context);
    }

    protected String toUrl(UrlBuilder urlBuilder, int width, int height) {
        return urlBuilder.buildUrl(width, height);
    }
}
