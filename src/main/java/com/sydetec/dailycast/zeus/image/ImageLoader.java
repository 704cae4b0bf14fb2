/*
 * Static entry points that pack a URL, resource id or model image with a view, callback or
 * notification target into ImageOptions and pass them to one lazily created, Glide-backed engine.
 * Each loading method first returns null or does nothing when its required inputs are missing.
 * Only some methods return the engine's Target; the circle, placeholder and notification ones drop
 * it.
 */
package com.sydetec.dailycast.zeus.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.image.glide.GlideImageEngine;
import com.sydetec.dailycast.zeus.model.Image;

public class ImageLoader {

    /**
     * Set once by getInstance under the class lock.
     */
    private static ImageLoader instance;
    private ImageEngine engine;

    private ImageLoader() {
        engine = new GlideImageEngine();
    }

    /**
     * Double-checked: the inner null test stops two threads that both passed the outer test from
     * each creating a loader.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void clearMemory(Context context) {
        engine.clearMemory(context);
    }

    private Target load(Context context, ImageOptions options) {
        return engine.load(context, options);
    }


    /**
     * The listener makes the engine decode a bitmap for the callback instead of filling a view; a
     * null context or empty URL returns null and the callback is never called.
     */
    public static Target loadWithCallback(Context context, String url, ImageCallback callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setUrl(url)
                .setListener(callback);
        return getInstance().load(context, builder.build());
    }

    /**
     * Only a null URL is rejected, so an empty string still reaches the engine.
     */
    public static Target displayUrl(ImageView view, String url, boolean defaultPlaceholder) {
        if (view == null || url == null) {
            return null;
        }
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setUrl(url)
                .setView(view);
        if (defaultPlaceholder) {
            builder.setErrorResId(R.mipmap.ic_common_default_picture);
        }
        return getInstance().load(view.getContext(), builder.build());
    }

    /**
     * The error resource is applied only for a positive id; 0 leaves the load without one.
     */
    public static Target displayUrlWithErrorRes(ImageView view, String url, int errorResId) {
        if (view == null || url == null) {
            return null;
        }
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setUrl(url)
                .setView(view);
        if (errorResId > 0) {
            builder.setErrorResId(errorResId);
        }
        return getInstance().load(view.getContext(), builder.build());
    }

    public static Target display(ImageView view, Image image) {
        return displayImage(view, image, true);
    }

    /**
     * Passing resId and type lets the engine pick a resource, processed-URL or plain-URL load in
     * that order, unless the URL ends in .gif.
     */
    public static Target displayImage(ImageView view, Image image, boolean defaultPlaceholder) {
        if (view == null || image == null) {
            return null;
        }
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setUrl(image.url)
                .setResId(image.resId)
                .setType(image.type)
                .setView(view);
        if (defaultPlaceholder) {
            builder.setErrorResId(R.mipmap.ic_common_default_picture);
        }
        return getInstance().load(view.getContext(), builder.build());
    }

    public static Target displayImageWithRes(ImageView view, Image image, int errorResId) {
        if (view == null || image == null) {
            return null;
        }
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setUrl(image.url)
                .setResId(image.resId)
                .setType(image.type)
                .setView(view);
        if (errorResId > 0) {
            builder.setErrorResId(errorResId);
        }
        return getInstance().load(view.getContext(), builder.build());
    }

    /**
     * A null image still starts a load, with no URL, resource id or type set; the circle crop
     * applies only on the engine's default route, not to a .gif URL.
     */
    public static void displayCircle(ImageView view, Image image) {
        if (view == null) return;
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setTransformation(TransformationType.CIRCLE)
                .setView(view)
                .setErrorResId(R.mipmap.ic_avatar_default);
        if (image != null) {
            builder.setUrl(image.url);
            builder.setResId(image.resId);
            builder.setType(image.type);
        }
        getInstance().load(view.getContext(), builder.build());
    }

    public static void displayWithPlaceholder(ImageView view, Image image) {
        if (view == null || image == null) return;
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setView(view)
                .setUrl(image.url)
                .setResId(image.resId)
                .setType(image.type)
                .setErrorResId(R.mipmap.ic_common_default_picture);
        getInstance().load(view.getContext(), builder.build());
    }

    /**
     * The type is never set, so the URL builder returns the URL unchanged, and with no listener
     * the engine takes its notification route.
     */
    public static void loadIntoNotification(Context context, NotificationTarget target, String url) {
        if (target == null || TextUtils.isEmpty(url)) return;
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setUrl(url)
                .setTarget(target)
                .setErrorResId(R.mipmap.ic_common_default_picture);
        getInstance().load(context, builder.build());
    }

    /**
     * The engine ignores a null view.
     */
    public void clear(View view) {
        engine.clear(view);
    }
}
