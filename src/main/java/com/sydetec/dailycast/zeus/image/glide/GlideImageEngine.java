/*
 * Turns ImageOptions into a Glide request by taking one delivery route in fixed priority:
 * callback, notification, animated GIF, then view. Callback, notification and typed view loads use
 * a custom URL loader that rebuilds the URL from the target size; GIF, resource and plain URL
 * loads pass the model straight to Glide. Both view routes return null without loading for a null
 * context or a finishing or destroyed Activity, and the request builders turn any Glide exception
 * into null.
 */
package com.sydetec.dailycast.zeus.image.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.sydetec.dailycast.zeus.image.ImageEngine;
import com.sydetec.dailycast.zeus.image.ImageOptions;
import com.sydetec.dailycast.zeus.image.NotificationTarget;
import com.sydetec.dailycast.zeus.image.TransformationType;
import com.sydetec.dailycast.zeus.image.glide.transform.CircleTransformation;
import com.sydetec.dailycast.zeus.image.glide.url.GlideUrlLoader;
import com.sydetec.dailycast.zeus.image.glide.url.QiniuUrlBuilder;

public class GlideImageEngine implements ImageEngine {

    public GlideImageEngine() {

    }

    /**
     * First match wins: options with both listener and target only reach the callback, and a .gif
     * URL with a view ignores resId, type and the circle crop.
     */
    @Override
    public Target load(Context context, ImageOptions options) {
        Target request;
        if (options.getListener() != null) {
            request = loadWithCallback(context, options);
        } else if (options.getTarget() != null) {
            request = loadIntoNotification(context, options);
        } else if (options.isGif()) {
            request = loadGif(context, options);
        } else {
            /** use default method **/
            request = loadDefault(context, options);
        }
        return request;
    }

    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void clear(View view) {
        if (view != null) {
            Glide.clear(view);
        }
    }

    /**
     * Glide's own notification target puts the bitmap into the remote view and re-posts the
     * notification under that id; the load is decoded as a bitmap for it.
     */
    private Target loadIntoNotification(Context context, ImageOptions options) {
        NotificationTarget target = options.getTarget();
        com.bumptech.glide.request.target.NotificationTarget notificationTarget = new com.bumptech.glide.request.target.NotificationTarget(
                context,
                target.remoteViews,
                target.viewId,
                target.notification,
                target.notificationId);
        return Glide.with(context)
                .using(new GlideUrlLoader(context))
                .load(new QiniuUrlBuilder(options.getUrl(), options.getType()))
                .asBitmap()
                .into(notificationTarget);
    }


    /**
     * The anonymous target forwards the bitmap or the exception to the listener; the no-argument
     * SimpleTarget asks for the original image size, and SOURCE caches only the downloaded data.
     */
    private Target loadWithCallback(Context context, final ImageOptions options) {
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                options.getListener().onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                options.getListener().onLoadFailed(e);
            }
        };
        return Glide.with(context)
                .using(new GlideUrlLoader(context))
                .load(new QiniuUrlBuilder(options.getUrl(), options.getType()))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(target);
    }

    /**
     * The raw URL is loaded, so the type is not applied; dontAnimate drops the fade into the view.
     */
    private Target loadGif(Context context, ImageOptions options) {
        if (context == null) {
            return null;
        }
        // A finishing or destroyed Activity gets no request and null is returned.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return null;
            }
            // isDestroyed exists only from API 17, so older devices rely on the isFinishing test
            // alone.
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return null;
            }
        }
        return Glide.with(context)
                .load(options.getUrl())
                .asGif()
                .dontAnimate()
                .error(options.getErrorResId())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(options.getView());
    }


    /**
     * Example: resId 0, type QINIU, a .jpg URL and CIRCLE build a processed request, get the error
     * image if its id is positive, then the circle crop, then bind to the view.
     */
    private Target loadDefault(Context context, ImageOptions options) {
        Target request;
        if (context == null) {
            request = null;
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return null;
                }
                if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                    return null;
                }
            }
            DrawableRequestBuilder builder = buildRequest(context, options);
            if (builder == null) {
                request = null;
            } else {
                if (options.getErrorResId() > 0) {
                    builder.error(options.getErrorResId());
                }
                if (options.getTransformation() == TransformationType.CIRCLE) {
                    builder.bitmapTransform(new Transformation[]{new CircleTransformation(context)}).dontAnimate();
                }
                request = builder.into(options.getView());
            }
        }
        return request;
    }

    /**
     * Resource id beats type, which beats plain URL: a nonzero resId loads that resource even if a
     * URL is set, and type DEFAULT still uses the URL builder, which returns the URL unchanged.
     */
    private DrawableRequestBuilder buildRequest(Context context, ImageOptions options) {
        DrawableRequestBuilder builder;
        if (options.getResId() != 0) {
            builder = buildResIdRequest(context, options.getResId());
        } else if (options.getType() != null) {
            builder = buildProcessedRequest(context, options);
        } else {
            builder = buildUrlRequest(context, options.getUrl());
        }
        return builder;
    }

    /**
     * Boxing to Integer makes Glide treat the value as a resource id; ALL caches both source and
     * transformed results.
     */
    private DrawableRequestBuilder buildResIdRequest(Context context, int resId) {
        DrawableRequestBuilder request;
        try {
            request = Glide.with(context).load(Integer.valueOf(resId)).diskCacheStrategy(DiskCacheStrategy.ALL);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * A null URL still builds a request; only an exception from Glide gives null.
     */
    private DrawableRequestBuilder buildUrlRequest(Context context, String url) {
        DrawableRequestBuilder request;
        try {
            request = Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * SOURCE caching keeps only the downloaded data, unlike the ALL strategy of the other two
     * builders.
     */
    private DrawableRequestBuilder buildProcessedRequest(Context context, ImageOptions options) {
        DrawableRequestBuilder request;
        try {
            request = Glide.with(context)
                    .using(new GlideUrlLoader(context))
                    .load(new QiniuUrlBuilder(options.getUrl(), options.getType()))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

}
