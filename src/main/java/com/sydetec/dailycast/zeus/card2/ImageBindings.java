/*
 * Static image-binding helpers, each forwarding an ImageView and an Image model or URL string to
 * an ImageLoader display method with a flag, shape or fallback resource; loadImageUrl and
 * loadPicture can bypass the loader and set a bundled resource directly.
 */
package com.sydetec.dailycast.zeus.card2;

import android.text.TextUtils;
import android.widget.ImageView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.model.Image;

public class ImageBindings {
    public static void loadImage(ImageView view, Image image) {
        ImageLoader.display(view, image);
    }

    public static void loadImageNoCache(ImageView view, Image image) {
        ImageLoader.displayImage(view, image, false);
    }

    /**
     * Makes the same displayCircle call as loadImageCircle, so both helpers give identical
     * results.
     */
    public static void loadImageCover(ImageView view, Image image) {
        ImageLoader.displayCircle(view, image);
    }

    public static void loadImageCircle(ImageView view, Image image) {
        ImageLoader.displayCircle(view, image);
    }

    /**
     * Ad covers fall back to the default picture when they fail.
     */
    public static void loadAdImage(ImageView view, Image image) {
        ImageLoader.displayImage(view, image, true);
    }

    public static void loadCoverImageUrl(ImageView view, String url) {
        ImageLoader.displayUrl(view, url, true);
    }

    public static void loadImageUrl(ImageView view, String url) {
        // "local" stands for the bundled Taboola placeholder image
        if (!TextUtils.isEmpty(url) && TextUtils.equals(url, "local")) {
            view.setImageResource(R.mipmap.bg_edition_taboola_default);
        } else {
            ImageLoader.displayUrl(view, url, false);
        }
    }

    public static void loadImageMini(ImageView view, String url) {
        // bg_common_default_mini is handed to the loader as the resource to show on error.
        ImageLoader.displayUrlWithErrorRes(view, url, R.mipmap.bg_common_default_mini);
    }

    public static void loadImageThumb(ImageView view, Image image) {
        // Same fallback resource as loadImageMini, but for an Image model instead of a URL.
        ImageLoader.displayImageWithRes(view, image, R.mipmap.bg_common_default_mini);
    }

    public static void loadPicture(ImageView mIvNewsImage, Image image) {
        // A null image never reaches the loader; the view gets the default picture resource
        // directly.
        if (image != null) {
            ImageLoader.displayWithPlaceholder(mIvNewsImage, image);
        } else {
            mIvNewsImage.setImageResource(R.mipmap.ic_common_default_picture);
        }
    }
}
