/*
 * Builds the request URL for one image, appending image-processing query parameters only for the
 * QINIU type.
 */
package com.sydetec.dailycast.zeus.image.glide.url;

import android.text.TextUtils;

import com.sydetec.dailycast.zeus.image.ImageType;

public class QiniuUrlBuilder implements UrlBuilder {

    private String url;
    private ImageType type;

    public QiniuUrlBuilder(String url, ImageType type) {
        this.url = url;
        this.type = type;
    }

    @Override
    public String buildUrl(int width, int height) {
        // A null or empty URL, or no type, is returned as is.
        if (TextUtils.isEmpty(url) || type == null) {
            return url;
        }
        String result;
        switch (type) {
            // Example: "a.jpg" at 200x100 becomes
            // "a.jpg?imageView2/1/w/200/h/100/q/75/format/webp"; with a zero or negative width or
            // height the w and h parts are left out.
            case QINIU:
                // Appends Qiniu processing parameters; GIFs are left untouched
                result = !TextUtils.isEmpty(url) && url.endsWith(".gif") ?
                        url :
                        (width > 0 && height > 0 ?
                                (url + "?" + String.format("imageView2/%d/w/%d/h/%d/q/75/format/webp",1, width, height)) :
                                (url + "?" + String.format("imageView2/%d/q/75/format/webp", 1)));
                break;
            case DEFAULT:
            default:
                result = url;
                break;
        }
        return result;
    }
}
