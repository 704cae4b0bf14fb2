/*
 * Read-only bundle of one image request, filled through the chaining Builder and read by the
 * engine through getters. build copies each builder field into a new object, so later builder
 * changes do not touch options already built; unset fields keep Java defaults of 0 and null.
 */
package com.sydetec.dailycast.zeus.image;

import android.text.TextUtils;
import android.widget.ImageView;

public class ImageOptions {
    /**
     * Any nonzero value makes the default route load this resource instead of the URL.
     */
    private int resId;
    private String url;
    /**
     * The default route applies it only when positive.
     */
    private int errorResId;
    private ImageView view;
    /**
     * When non-null and resId is 0, the URL goes through the URL builder.
     */
    private ImageType type;
    /**
     * When set, wins over every other delivery route.
     */
    private ImageCallback listener;
    private NotificationTarget target;
    /**
     * Read only on the default route.
     */
    private TransformationType transformation;

    public static class Builder {
        private int resId;
        private String url;
        private int errorResId;
        private ImageView view;
        private ImageType type;
        private ImageCallback listener;
        private NotificationTarget target;
        private TransformationType transformation;

        public Builder setResId(int res) {
            this.resId = res;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setErrorResId(int res) {
            this.errorResId = res;
            return this;
        }

        public Builder setView(ImageView view) {
            this.view = view;
            return this;
        }

        public Builder setTransformation(TransformationType transformation) {
            this.transformation = transformation;
            return this;
        }

        public Builder setType(ImageType type) {
            this.type = type;
            return this;
        }

        public Builder setListener(ImageCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTarget(NotificationTarget target) {
            this.target = target;
            return this;
        }


        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }

    private ImageOptions(Builder builder) {
        url = builder.url;
        resId = builder.resId;
        type = builder.type;
        errorResId = builder.errorResId;
        view = builder.view;
        transformation = builder.transformation;
        listener = builder.listener;
        target = builder.target;
    }

    public int getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public ImageView getView() {
        return view;
    }

    public ImageType getType() {
        return type;
    }

    public ImageCallback getListener() {
        return listener;
    }

    public NotificationTarget getTarget() {
        return target;
    }

    public TransformationType getTransformation() {
        return transformation;
    }

    /**
     * Case-sensitive suffix test: "a.gif" is true, "a.GIF" or "a.gif?x=1" is false, and null or
     * empty is false.
     */
    public boolean isGif() {
        return TextUtils.isEmpty(url) ? false : url.endsWith(".gif");
    }
}
