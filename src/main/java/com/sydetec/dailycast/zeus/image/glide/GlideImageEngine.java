package com.sydetec.dailycast.zeus.image.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.f;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.b.g;
import com.bumptech.glide.request.b.h;
import com.bumptech.glide.request.b.k;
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
     * The first match wins: listener, then notification target, then GIF url, then default. A
     * listener therefore causes any target, view or transformation to be ignored.
     */
    @Override
    public k load(Context context, ImageOptions options) {
        k request;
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
        i.a(context).h();
    }

    @Override
    public void clear(View view) {
        if (view != null) {
            i.a(view);
        }
    }

    private k loadIntoNotification(Context context, ImageOptions options) {
        NotificationTarget target = options.getTarget();
        // Built from every NotificationTarget field.
        g notificationTarget = new g(
                context,
                target.remoteViews,
                target.viewId,
                target.notification,
                target.notificationId);
        // Goes through GlideUrlLoader so that QiniuUrlBuilder receives the requested size when
        // building the url.
        return i.b(context)
                .a(new GlideUrlLoader(context))
                .a(new QiniuUrlBuilder(options.getUrl(), options.getType()))
                .h()
                .a(notificationTarget);
    }


    private k loadWithCallback(Context context, final ImageOptions options) {
        // Both overrides forward straight to the listener, which load() guarantees is non-null on
        // this path.
        h target = new h<Bitmap>() {
            @Override
            public void a(final Bitmap resource, c<? super Bitmap> transition) {
                options.getListener().onResourceReady(resource);
            }

            @Override
            public void a(Exception e, Drawable errorDrawable) {
                options.getListener().onLoadFailed(e);
            }
        };
        // Also routes through QiniuUrlBuilder, so a QINIU type gets size parameters here too.
        return i.b(context)
                .a(new GlideUrlLoader(context))
                .a(new QiniuUrlBuilder(options.getUrl(), options.getType()))
                .h()
                .a(DiskCacheStrategy.SOURCE)
                .a(target);
    }

    private k loadGif(Context context, ImageOptions options) {
        if (context == null) {
            return null;
        }
        // A finishing Activity gets no request and null is returned.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return null;
            }
        }
        // Uses the raw url. type, resId and transformation are not applied on this path.
        return i.b(context)
                .a(options.getUrl())
                .i()
                .c()
                .a(options.getErrorResId())
                .a(DiskCacheStrategy.SOURCE)
                .a(options.getView());
    }


    private k loadDefault(Context context, ImageOptions options) {
        k request;
        if (context == null) {
            request = null;
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return null;
                }
                // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
                // alone.
                if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                    return null;
                }
            }
            c_2 builder = buildRequest(context, options);
            // Any of the build helpers returns null if building threw. That null is passed back
            // from load().
            if (builder == null) {
                request = null;
            } else {
                // An error image is set only for ids above 0.
                if (options.getErrorResId() > 0) {
                    builder.a(options.getErrorResId());
                }
                // Applied after the error image and before the view is bound. Only CIRCLE is
                // handled.
                if (options.getTransformation() == TransformationType.CIRCLE) {
                    builder.a(new f[]{new CircleTransformation(context)}).c();
                }
                request = builder.a(options.getView());
            }
        }
        return request;
    }

    private c_2 buildRequest(Context context, ImageOptions options) {
        c_2 builder;
        // Precedence is a non-zero resId, then any non-null type (DEFAULT included), then the
        // plain url.
        if (options.getResId() != 0) {
            builder = buildResIdRequest(context, options.getResId());
        } else if (options.getType() != null) {
            builder = buildProcessedRequest(context, options);
        } else {
            builder = buildUrlRequest(context, options.getUrl());
        }
        return builder;
    }

    private c_2 buildResIdRequest(Context context, int resId) {
        c_2 request;
        // Exceptions are printed and turned into null rather than thrown to callers.
        try {
            request = i.b(context).a(Integer.valueOf(resId)).a(DiskCacheStrategy.ALL);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    private c_2 buildUrlRequest(Context context, String url) {
        c_2 request;
        try {
            request = i.b(context).a(url).a(DiskCacheStrategy.ALL);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    private c_2 buildProcessedRequest(Context context, ImageOptions options) {
        c_2 request;
        try {
            // A non-null type always goes through QiniuUrlBuilder here. For DEFAULT that builder
            // returns the url unchanged.
            request = i.b(context)
                    .a(new GlideUrlLoader(context))
                    .a(new QiniuUrlBuilder(options.getUrl(), options.getType()))
                    .a(DiskCacheStrategy.SOURCE);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

}
